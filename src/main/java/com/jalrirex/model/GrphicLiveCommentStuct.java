/*
 * Represents one comment in a live feed, with author, text, time, ids, like count, like state,
 * review status and a nested list of Comments. The no-argument constructor leaves every field
 * unset. The eight-argument constructor fills the author and content fields and also starts
 * zan_num at "0" and zan_status at 0. String getters pass values through
 * StringTool.getNoNullString, while zan_status and commentLists come back raw.
 */
package com.jalrirex.model;

import com.jalrirex.common.floorview.Comments;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 图文直播评论成功接口实体类
 */
public class GrphicLiveCommentStuct implements Serializable {

    private String avatar;//string 头像
    private String content;//string 评论列表
    /**
     * Primitive long, so it reads 0 when never set rather than null.
     */
    private long create_time;//回复时间
    private String id;//string 评论ID
    private String pid;//string 楼层ID
    private String uid;//string 用户id
    private String username;//string 用户名
    /**
     * The like count is a string, so incrementing it needs a parse; for example, "0" becomes 1 and
     * is stored back as "1".
     */
    private String zan_num; //点赞数
    /**
     * Boxed, so it is null after the no-argument constructor and 0 after the full one; unboxing it
     * while null throws NullPointerException.
     */
    private Integer zan_status;//点赞状态
    private String status;//审核状态
    private List<Comments> commentLists; //评论列表

    public GrphicLiveCommentStuct() {
    }

    /**
     * Sets a fresh comment's like count to "0" and its like state to 0; status is not a parameter
     * and stays null.
     */
    public GrphicLiveCommentStuct(String avatar, String content, long create_time, String id, String pid, String uid, String username, List<Comments> commentLists) {
        this.avatar = avatar;
        this.content = content;
        this.create_time = create_time;
        this.id = id;
        this.pid = pid;
        this.uid = uid;
        this.username = username;
        // Stores the caller's list itself, not a copy, so later changes to that list show up here.
        this.commentLists = commentLists;
        this.zan_num = "0";
        this.zan_status = 0;
    }

    public List<Comments> getCommentLists() {
        return commentLists;
    }

    public void setCommentLists(List<Comments> commentLists) {
        this.commentLists = commentLists;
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

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return StringTool.getNoNullString(pid);
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return StringTool.getNoNullString(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return StringTool.getNoNullString(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return StringTool.getNoNullString(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZan_num() {
        return StringTool.getNoNullString(zan_num);
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public Integer getZan_status() {
        return zan_status;
    }

    public void setZan_status(Integer zan_status) {
        this.zan_status = zan_status;
    }


    @Override
    public String toString() {
        return "GrphicLiveCommentStuct{" +
                "avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", create_time=" + create_time +
                ", id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", zan_status=" + zan_status +
                ", status='" + status + '\'' +
                ", commentLists=" + commentLists +
                '}';
    }
}
