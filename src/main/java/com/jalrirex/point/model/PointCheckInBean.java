/*
 * Holds one check-in record in seven private String fields, each reached through a getter and
 * setter that copy its name exactly. Setters accept any value, null included, without checks, and
 * every field reads null until it is set.
 */
package com.jalrirex.point.model;

import java.io.Serializable;

public class PointCheckInBean implements Serializable{

    private String fqr_id;

    private String fu_uid;

    private String fqr_date;

    private String fqr_time;

    /**
     * Even count-like or flag-like values, such as this one and fqr_iflianxu, are Strings.
     * Arithmetic or true/false tests on them need parsing first, and both "" and null remain
     * possible.
     */
    private String fqr_lianxu;

    private String fqr_iflianxu;

    private String fqr_info;

    public String getFqr_id() {
        return fqr_id;
    }

    public void setFqr_id(String fqr_id) {
        this.fqr_id = fqr_id;
    }

    public String getFu_uid() {
        return fu_uid;
    }

    public void setFu_uid(String fu_uid) {
        this.fu_uid = fu_uid;
    }

    public String getFqr_date() {
        return fqr_date;
    }

    public void setFqr_date(String fqr_date) {
        this.fqr_date = fqr_date;
    }

    public String getFqr_time() {
        return fqr_time;
    }

    public void setFqr_time(String fqr_time) {
        this.fqr_time = fqr_time;
    }

    public String getFqr_lianxu() {
        return fqr_lianxu;
    }

    public void setFqr_lianxu(String fqr_lianxu) {
        this.fqr_lianxu = fqr_lianxu;
    }

    public String getFqr_iflianxu() {
        return fqr_iflianxu;
    }

    public void setFqr_iflianxu(String fqr_iflianxu) {
        this.fqr_iflianxu = fqr_iflianxu;
    }

    public String getFqr_info() {
        return fqr_info;
    }

    public void setFqr_info(String fqr_info) {
        this.fqr_info = fqr_info;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each in single quotes, so an unset field shows
        // as 'null'.
        return "PointCheckInBean{" +
                "fqr_id='" + fqr_id + '\'' +
                ", fu_uid='" + fu_uid + '\'' +
                ", fqr_date='" + fqr_date + '\'' +
                ", fqr_time='" + fqr_time + '\'' +
                ", fqr_lianxu='" + fqr_lianxu + '\'' +
                ", fqr_iflianxu='" + fqr_iflianxu + '\'' +
                ", fqr_info='" + fqr_info + '\'' +
                '}';
    }
}
