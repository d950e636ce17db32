/*
 * Has setters but no getters, so nothing in code can read the values back. Unset strings stay null
 * and unset ints stay 0 in whatever the serializer produces. The fields mix types for similar
 * flags: some are ints and some are strings. Callers must pass each in the form its setter takes,
 * with no conversion done here.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: A content opened: category, content, where it was opened from (the content_view log).
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class ContentView {
    private String cat_id;
    private String content_id;
    private String content_title;
    private String content_type;
    /**
     * These two, istop and type are ints defaulting to 0, while is_push below is a string that
     * stays null if never set.
     */
    private int from_interest;
    private int from_relation;
    private String fromlocal;
    private String is_push;
    private int istop;
    /**
     * Stored exactly as given, with no check of its value.
     */
    private String ppage;
    private String switch_type;
    private int type;
    /**
     * The view time is text, so the caller picks its format before setting it.
     */
    private String view_time;

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setFrom_interest(int from_interest) {
        this.from_interest = from_interest;
    }

    public void setFrom_relation(int from_relation) {
        this.from_relation = from_relation;
    }

    public void setFromlocal(String fromlocal) {
        this.fromlocal = fromlocal;
    }

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public void setPpage(String ppage) {
        this.ppage = ppage;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }
}
