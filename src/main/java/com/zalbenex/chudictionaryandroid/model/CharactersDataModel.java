/*
 * Pairs one component's identity, selected flag and position with the nested character data shown
 * for that component.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//汉字筛选的字列表
public class CharactersDataModel implements Serializable {
    /**
     * Fixes the serialization id at 1, so serialized instances stay compatible while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    public CharactersTwoModel charactersInfo; //数据列表
    public String componentId; //组件id
    public String componentName; //组件名称
    public String componentCode; //组件编码
    /**
     * Kept on the instance, so the selected state travels with the object when it is serialized.
     */
    public boolean flag; //组件按钮是否选中
    public int componentFontLibrary;//组件字库
    public int position;//位置

    /**
     * Leaves out flag and componentFontLibrary, and wraps position in quotes even though it is an
     * int.
     */
    @Override
    public String toString() {
        return "CharactersDataModel{" +
                ", charactersInfo=" + charactersInfo +
                ", componentId='" + componentId + '\'' +
                ", componentName='" + componentName + '\'' +
                ", componentCode='" + componentCode + '\'' +
                ", position='" + position + '\'' +
                '}';
    }
}
