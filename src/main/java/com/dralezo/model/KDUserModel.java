/*
 * Serializable holder of a user's id, name and head image URL as strings, each starting empty so
 * an unset field reads as "" and not null.
 */
package com.dralezo.model;

import java.io.Serializable;

/**
 * 看度用户（登录车生活时带上的用户信息）
 */
public class KDUserModel implements Serializable {

    private String userid = "";
    private String username = "";
    private String headurl = "";

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }
}
