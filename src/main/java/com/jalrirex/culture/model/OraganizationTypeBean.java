package com.jalrirex.culture.model;

/** The kind of a culture organisation: its value (as the organizationTypes[] filter gives it) and description. */
public class OraganizationTypeBean extends com.jalrirex.model.BaseBean {

    private String value;
    private String description;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
