/*
 * Ties a character code to an int position, and toString prints both.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;

public class CharactersImageModel implements Serializable {
    /**
     * Explicit serialization id 1 for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    public String characterCode; //字码
    public int position; //位置

    @Override
    public String toString() {
        return "CharactersImageModel{" +
                "characterCode='" + characterCode + '\'' +
                ", position=" + position +
                '}';
    }
}
