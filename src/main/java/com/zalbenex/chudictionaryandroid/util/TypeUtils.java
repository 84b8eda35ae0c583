/*
 * Maps a numeric learning type code to a string resource read through the given Context: one
 * resource for each code from 1 to 8, while codes 9 and 10 share learn_article.
 */
package com.zalbenex.chudictionaryandroid.util;

import android.content.Context;

import com.zalbenex.chudictionaryandroid.R;

public class TypeUtils {
    /**
     * 依類型回傳對應的名稱，未知類型回傳空字串
     */
    public static String getType(Context context, int type){
        // No case matches 0, negative numbers or codes above 10, so for those the context is never
        // used.
        String typeName="";
        switch (type){
            case 1:
                typeName=context.getResources().getString(R.string.learn_pronounciation);
                break;
            case 2:
                typeName=context.getResources().getString(R.string.learn_stroke);
                break;
            case 3:
                typeName=context.getResources().getString(R.string.learn_pictographic_component);
                break;
            case 4:
                typeName=context.getResources().getString(R.string.learn_phonetic_componnent);
                break;
            case 5:
                typeName=context.getResources().getString(R.string.learn_chinese_character);
                break;
            case 6:
                typeName=context.getResources().getString(R.string.learn_semantic_phonetic);
                break;
            case 7:
                typeName=context.getResources().getString(R.string.learn_compound_pictographs);
                break;
            case 8:
                typeName=context.getResources().getString(R.string.learn_configuration);
                break;
            case 9:
            // Code 9 has no statements of its own and falls through into code 10's branch.
            case 10:
                typeName=context.getResources().getString(R.string.learn_article);
                break;
        }
        return typeName;
    }
}
