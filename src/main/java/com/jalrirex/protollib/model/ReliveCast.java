/*
 * Holds one programme replay as String fields that are set one at a time and serialized by field
 * through JSONHelper.toJSON's Gson.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: A programme replay watched: channel, title, times, load and play lengths.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class ReliveCast {
    /**
     * Field names are the JSON keys as written, so renaming cast_channel or cast_datetime renames
     * the key sent. Unset fields stay null and are omitted from the JSON under Gson's defaults.
     */
    private String cast_channel;
    private String cast_datetime;
    private String cast_title;
    private String end_time;
    private String fromlocal;
    private String loading_length;
    private String ppage;
    private String start_time;
    private String video_length;

    public void setCast_channel(String cast_channel) {
        this.cast_channel = cast_channel;
    }

    /**
     * Dates, times and lengths are kept as text, so the caller's chosen format is sent unchanged,
     * quoted as a JSON string.
     */
    public void setCast_datetime(String cast_datetime) {
        this.cast_datetime = cast_datetime;
    }

    public void setCast_title(String cast_title) {
        this.cast_title = cast_title;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFromlocal(String fromlocal) {
        this.fromlocal = fromlocal;
    }

    public void setLoading_length(String loading_length) {
        this.loading_length = loading_length;
    }

    public void setPpage(String ppage) {
        this.ppage = ppage;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }
}
