package com.jalrirex.government.model;

/** The administrative area a location falls in: its code ("0" when none) and name. */
public class GovAreaBean extends GovBaseBean {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
