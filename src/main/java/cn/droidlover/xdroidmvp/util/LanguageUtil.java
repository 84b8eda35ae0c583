package cn.droidlover.xdroidmvp.util;

/**
 * Server text (already in the user's language, HTML) prepared for Html.fromHtml.
 */
public class LanguageUtil {

    /** The text itself; null (a field the server left out) becomes "". */
    public static String parseContent(String content) {
        return content == null ? "" : content;
    }
}
