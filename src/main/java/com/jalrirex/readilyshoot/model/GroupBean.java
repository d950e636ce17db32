package com.jalrirex.readilyshoot.model;

/**
 * A group title row of the article lists ("今日热门", "最新发布"): its text and icon.
 */
public class GroupBean extends BaseEntity {
    public String text;
    public int iconId;
}
