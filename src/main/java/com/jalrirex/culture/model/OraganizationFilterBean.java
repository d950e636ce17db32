package com.jalrirex.culture.model;

/** A filter group of the organisation search: its name, the field it filters (districtIds[], organizationTypes[]) and its options. */
public class OraganizationFilterBean extends com.jalrirex.model.BaseBean {

    private String name;
    private String fieldName;
    private SettingsBean settings;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public SettingsBean getSettings() {
        return settings;
    }

    public void setSettings(SettingsBean settings) {
        this.settings = settings;
    }

}
