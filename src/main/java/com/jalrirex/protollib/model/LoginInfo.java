package com.jalrirex.protollib.model;

/**
 * Analytics record: The outcome of a login.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class LoginInfo {
    private String result;

    public void setResult(String result) {
        this.result = result;
    }
}
