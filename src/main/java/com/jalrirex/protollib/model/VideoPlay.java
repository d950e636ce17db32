/*
 * Holds one video play as String fields that are set one by one and turned into JSON by Gson
 * through JSONHelper.toJSON.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: A video watched: category, video, times, load and play lengths.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class VideoPlay {
    /**
     * Gson takes keys from field names, so cat_id or video_id appear in the JSON under exactly
     * those names. An unset field remains null and is left out of the output by default.
     */
    private String cat_id;
    private String end_time;
    private String fromlocal;
    /**
     * Lengths and times are text, so a value such as "1500" goes out quoted, just as the caller
     * formatted it.
     */
    private String loading_length;
    private String ppage;
    private String start_time;
    private String video_id;
    private String video_length;
    private String video_title;

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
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

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
