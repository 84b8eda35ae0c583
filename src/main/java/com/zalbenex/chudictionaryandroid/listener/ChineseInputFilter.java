/*
 * An InputFilter that caps a weighted text length. On each edit it weighs the text that will
 * remain plus the incoming text. It returns null when the total fits, and otherwise trims the
 * incoming text to the longest prefix that fits.
 */
package com.zalbenex.chudictionaryandroid.listener;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Limits input length, counting characters above U+00FF as two.
 */
public class ChineseInputFilter implements InputFilter {
    /**
     * The default of 24 is always replaced by the constructor argument.
     */
    private  int max_count=24;

    public ChineseInputFilter(int max_count){
        this.max_count=max_count;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest==null||source==null)return null;
        // kept is dest with the replaced range dstart..dend removed, so replacing a selection
        // frees its weight.
        String kept=dest.subSequence(0,dstart).toString()+dest.subSequence(dend,dest.length()).toString();
        // Example with max 4: dest "ab", cursor at the end, source "中中" gives 2 + 4 = 6, which is
        // over the limit. before is 2, getValidIndex(2, "中中") returns 1, and "中" is inserted.
        int input_count=getTextLengthContainsChinese(kept)+getTextLengthContainsChinese(source.toString());
        if (input_count>max_count){
            int validIndex=0;
            int before=getTextLengthContainsChinese(kept);
            // When the remaining text already fills the limit, the empty string rejects the input.
            if (before >=max_count)return "";
            // Both branches compute the same prefix.
            if (before==0){
                return source.toString().substring(0,getValidIndex(max_count-before,source.toString()));
            }else {
                validIndex=getValidIndex(max_count-before,source.toString());
                return source.toString().substring(0,validIndex);
            }
        }
        // Returning null tells the framework to accept source unchanged.
        return null;
    }

    /**
     * Returns how many leading chars of source fit in sourceLength weight. With limit 3 and "a中b",
     * the weight reaches exactly 3 at index 1, so it returns 2. With limit 2 the weight jumps past
     * 2 at that index, so it returns 1.
     */
    private int getValidIndex(int sourceLength,String source) {
        if (TextUtils.isEmpty(source))return 0;
        int textCount=0;
        for (int i=0;i<source.length();i++){
            char c =source.charAt(i);
            // A char counts double when it is above 255. Each half of a surrogate pair counts, so
            // an emoji weighs 4.
            if (c>255){
                textCount=textCount+2;
            }else{
                textCount++;
            }
            if (textCount==sourceLength){
                return i+1;
            }else if(textCount>sourceLength){
                return i;
            }
        }
        // filter only calls this when source outweighs the limit, so the loop returns before this
        // point.
        return 0;
    }

    private int getTextLengthContainsChinese(String string) {
        if (TextUtils.isEmpty(string))return 0;
        int lenth=0;
        for (int i=0;i<string.length();i++){
            char c =string.charAt(i);
            if (c>255){
                lenth=lenth+2;
            }else{
                lenth++;
            }
        }
        return lenth;
    }
}
