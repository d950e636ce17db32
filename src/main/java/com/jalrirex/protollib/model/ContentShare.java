package com.jalrirex.protollib.model;

/**
 * Analytics record: What was shared and where to (the share log's extend info).
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class ContentShare {
    private String from;
    private String info;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
