/*
 * Describes one live post with its video sources, text, image and size, live state, share image,
 * comment permissions, schedule and slides. Most String getters pass their field through
 * StringTool.getNoNullString, but cate and the three allow_ fields are returned raw and may be
 * null. status is a primitive int that defaults to 0, while com_count, comment_status, timeing and
 * time are boxed Integers that can come back null. Setters store values as given, and toString
 * prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 图文视频直播实体类
 */
public class GraphicVideoLive implements Serializable {


    /**
     * Compare in the form "1".equals(getAllow_video_comment()), so a missing value does not throw;
     * calling equals on the getter result itself throws NullPointerException when the field is
     * unset.
     */
    private String allow_video_comment; //string 是否允许视频评论 1不允许 0允许
    private String allow_audio_comment;//string 是否允许录音评论 1不允许 0允许
    private String allow_comment;//string 是否允许评论 1不允许 0允许
    private String cate;//string 评论编号
    private Integer com_count;//int
    private String id;//string 帖子id
    private String create_time;//string 创建时间
    private String video;//string 视频源
    private String ios_video;//string 视频源，m3u8格式
    private String title;//string 标题
    private String content;//string 内容
    private String image;//string 图片
    /**
     * Width and height are strings, and Integer.parseInt on an empty or non-numeric value throws
     * NumberFormatException, so parse them with that case handled before doing layout math.
     */
    private String width;//string 宽
    private String height;//string 高
    private String live_msg;//string 直播消息
    /**
     * Unlike the other status-like fields this is an int, so it reads 0 when the response omits it
     * instead of null.
     */
    private int status;//int 直播状态
    private String redirect;//直播跳转URL
    private String share_img;//string 分享图片
    /**
     * Boxed like timeing and time, so unboxing an unset value into an int throws
     * NullPointerException.
     */
    private Integer comment_status;//int 评论状态 0为禁止 1为允许 2为审核
    private Integer timeing;//int 直播状态 1 未开始 2开始
    /**
     * An Integer holds values up to 2147483647, so a timestamp in seconds fits but one in
     * milliseconds would not.
     */
    private Integer time;//int 直播开始时间戳
    /**
     * The list is stored and returned by reference, so changes made through getSlides affect this
     * object.
     */
    private List<GraphicLiveDetailSlide> slides;//array 图文列表


    public String getAllow_video_comment() {
        return allow_video_comment;
    }

    public void setAllow_video_comment(String allow_video_comment) {
        this.allow_video_comment = allow_video_comment;
    }

    public String getAllow_audio_comment() {
        return allow_audio_comment;
    }

    public void setAllow_audio_comment(String allow_audio_comment) {
        this.allow_audio_comment = allow_audio_comment;
    }

    public String getAllow_comment() {
        return allow_comment;
    }

    public void setAllow_comment(String allow_comment) {
        this.allow_comment = allow_comment;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getIos_video() {
        return StringTool.getNoNullString(ios_video);
    }

    public void setIos_video(String ios_video) {
        this.ios_video = ios_video;
    }

    public String getRedirect() {
        return StringTool.getNoNullString(redirect);
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getShare_img() {
        return StringTool.getNoNullString(share_img);
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return StringTool.getNoNullString(create_time);
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVideo() {
        return StringTool.getNoNullString(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getTitle() {
        return StringTool.getNoNullString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return StringTool.getNoNullString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return StringTool.getNoNullString(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWidth() {
        return StringTool.getNoNullString(width);
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return StringTool.getNoNullString(height);
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Integer getComment_status() {
        return comment_status;
    }

    public void setComment_status(Integer comment_status) {
        this.comment_status = comment_status;
    }

    public Integer getTimeing() {
        return timeing;
    }

    public void setTimeing(Integer timeing) {
        this.timeing = timeing;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getCom_count() {
        return com_count;
    }

    public void setCom_count(Integer com_count) {
        this.com_count = com_count;
    }

    public String getLive_msg() {
        return StringTool.getNoNullString(live_msg);
    }

    public void setLive_msg(String live_msg) {
        this.live_msg = live_msg;
    }

    public List<GraphicLiveDetailSlide> getSlides() {
        return slides;
    }

    public void setSlides(List<GraphicLiveDetailSlide> slides) {
        this.slides = slides;
    }

    /**
     * Omits cate and the three allow_ fields; every other field prints as stored, with null shown
     * as the text null.
     */
    @Override
    public String toString() {
        return "GraphicVideoLive{" +
                "com_count=" + com_count +
                ", id='" + id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", video='" + video + '\'' +
                ", ios_video='" + ios_video + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", live_msg='" + live_msg + '\'' +
                ", status=" + status +
                ", redirect='" + redirect + '\'' +
                ", share_img='" + share_img + '\'' +
                ", comment_status=" + comment_status +
                ", timeing=" + timeing +
                ", time=" + time +
                ", slides=" + slides +
                '}';
    }
}
