package com.jalrirex.util;

import android.text.Html;

/**
 * Text shown in list summaries and share texts.
 */
public class TextUtil {

    /**
     * A description or body that may hold HTML as one line of plain text: tags dropped, entities
     * decoded, runs of white space (line breaks, non-breaking spaces) made one space. Null gives "".
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text).toString().replace('\u00a0', ' ').replaceAll("\\s+", " ").trim();
    }
}
