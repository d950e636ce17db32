/*
 * Carries the state a live page refresh returns: comment count, live and content status, video
 * sources, slides and comment permissions. The Integer fields are boxed, so they stay null when a
 * value is absent and their getters can return null. Among the string getters, only the two video
 * getters pass through StringTool.getNoNullString; the three allow_ getters return the raw string,
 * which may be null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 包装图文直播刷新接口实体类
 */
public class GraphicLiveRefresh implements Serializable {

    /**
     * Assigning getCom_count() or another Integer getter result to an int throws
     * NullPointerException when the field was never set.
     */
    private Integer com_count;// int 评论个数, 1个以上00处理
    private Integer live_status;// int 0为直播已结束 1为正在直播
    private Integer status; //int 0是视频，1是图文
    private String video;//string 视频源
    private String ios_video;//string 视频源，m3u8格式
    private Integer slides_status; //slides 0无，1有
    private Integer comment_status; //int 评论状态 0为禁止 1为允许 2为审核
    /**
     * The list is kept by reference; setSlides does not copy it.
     */
    private List<GraphicLiveDetailSlide> slides; //array 图文
    /**
     * Held as strings and returned without the StringTool wrapper, so compare in the form
     * "1".equals(getAllow_comment()); calling equals on a null result throws NullPointerException.
     */
    private String allow_comment; //string 是否允许评论 1不允许 0允许
    private String allow_audio_comment; //string 是否允许语音评论 1不允许 0允许
    private String allow_video_comment; // string 是否允许视频评论 1不允许 0允许

    public Integer getCom_count() {
        return com_count;
    }

    public Integer getLive_status() {
        return live_status;
    }

    public void setLive_status(Integer live_status) {
        this.live_status = live_status;
    }

    public void setCom_count(Integer com_count) {
        this.com_count = com_count;
    }



    public Integer getComment_status() {
        return comment_status;
    }

    public void setComment_status(Integer comment_status) {
        this.comment_status = comment_status;
    }

    public String getIos_video() {
        return StringTool.getNoNullString(ios_video);
    }

    public void setIos_video(String ios_video) {
        this.ios_video = ios_video;
    }

    public List<GraphicLiveDetailSlide> getSlides() {
        return slides;
    }

    public void setSlides(List<GraphicLiveDetailSlide> slides) {
        this.slides = slides;
    }

    public Integer getSlides_status() {
        return slides_status;
    }

    public void setSlides_status(Integer slides_status) {
        this.slides_status = slides_status;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getVideo() {
        return StringTool.getNoNullString(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    public String getAllow_audio_comment() {
        return allow_audio_comment;
    }

    public void setAllow_audio_comment(String allow_audio_comment) {
        this.allow_audio_comment = allow_audio_comment;
    }

    public String getAllow_video_comment() {
        return allow_video_comment;
    }

    public void setAllow_video_comment(String allow_video_comment) {
        this.allow_video_comment = allow_video_comment;
    }

    /**
     * Leaves out live_status and the three allow_ fields, so this output does not show comment
     * permissions or live state.
     */
    @Override
    public String toString() {
        return "GraphicLiveRefresh{" +
                "com_count=" + com_count +
                ", status=" + status +
                ", video='" + video + '\'' +
                ", ios_video='" + ios_video + '\'' +
                ", slides_status=" + slides_status +
                ", comment_status=" + comment_status +
                ", slides=" + slides +
                '}';
    }
}
