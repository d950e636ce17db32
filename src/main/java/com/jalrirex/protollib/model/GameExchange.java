package com.jalrirex.protollib.model;

/**
 * Analytics record: A points-mall exchange and its outcome.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class GameExchange {
    private String changenum;
    private String isSuccess;
    private String itemid;
    private String message;
    private String mobile;
    private String uoid;
    private String userId;

    public void setChangenum(String changenum) {
        this.changenum = changenum;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUoid(String uoid) {
        this.uoid = uoid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
