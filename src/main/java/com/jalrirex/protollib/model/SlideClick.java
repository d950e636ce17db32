/*
 * Holds one slide open as String fields. JSONHelper.toJSON writes them through Gson by field name,
 * so the setters are the only way data goes in.
 */
package com.jalrirex.protollib.model;

/**
 * Analytics record: A slide of a gallery opened: position, category, content.
 * Sent as JSON (JSONHelper.toJSON) in an action log's extend info.
 */
public class SlideClick {
    /**
     * Each field name, such as cat_id or is_push, is sent as its JSON key. Renaming a field
     * changes the key, and fields never set stay null, so Gson drops them.
     */
    private String cat_id;
    private String content_id;
    private String content_title;
    private String content_type;
    private String is_push;
    /**
     * Position and view time are Strings, so a number is sent quoted, for example "3", in whatever
     * form the caller gave.
     */
    private String listnumber;
    private String local;
    private String switch_type;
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

    public void setIs_push(String is_push) {
        this.is_push = is_push;
    }

    public void setListnumber(String listnumber) {
        this.listnumber = listnumber;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setSwitch_type(String switch_type) {
        this.switch_type = switch_type;
    }

    public void setView_time(String view_time) {
        this.view_time = view_time;
    }
}
