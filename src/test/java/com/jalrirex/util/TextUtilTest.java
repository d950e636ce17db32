/*
 * Checks that TextUtil.formatText strips tags and decodes entities. It folds a newline and the
 * space after it into one space, and gives an empty string for null. HtmlUtil.decodeHtmlText only
 * decodes entities and passes null through.
 */
package com.jalrirex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** List summaries and share texts show the text of descriptions that hold HTML. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextUtilTest {

    @Test
    public void htmlBecomesOneLineOfText() {
        // &nbsp; comes out as an ordinary space between "zoo" and "stop".
        assertEquals("Line 9 & the zoo stop", TextUtil.formatText("<p>Line 9 &amp;\n the <b>zoo</b>&nbsp;stop</p>"));
        assertEquals("", TextUtil.formatText(null));
        assertEquals("a & b", HtmlUtil.decodeHtmlText("a &amp; b"));
        assertNull(HtmlUtil.decodeHtmlText(null));
    }
}
