/*
 * Holds a message, a lianxu String and the is_qiandao flag. The fields are public, so callers can
 * read or write them directly without the accessors.
 */
package com.jalrirex.point.model;

import java.io.Serializable;

public class PointCheckInStatusBean implements Serializable{

    public String message;

    public String lianxu;

    /**
     * This is a primitive boolean, so it reads false until set. Its getter is named is_qiandao(),
     * the field's own name, not isIs_qiandao().
     */
    public boolean is_qiandao;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLianxu() {
        return lianxu;
    }

    public void setLianxu(String lianxu) {
        this.lianxu = lianxu;
    }

    public boolean is_qiandao() {
        return is_qiandao;
    }

    public void setIs_qiandao(boolean is_qiandao) {
        this.is_qiandao = is_qiandao;
    }

    @Override
    public String toString() {
        return "PointCheckInStatusBean{" +
                "message='" + message + '\'' +
                ", lianxu='" + lianxu + '\'' +
                ", is_qiandao=" + is_qiandao +
                '}';
    }
}
