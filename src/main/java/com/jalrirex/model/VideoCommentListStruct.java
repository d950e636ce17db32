/*
 * Carries one page of comments as a Serializable bean: a list of ListsEntity rows, a PagebarEntity
 * with paging counters, an optional ShaPinTime and a separate CommentListStruct under essence.
 * Each ListsEntity row holds one comment's text, author and media fields, a like count and like
 * status, and a list of VideoCommentStruct entries under parent. A row records its kind in
 * commentType, which takes COMMENT_TYPE_NORMAL or COMMENT_TYPE_ESSENCE and starts at normal. The
 * outer getters and getParent return their references unchanged, so they read null until set.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/** 视频评论 + List<ListsEntity> */

public class VideoCommentListStruct implements Serializable {
    /**
     * Null until setLists; getLists hands back this same list reference, not a copy.
     */
    private List<ListsEntity> lists;

    public PagebarEntity getPagebar() {
        return pagebar;
    }

    public void setPagebar(PagebarEntity pagebar) {
        this.pagebar = pagebar;
    }

    private PagebarEntity pagebar;

    public List<ListsEntity> getLists() {
        return lists;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    /**
     * ShaPinTime and PagebarEntity implement Serializable, so Java serialization of this
     * object works while either field is set.
     */
    private ShaPinTime hasShaPinTime;

    public ShaPinTime getHasShaPinTime() {
        return hasShaPinTime;
    }

    public void setHasShaPinTime(ShaPinTime hasShaPinTime) {
        this.hasShaPinTime = hasShaPinTime;
    }

    private CommentListStruct essence;//精华

    public CommentListStruct getEssence() {
        return essence;
    }

    public void setEssence(CommentListStruct essence) {
        this.essence = essence;
    }

    /**
     * Four int counters stored as given; none is derived from the others here, and each reads 0
     * until set.
     */
    public static class PagebarEntity implements Serializable {
        private int nowpage;
        private int count;
        private int pagesize;
        private int pages;

        public int getNowpage() {
            return nowpage;
        }

        public void setNowpage(int nowpage) {
            this.nowpage = nowpage;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }
    }

    /**
     * Holds an int shafa_time and a show String; getShow returns show unchanged, so it can be
     * null.
     */
    public static class ShaPinTime implements Serializable {

        private int shafa_time;
        private String show;

        public int getShafa_time() {
            return shafa_time;
        }

        public void setShafa_time(int shafa_time) {
            this.shafa_time = shafa_time;
        }

        public String getShow() {
            return show;
        }

        public void setShow(String show) {
            this.show = show;
        }
    }

    /**
     * Most String getters of a row go through StringTool.getNoNullString, but getStatus and
     * getAllow_audio_comment return the raw values, which can be null.
     */
    public static class ListsEntity extends BaseBean {

		/**
		 * The two commentType values; setCommentType accepts any int, so only callers keep the
		 * field to these two.
		 */
		public static final int COMMENT_TYPE_NORMAL = 1;
		public static final int COMMENT_TYPE_ESSENCE = 2;   //精华

		private String id;
        private String username;
        private String avatar;
        private String module;
        private String origin;
        private String type;
        private String attach;
        private String reply;
        private String content;
        private String ip;
        private String duration;
        /**
         * Kept as a String here, while VideoCommentStruct keeps its creat_at as a long.
         */
        private String creat_at;
        private String status;
        private String allow_audio_comment;
        /**
         * Its VideoCommentStruct entries compare by floorNum, so Collections.sort on this list
         * orders them by ascending floor; the list is null until setParent is called.
         */
        private List<VideoCommentStruct> parent;
        private int like_count;
        private String like_status;
        /**
         * Starts at COMMENT_TYPE_NORMAL, so a row never passed to setCommentType counts as normal.
         */
        private int commentType = COMMENT_TYPE_NORMAL;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAllow_audio_comment() {
            return allow_audio_comment;
        }

        public void setAllow_audio_comment(String allow_audio_comment) {
            this.allow_audio_comment = allow_audio_comment;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public String getLike_status() {
            return StringTool.getNoNullString(like_status);
        }

        public void setLike_status(String like_status) {
            this.like_status = like_status;
        }

        public String getId() {
            return StringTool.getNoNullString(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return StringTool.getNoNullString(username);
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return StringTool.getNoNullString(avatar);
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getModule() {
            return StringTool.getNoNullString(module);
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getOrigin() {
            return StringTool.getNoNullString(origin);
        }

        public void setOrigin(String origin) {
            this.origin = origin;
        }

        public String getType() {
            return StringTool.getNoNullString(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAttach() {
            return StringTool.getNoNullString(attach);
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public String getReply() {
            return StringTool.getNoNullString(reply);
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getContent() {
            return StringTool.getNoNullString(content);
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIp() {
            return StringTool.getNoNullString(ip);
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getDuration() {
            return StringTool.getNoNullString(duration);
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getCreat_at() {
            return StringTool.getNoNullString(creat_at);
        }

        public void setCreat_at(String creat_at) {
            this.creat_at = creat_at;
        }

        public List<VideoCommentStruct> getParent() {
            return parent;
        }

        public void setParent(List<VideoCommentStruct> parent) {
            this.parent = parent;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }
    }

    @Override
    public String toString() {
        // Relies on each part's own toString; PagebarEntity and ShaPinTime declare none, so they
        // print as class name and hash code, and a ListsEntity prints through whatever BaseBean
        // provides.
        return "VideoCommentListStruct{" +
                "pagebar=" + pagebar +
                ", lists=" + lists +
                ", essence=" + essence +
                ", hasShaPinTime=" + hasShaPinTime +
                '}';
    }
}
