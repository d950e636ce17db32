/*
 * Serializable pair of strings, openid and platform, whose getters pass each value through
 * StringTool.getNoNullString while toString prints the stored values directly.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class ThirdPart implements Serializable {
    /**
     * Both fields start null until their setters run.
     */
    private String openid;
    private String platform;

    public String getOpenid() {
        return StringTool.getNoNullString(openid);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getPlatform() {
        return StringTool.getNoNullString(platform);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        return "ThirdPart{" +
                "openid='" + openid + '\'' +
                ", platform='" + platform + '\'' +
                '}';
    }
}
