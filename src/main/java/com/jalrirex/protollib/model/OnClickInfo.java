package com.jalrirex.protollib.model;

/**
 * Analytics record: A button or tab tapped, by its label.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class OnClickInfo {
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }
}
