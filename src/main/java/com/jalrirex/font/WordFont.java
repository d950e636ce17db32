package com.jalrirex.font;

/**
 * The text-size chooser a screen hands to the share popup; the popup's word-size entry opens it.
 */
public interface WordFont {
    void show();
}
