/*
 * Forms a recursive tree in which each node carries a code, name and font-library number and may
 * hold child nodes of the same type.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class CharacterTree implements Serializable {
    public String code; //组件编码
    public String name; //组件名
    public int fontLibrary; //组件字库
    public List<CharacterTree> children; //组件下 子组件

    /**
     * Leaves out code, and prints children recursively through their own toString, wrapped in
     * quotes as one string.
     */
    @Override
    public String toString() {
        return "CharacterTree{" +
                "children='" + children + '\'' +
                ", name='" + name + '\'' +
                ", fontLibrary=" + fontLibrary +
                '}';
    }
}
