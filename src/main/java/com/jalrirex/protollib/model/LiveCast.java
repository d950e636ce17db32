/*
 * Holds one live-channel viewing as plain String fields. The fields are filled only through
 * setters and read by the Gson instance behind JSONHelper.toJSON, which writes them by field.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: A live channel watched: channel, times, load and play lengths.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class LiveCast {
    /**
     * Gson uses each field's name as its JSON key, so renaming one, for example cast_channel,
     * changes the key the server receives. A field that is never set stays null, and Gson leaves
     * it out by default.
     */
    private String cast_channel;
    private String cast_channel_id;
    private String cast_type;
    private String end_time;
    private String fromlocal;
    /**
     * Lengths and times are Strings, so Gson writes them quoted, exactly as the caller formatted
     * them.
     */
    private String loading_length;
    private String ppage;
    private String start_time;
    private String video_length;

    public void setCast_channel(String cast_channel) {
        this.cast_channel = cast_channel;
    }

    public void setCast_channel_id(String cast_channel_id) {
        this.cast_channel_id = cast_channel_id;
    }

    public void setCast_type(String cast_type) {
        this.cast_type = cast_type;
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
