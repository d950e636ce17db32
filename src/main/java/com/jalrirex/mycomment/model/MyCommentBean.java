/*
 * One of the signed-in user's own comments as shown on the my-comments list. The top-level fields
 * describe the comment itself: who wrote it, when, its status and type, and its text or
 * attachment. parent holds the earlier comments it answers, as VideoCommentStruct entries.
 * content_info is a ContentInfoBean that names the item the comment was written under and carries
 * a JumpModel for opening it. ContentInfoBean is public and static, so
 * MsgCommentDetailBean.ContentBean can extend it and share the same fields.
 */
package com.jalrirex.mycomment.model;

import com.jalrirex.model.VideoCommentStruct;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.JumpModel;

import java.util.List;

/**
 * One of the logged-in user's comments: who, when, its status and type ("1" text), content or
 * attachment, the comments it replied to (parent) and the content it was made on.
 */
public class MyCommentBean extends BaseBean {

    private String id;
    private String username;
    private String avatar;
    /**
     * The creation time is kept as the string that was sent. This class does not parse it into a
     * time value.
     */
    private String creat_at;
    /**
     * The status is held as raw text, and no set of allowed values is checked here, so any string
     * is accepted.
     */
    private String status;
    private String type;
    private String content;
    /**
     * The attachment goes with content according to type. Like duration, it is a plain string that
     * is not parsed or checked here.
     */
    private String attach;
    private String duration;
    /**
     * A list, so one comment can carry more than one earlier comment. It stays null until
     * setParent is called, and the getter returns that same list.
     */
    private List<VideoCommentStruct> parent;
    private ContentInfoBean content_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(String creat_at) {
        this.creat_at = creat_at;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<VideoCommentStruct> getParent() {
        return parent;
    }

    public void setParent(List<VideoCommentStruct> parent) {
        this.parent = parent;
    }

    public ContentInfoBean getContent_info() {
        return content_info;
    }

    public void setContent_info(ContentInfoBean content_info) {
        this.content_info = content_info;
    }

    /** The content a comment was made on, and how to open it. */
    public static class ContentInfoBean implements java.io.Serializable {

        /**
         * The ids are strings, so they must be compared with equals, not ==.
         */
        private String catid;
        private String contentid;
        private String module;
        private String title;
        private String img_url;
        /**
         * The whole open action is carried in the JumpModel. This class does not build it from
         * catid, contentid or module.
         */
        private JumpModel jump;

        public String getCatid() {
            return catid;
        }

        public void setCatid(String catid) {
            this.catid = catid;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public JumpModel getJump() {
            return jump;
        }

        public void setJump(JumpModel jump) {
            this.jump = jump;
        }

    }
}
