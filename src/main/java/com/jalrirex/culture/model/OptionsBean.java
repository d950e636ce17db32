package com.jalrirex.culture.model;

/** One option of a filter group: its text, the value sent, and whether it is selected. */
public class OptionsBean extends com.jalrirex.model.BaseBean {

    private String text;
    private String value;
    private boolean isSelected;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

}
