/*
 * Holds one entry of a live feed: author details, text content, optional image, audio and video
 * addresses, a share image, a redirect link and a creation timestamp. Every string getter passes
 * its field through StringTool.getNoNullString, while create_time is read as a plain long. An
 * entry is filled field by field through setters after construction.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class MoreLiveListItem implements Serializable {

    /**
     * The only constructor; no field has an initial value, so every string starts null and
     * create_time starts at 0.
     */
    public MoreLiveListItem() {
    }

    private String audio;

    //    流水号
    private String id;
    //    话题编号
    private String uid;
    private String editor;
    //    创建时间戳
    private long create_time;

    //    视频地址
    private String video;
    //    分享图
    private String share_img;

    //    直播跳转连接
    private String redirect;

    //    用户头像
    private String avatar;
    //    内容
    private String content;
    //    图片
    private String image;
    //    用户昵称
    private String nickname;

    /**
     * Width and height are kept as strings, not numbers, so callers must parse them before any
     * size arithmetic; a non-numeric value fails in that parse, not here.
     */
    private String width;

    private String height;

    public String getShare_img() {
        return StringTool.getNoNullString(share_img);
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getRedirect() {
        return StringTool.getNoNullString(redirect);
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getVideo() {
        return StringTool.getNoNullString(video);
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAvatar() {
        return StringTool.getNoNullString(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getNickname() {
        return StringTool.getNoNullString(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getEditor() {
        return StringTool.getNoNullString(editor);
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getUid() {
        return StringTool.getNoNullString(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAudio() {
        return StringTool.getNoNullString(audio);
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * Prints the raw fields, so unset strings show as null; the order follows the declarations
     * except that share_img and redirect come last.
     */
    @Override
    public String toString() {
        return "MoreLiveListItem{" +
                "audio='" + audio + '\'' +
                ", id='" + id + '\'' +
                ", uid='" + uid + '\'' +
                ", editor='" + editor + '\'' +
                ", create_time=" + create_time +
                ", video='" + video + '\'' +
                ", avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", nickname='" + nickname + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", share_img='" + share_img + '\'' +
                ", redirect='" + redirect + '\'' +
                '}';
    }
}
