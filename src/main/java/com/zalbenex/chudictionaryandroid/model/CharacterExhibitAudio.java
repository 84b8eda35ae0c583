/*
 * Describes one glyph entry: its code, name, glyph string, font-library number and three image
 * variants keyed by colour, each image held as a string.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

//汉字展示音频列表
public class CharacterExhibitAudio implements Serializable {

    public String code; //字码
    public String name; //字名
    public String binary; //字形
    public int fontLibrary; //字库
    public String diagramPicWhite; //字库图片-白色
    public String diagramPicDark; //字库图片-黑色
    public String diagramCode; //字库图片码
    public String diagramPicGrey; //字库图片-灰色

    /**
     * Prints every field, quoting the string ones, so a null string shows as 'null' inside the
     * quotes while fontLibrary prints bare.
     */
    @Override
    public String toString() {
        return "CharacterExhibitAudio{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", binary='" + binary + '\'' +
                ", fontLibrary=" + fontLibrary +
                ", diagramPicWhite='" + diagramPicWhite + '\'' +
                ", diagramPicDark='" + diagramPicDark + '\'' +
                ", diagramCode='" + diagramCode + '\'' +
                ", diagramPicGrey='" + diagramPicGrey + '\'' +
                '}';
    }
}
