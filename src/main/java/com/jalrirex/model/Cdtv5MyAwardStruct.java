/*
 * Holds one prize-win record: prize and program text, winner contact details, redemption code and
 * status strings, a picture list and a numeric time. Every String getter passes its field through
 * StringTool.getNoNullString, while getPics and getTime return the stored values as they are. The
 * object has only the default constructor and is filled field by field through setters. It does
 * not implement Serializable, unlike the other models here, so it cannot be written with Java
 * object serialization.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.util.List;

/**
 * 中奖记录的详细信息
 */
public class Cdtv5MyAwardStruct {
    /**
     * The String fields start null and hold whatever the setters store; only the getters apply
     * StringTool.getNoNullString, and no accessor exposes the raw unset value.
     */
    private String address;
    private String channel_name;
    private String cms_title;
    private String end_info;
    private String end_mark;
    /**
     * exchange_code, status and way are plain strings; no allowed set of values is checked here,
     * so whatever the setter receives is returned.
     */
    private String exchange_code;
    private String from;
    /**
     * got_time is held as text while time below is a long; the two are set independently, and
     * nothing here keeps them consistent.
     */
    private String got_time;
    private String item_id;
    private String item_info;
    private String name;
    private String phone;
    private String pic_small;
    private String program;
    private String record_id;
    private String status;
    private String title;
    private String way;
    private String way_text;
    /**
     * Primitive long, so an unset time reads as 0 rather than null.
     */
    private long time;

    public String getCms_title() {
        return StringTool.getNoNullString(cms_title);
    }

    public void setCms_title(String cms_title) {
        this.cms_title = cms_title;
    }

    public String getGot_time() {
        return StringTool.getNoNullString(got_time);
    }

    public void setGot_time(String got_time) {
        this.got_time = got_time;
    }

    public String getChannel_name() {
        return StringTool.getNoNullString(channel_name);
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getProgram() {
        return StringTool.getNoNullString(program);
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getName() {
        return StringTool.getNoNullString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return StringTool.getNoNullString(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return StringTool.getNoNullString(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the list stored by setPics, not a copy, and null until setPics is called.
     */
    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    private List<String> pics;

    public String getItem_info() {
        return StringTool.getNoNullString(item_info);
    }

    public void setItem_info(String item_info) {
        this.item_info = item_info;
    }

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem_id() {
        return StringTool.getNoNullString(item_id);
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getRecord_id() {
        return StringTool.getNoNullString(record_id);
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getPic_small() {
        return StringTool.getNoNullString(pic_small);
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public String getFrom() {
        return StringTool.getNoNullString(from);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEnd_info() {
        return StringTool.getNoNullString(end_info);
    }

    public void setEnd_info(String end_info) {
        this.end_info = end_info;
    }

    public String getEnd_mark() {
        return StringTool.getNoNullString(end_mark);
    }

    public void setEnd_mark(String end_mark) {
        this.end_mark = end_mark;
    }

    public String getExchange_code() {
        return StringTool.getNoNullString(exchange_code);
    }

    public void setExchange_code(String exchange_code) {
        this.exchange_code = exchange_code;
    }

    public String getStatus() {
        return StringTool.getNoNullString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWay() {
        return StringTool.getNoNullString(way);
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getWay_text() {
        return StringTool.getNoNullString(way_text);
    }

    public void setWay_text(String way_text) {
        this.way_text = way_text;
    }

    /**
     * Returns the raw long without conversion; 0 means the setter was never called or was given 0.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
