/*
 * Serializable value holder for one grid cell, read and written only through plain getters and
 * setters, with no checks. Cell placement (classify, position), display state (sortCheck, show and
 * the four border flags) and the covering component's data (sort, code, name, interpretation,
 * fontLibrary, characterPosition) are kept together in one object.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

/**
 * One cell of the 4x4 or 5x5 structure grid. The component fields come from the StructureInfo
 * that covers the cell; top/left/right/bottom say which cell borders LearnPalaceUtil draws.
 */
public class LearnPalaceModel implements Serializable {
    private int classify; // grid size, 4 or 5
    /**
     * For a 4 grid the cells run from 1 to 16, and for a 5 grid from 1 to 25.
     */
    private int position; // cell number, from 1
    /**
     * Defaults to false, so a new cell is unselected until set.
     */
    private boolean sortCheck; // cell belongs to the selected component
    private boolean show; // show the order number
    private int sort; // component order (StructureInfo.idx)
    /**
     * code, name, interpretation and characterPosition stay null until they are set.
     */
    private String code;
    private String name;
    private String interpretation;
    private int fontLibrary;
    private String characterPosition; // cells the component covers
    /**
     * All four border flags start false, so a fresh cell has no borders until its setters are
     * called.
     */
    private boolean top;
    private boolean left;
    private boolean right;
    private boolean bottom;

    public int getClassify() {
        return classify;
    }

    /**
     * Any int is stored as given; nothing limits it to 4 or 5.
     */
    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSortCheck() {
        return sortCheck;
    }

    public void setSortCheck(boolean sortCheck) {
        this.sortCheck = sortCheck;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInterpretation() {
        return interpretation;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }

    public int getFontLibrary() {
        return fontLibrary;
    }

    public void setFontLibrary(int fontLibrary) {
        this.fontLibrary = fontLibrary;
    }

    public String getCharacterPosition() {
        return characterPosition;
    }

    public void setCharacterPosition(String characterPosition) {
        this.characterPosition = characterPosition;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }
}
