package com.jalrirex.protollib.model;

/**
 * Analytics record: A search, by its keyword.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class Search {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
