/*
 * Holds the values one video playback needs, as plain fields with getters and setters. It is
 * Serializable so the whole object can be written and read by Java serialization.
 */
package com.jalrirex.view.customVideoView;

import java.io.Serializable;

/**
 * What CustomVideoView is given to play: title, thumbnail, the URL of each definition (ultra, high,
 * standard, low), the definition and video type chosen, and the start, end and resume positions.
 */
public class VideoInforBean implements Serializable {

    /**
     * The version id is fixed, so added or removed fields still read from older serialized copies,
     * while a changed id makes them fail.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String thumbUrl;
    /**
     * One URL per definition: ultra, high, standard and low. Each stays null until it is set.
     */
    private String udUrl;
    private String hdUrl;
    private String sdUrl;
    private String ldUrl;
    /**
     * No range is checked here; any int is stored as given.
     */
    private int definitionType;
    private int videoType;
    /**
     * The three times are longs with no unit fixed in this class, and each is 0 until it is set.
     */
    private long startTime;
    private long endTime;
    /**
     * The resume position. Because the field name is part of the serialized form, renaming it
     * would stop older copies restoring this value.
     */
    private long currentPostion;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUdUrl() {
        return udUrl;
    }

    public void setUdUrl(String udUrl) {
        this.udUrl = udUrl;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getSdUrl() {
        return sdUrl;
    }

    public void setSdUrl(String sdUrl) {
        this.sdUrl = sdUrl;
    }

    public String getLdUrl() {
        return ldUrl;
    }

    public void setLdUrl(String ldUrl) {
        this.ldUrl = ldUrl;
    }

    public int getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(int definitionType) {
        this.definitionType = definitionType;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCurrentPostion() {
        return currentPostion;
    }

    public void setCurrentPostion(long currentPostion) {
        this.currentPostion = currentPostion;
    }
}
