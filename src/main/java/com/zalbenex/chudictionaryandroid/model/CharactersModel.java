/*
 * Flat record that mixes component, stroke and character fields for one list item, together with
 * the display flags isNoShow and flag.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class CharactersModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so it can be null when absent, unlike the int font-library fields, which read
     * 0 when unset.
     */
    public Integer componentId; //组件id
    public String componentName; //组件名称
    public String componentCode; //组件编码
    public int componentFontLibrary; //组件字库
    public String componentPosition; //组件位置
    public String positionImg; //组件位置图片
    public String positionImgSelected; //组件位置选中图片
    public String componentKey; //组件键
    public int characterFontLibrary; //汉字字库
    public boolean isNoShow; //是否不显示
    public String strokesCode; //笔画编码
    public String strokesPinyin; //笔画拼音
    /**
     * Also a boxed Integer, so a missing stroke count is null rather than 0.
     */
    public Integer strokesSort; //笔画数
    public String characterCode; //字码
    public String characterName; //字
    public String strokesName; //笔画名称
    public String characterFrequency; //频率
    public String componentBinary; //部件字形
    public String numberStrokes; //笔画
    public boolean flag; //组件按钮是否选中

    /**
     * Prints only the component name and code, the character name and code, characterFontLibrary
     * and isNoShow; the stroke, position, image and flag fields are left out.
     */
    @Override
    public String toString() {
        return "CharactersModel{" +
                ", componentName='" + componentName + '\'' +
                ", componentCode='" + componentCode + '\'' +
                ", characterName='" + characterName + '\'' +
                ", characterCode='" + characterCode + '\'' +
                ", characterFontLibrary=" + characterFontLibrary +
                ", isNoShow=" + isNoShow +
                '}';
    }
}
