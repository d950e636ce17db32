/*
 * Serializable record of one comment, with its author, timing and like data and a list of nested
 * Comments from the floor view. Some fields are public and can be written directly, while others
 * are private. Either way, every String getter returns its field through
 * StringTool.getNoNullString, while getCommentLists and getCreat_at return values as stored. The
 * no-argument constructor leaves every field at its default, and the eight-argument constructor
 * fills the main fields and seeds the like fields.
 */
package com.jalrirex.model;

import com.jalrirex.common.floorview.Comments;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class CommentStruct implements Serializable {

    /**
     * 评论id
     */
    public String id;
    /**
     * 原文id
     */
    public String commentid;
    /**
     * 子站id
     */
    public String siteid;
    /**
     * 用户id
     */
    public String userid;
    /**
     * 用户头像
     */
    public String avatar;
    /**
     * 用户名
     */
    public String username;
    /**
     * 评论时间 long型
     */
    public long creat_at;
    /**
     * 用户ip
     */
    public String ip;
    /**
     * Public and without Javadoc; direct writes bypass the setters, and the getters still wrap
     * whatever is stored.
     */
    public String direction;
    public String support;
    public String reply;
    private String phpssouid;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 赞的数量
     */
    private String zan_num;
    /**
     * 是否已赞
     */
    private String zan_status;

    /**
     * Returned as the stored reference with no null wrapping, so callers must handle null when it
     * was never set.
     */
    private List<Comments> commentLists;

    /**
     * Static, so it is not part of an instance's serialized field state.
     */
    private static final long serialVersionUID = 1L;

    public CommentStruct() {
        super();
    }

    /**
     * Parameter names differ from the field names: thumb goes to avatar, userID to userid,
     * userName to username and createTime to creat_at. siteid, ip, direction, support, reply and
     * phpssouid stay null.
     */
    public CommentStruct(String commentid, String thumb, String userID,
                         String userName, long createTime, String content, String id,
                         List<Comments> commentLists) {
        super();
        this.commentid = commentid;
        this.avatar = thumb;
        this.userid = userID;
        this.username = userName;
        this.creat_at = createTime;
        this.content = content;
        this.id = id;
        this.commentLists = commentLists;
        // The like fields start fixed whatever the arguments: zan_num as an empty string and
        // zan_status as "0".
        this.zan_num = "";
        this.zan_status = "0";
    }

    public String getContent() {
        return StringTool.getNoNullString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return StringTool.getNoNullString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommentid() {
        return StringTool.getNoNullString(commentid);
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getSiteid() {
        return StringTool.getNoNullString(siteid);
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getUserid() {
        return StringTool.getNoNullString(userid);
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return StringTool.getNoNullString(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Creation time as a raw long; no unit conversion happens here or in the setter.
     */
    public long getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public String getIp() {
        return StringTool.getNoNullString(ip);
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDirection() {
        return StringTool.getNoNullString(direction);
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getSupport() {
        return StringTool.getNoNullString(support);
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getReply() {
        return StringTool.getNoNullString(reply);
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getAvatar() {
        return StringTool.getNoNullString(avatar);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhpssouid() {
        return StringTool.getNoNullString(phpssouid);
    }

    public void setPhpssouid(String phpssouid) {
        this.phpssouid = phpssouid;
    }

    public List<Comments> getCommentLists() {
        return commentLists;
    }

    public void setCommentLists(List<Comments> commentLists) {
        this.commentLists = commentLists;
    }

    public long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getZan_num() {
        return StringTool.getNoNullString(zan_num);
    }

    public void setZan_num(String zan_num) {
        this.zan_num = zan_num;
    }

    public String getZan_status() {
        return StringTool.getNoNullString(zan_status);
    }

    public void setZan_status(String zan_status) {
        this.zan_status = zan_status;
    }

    @Override
    public String toString() {
        // Prints raw fields, so unset Strings appear as null, and it includes the static
        // serialVersionUID, which is 1 for every instance.
        return "CommentStruct{" +
                "avatar='" + avatar + '\'' +
                ", serialVersionUID=" + serialVersionUID +
                ", id='" + id + '\'' +
                ", commentid='" + commentid + '\'' +
                ", siteid='" + siteid + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", creat_at=" + creat_at +
                ", ip='" + ip + '\'' +
                ", direction='" + direction + '\'' +
                ", support='" + support + '\'' +
                ", reply='" + reply + '\'' +
                ", phpssouid='" + phpssouid + '\'' +
                ", content='" + content + '\'' +
                ", zan_num='" + zan_num + '\'' +
                ", zan_status='" + zan_status + '\'' +
                ", commentLists=" + commentLists +
                '}';
    }
}
