package com.jalrirex.model.log;

import java.io.Serializable;

/**
 * Log entry of a shake's result, sent as JSON through MATool: who shook and the result as JSON.
 */
public class Cdtv5ShakeResult implements Serializable {
    private String userid;
    private String result;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
