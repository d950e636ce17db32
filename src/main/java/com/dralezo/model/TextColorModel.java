package com.dralezo.model;

import java.io.Serializable;

/**
 * Groups three strings: a text, a selected-color value and a background flag, all set by the
 * single constructor. The fields are public and also have getters and setters, and the class is
 * Serializable.
 */
public class TextColorModel implements Serializable{
    public String textcontext;
    public String textcolorselect;
    /**
     * Stored as a string rather than a boolean, so its meaning depends on the text callers compare
     * it with.
     */
    public String istextbackground;

    public String getTextcontext() {
        return textcontext;
    }

    public void setTextcontext(String textcontext) {
        this.textcontext = textcontext;
    }

    public String getTextcolorselect() {
        return textcolorselect;
    }

    public void setTextcolorselect(String textcolorselect) {
        this.textcolorselect = textcolorselect;
    }

    public String getIstextbackground() {
        return istextbackground;
    }

    public void setIstextbackground(String istextbackground) {
        this.istextbackground = istextbackground;
    }

    public TextColorModel(String textcontext, String textcolorselect, String istextbackground) {
        this.textcontext = textcontext;
        this.textcolorselect = textcolorselect;
        this.istextbackground = istextbackground;
    }
}
