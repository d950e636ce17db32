package com.jalrirex.util;

import android.text.Html;

/**
 * Turns a piece of HTML into the text it shows.
 */
public class HtmlUtil {

    /** Drops the tags and decodes the entities: "a &amp; b</p><p>c" gives "a & b\n\nc" trimmed. */
    public static String decodeHtmlText(String html) {
        if (html == null) {
            return null;
        }
        return Html.fromHtml(html).toString().trim();
    }
}
