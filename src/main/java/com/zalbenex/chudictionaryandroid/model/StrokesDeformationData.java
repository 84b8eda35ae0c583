/*
 * Pairs a deformation text with a list of entries. Each entry is a font-library number with begin
 * and end values.
 */
package com.zalbenex.chudictionaryandroid.model;

import java.io.Serializable;
import java.util.List;

public class StrokesDeformationData implements Serializable  {

    public String deformation; // 部首变形
    public List<DeformationData> defoList; // 变形集合""

    public class DeformationData implements Serializable {
        public int fontLibrary;
        public int strBegin;
        public int strEnd;
    }
}
