package com.jalrirex.protollib.model;

/**
 * Analytics record: An error report with the user it happened to.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class ErrorLogInfo {
    private String info;
    private String phoneNum;
    private String userId;
    private String userName;

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
