/*
 * Details for one component: identity, pinyin, glyph, traditional interpretation, scene and text,
 * plus four audio variants by speaker voice.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//组件详情
public class ComponentDetails implements Serializable {
    /**
     * Primitive int, so it reads 0 when unset.
     */
    public int componentId; //组件id
    public String componentName; //组件名称
    public String componentCode; //组件编码
    public String componentInterpretation; //组件汉字传统注解
    public String componentPinyin; //组件拼音
    public String componentBinary; //字形
    public String componentAudioWoman; //音频-女音
    public String componentAudioMan; //音频-男音
    public String componentAudioBoy; //音频-男童音
    public String componentAudioGirl; //音频-女童音
    public String componentScene; //场景
    public String componentText; //文字
    /**
     * Also a primitive int, so an unset font library reads 0.
     */
    public int componentFontLibrary; //组件字库
    public String componentMark; //组件标记

    /**
     * Prints every field except componentFontLibrary, in an order that does not follow the
     * declarations; string fields are quoted and componentId is not.
     */
    @Override
    public String toString() {
        return "ComponentDetails{" +
                "componentCode='" + componentCode + '\'' +
                ", componentAudioBoy='" + componentAudioBoy + '\'' +
                ", componentInterpretation='" + componentInterpretation + '\'' +
                ", componentBinary='" + componentBinary + '\'' +
                ", componentAudioWoman='" + componentAudioWoman + '\'' +
                ", componentScene='" + componentScene + '\'' +
                ", componentPinyin='" + componentPinyin + '\'' +
                ", componentMark='" + componentMark + '\'' +
                ", componentId=" + componentId +
                ", componentName='" + componentName + '\'' +
                ", componentAudioMan='" + componentAudioMan + '\'' +
                ", componentText='" + componentText + '\'' +
                ", componentAudioGirl='" + componentAudioGirl + '\'' +
                '}';
    }
}
