package com.jalrirex.model.log;

import java.io.Serializable;

/**
 * Log entry of a shake on the shake-for-prizes screen, sent as JSON through MATool: who shook.
 */
public class Cdtv5Shake implements Serializable {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
