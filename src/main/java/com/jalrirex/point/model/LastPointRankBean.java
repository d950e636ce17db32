/*
 * Holds one entry of a previous-period point ranking: LastRankListView appends a page of these to
 * the list it gives LastPointRankAdapter. Each field is private and reached only through a getter
 * and setter that copy its name exactly. Setters store what they get, null included, with no
 * checks. Every field is a String except frig_time, a primitive long that reads 0 until set, and
 * user, a nested UserInfo. Java serialization of an instance succeeds only if user is null or is
 * itself serializable.
 */
package com.jalrirex.point.model;

import com.jalrirex.model.UserInfo;

import java.io.Serializable;

public class LastPointRankBean implements Serializable{

    private String frig_id;

    private String fa_id;

    private String fc_id;

    private String fu_uid;

    private String frig_way;

    /**
     * This is the only numeric field. When it has not been set it is 0, not null, and toString
     * prints it without quotes.
     */
    private long frig_time;

    /**
     * Like fa_exchange_days, this is kept as text, so any comparison or date math on it has to
     * parse it first. Unlike frig_time, it reads null when it has never been set.
     */
    private String fa_exchange_end_time;

    private String fa_exchange_days;

    private String status;

    private String fa_pic_small;

    private String fa_title;

    private String fa_way;

    private String frig_way_info;

    private String frig_end_info;

    private String frig_end_mark;

    /**
     * This is a String, so ordering by it compares text: "10" sorts before "9" unless the value is
     * first parsed to a number.
     */
    private String week_rank_number;

    /**
     * This is the only nested object. toString inserts its own toString here, or prints null when
     * it is unset.
     */
    private UserInfo user;

    public String getFrig_id() {
        return frig_id;
    }

    public void setFrig_id(String frig_id) {
        this.frig_id = frig_id;
    }

    public String getFa_id() {
        return fa_id;
    }

    public void setFa_id(String fa_id) {
        this.fa_id = fa_id;
    }

    public String getFc_id() {
        return fc_id;
    }

    public void setFc_id(String fc_id) {
        this.fc_id = fc_id;
    }

    public String getFu_uid() {
        return fu_uid;
    }

    public void setFu_uid(String fu_uid) {
        this.fu_uid = fu_uid;
    }

    public String getFrig_way() {
        return frig_way;
    }

    public void setFrig_way(String frig_way) {
        this.frig_way = frig_way;
    }

    public long getFrig_time() {
        return frig_time;
    }

    public void setFrig_time(long frig_time) {
        this.frig_time = frig_time;
    }

    public String getFa_exchange_end_time() {
        return fa_exchange_end_time;
    }

    public void setFa_exchange_end_time(String fa_exchange_end_time) {
        this.fa_exchange_end_time = fa_exchange_end_time;
    }

    public String getFa_exchange_days() {
        return fa_exchange_days;
    }

    public void setFa_exchange_days(String fa_exchange_days) {
        this.fa_exchange_days = fa_exchange_days;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFa_pic_small() {
        return fa_pic_small;
    }

    public void setFa_pic_small(String fa_pic_small) {
        this.fa_pic_small = fa_pic_small;
    }

    public String getFa_title() {
        return fa_title;
    }

    public void setFa_title(String fa_title) {
        this.fa_title = fa_title;
    }

    public String getFa_way() {
        return fa_way;
    }

    public void setFa_way(String fa_way) {
        this.fa_way = fa_way;
    }

    public String getFrig_way_info() {
        return frig_way_info;
    }

    public void setFrig_way_info(String frig_way_info) {
        this.frig_way_info = frig_way_info;
    }

    public String getFrig_end_info() {
        return frig_end_info;
    }

    public void setFrig_end_info(String frig_end_info) {
        this.frig_end_info = frig_end_info;
    }

    public String getFrig_end_mark() {
        return frig_end_mark;
    }

    public void setFrig_end_mark(String frig_end_mark) {
        this.frig_end_mark = frig_end_mark;
    }

    public String getWeek_rank_number() {
        return week_rank_number;
    }

    public void setWeek_rank_number(String week_rank_number) {
        this.week_rank_number = week_rank_number;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, while frig_time and user are printed
        // bare. A null String therefore shows as 'null', and a fresh bean prints as
        // LastPointRankBean{frig_id='null', ... frig_time=0, ... user=null}.
        return "LastPointRankBean{" +
                "frig_id='" + frig_id + '\'' +
                ", fa_id='" + fa_id + '\'' +
                ", fc_id='" + fc_id + '\'' +
                ", fu_uid='" + fu_uid + '\'' +
                ", frig_way='" + frig_way + '\'' +
                ", frig_time=" + frig_time +
                ", fa_exchange_end_time='" + fa_exchange_end_time + '\'' +
                ", fa_exchange_days='" + fa_exchange_days + '\'' +
                ", status='" + status + '\'' +
                ", fa_pic_small='" + fa_pic_small + '\'' +
                ", fa_title='" + fa_title + '\'' +
                ", fa_way='" + fa_way + '\'' +
                ", frig_way_info='" + frig_way_info + '\'' +
                ", frig_end_info='" + frig_end_info + '\'' +
                ", frig_end_mark='" + frig_end_mark + '\'' +
                ", user=" + user +
                '}';
    }
}
