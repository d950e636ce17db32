/*
 * Gathers what the comment detail screen needs about one comment reached from a notice: the
 * comment entry, the content it sits under, and a summary of its likes. ContentBean extends
 * MyCommentBean.ContentInfoBean, so it carries every field of that class (ids, module, title,
 * image, jump) plus one extra flag. Code that opens content from a ContentInfoBean can therefore
 * take this comment's content as well. LikeBean holds a separate count and a nested list of
 * UsersBean, and the two are kept side by side.
 */
package com.jalrirex.msgCenter.commentdetail.model.bean;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.VideoCommentListStruct;

import java.util.List;

/** A comment opened from a notice: the comment, the content it is on, and its likes. */
public class MsgCommentDetailBean extends BaseBean {

    /**
     * Reuses the entry type of VideoCommentListStruct instead of a comment type of its own.
     */
    private VideoCommentListStruct.ListsEntity comment;
    private ContentBean content;
    private LikeBean like;

    public VideoCommentListStruct.ListsEntity getComment() {
        return comment;
    }

    public void setComment(VideoCommentListStruct.ListsEntity comment) {
        this.comment = comment;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public LikeBean getLike() {
        return like;
    }

    public void setLike(LikeBean like) {
        this.like = like;
    }

    /** The content the comment was made on, and how to open it. */
    public static class ContentBean extends com.jalrirex.mycomment.model.MyCommentBean.ContentInfoBean {

        /**
         * Kept as the text that was sent, not as a boolean, so callers must compare its string
         * value themselves.
         */
        private String allow_audio_comment;

        public String getAllow_audio_comment() {
            return allow_audio_comment;
        }

        public void setAllow_audio_comment(String allow_audio_comment) {
            this.allow_audio_comment = allow_audio_comment;
        }

    }

    /** The comment's likes: how many, and who. */
    public static class LikeBean implements java.io.Serializable {

        /**
         * The count is text and is held apart from users. Nothing here keeps it equal to
         * users.size(), so the two can differ.
         */
        private String count;
        /**
         * Stays null until setUsers is called. The getter returns the stored list itself.
         */
        private List<UsersBean> users;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /** One user who liked the comment. */
        public static class UsersBean implements java.io.Serializable {

            /**
             * The user id is text here, while ScoreRanking keeps userid as an int, so comparing
             * ids across the two needs a conversion.
             */
            private String userid;
            private String username;
            private String useravatar;

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getUseravatar() {
                return useravatar;
            }

            public void setUseravatar(String useravatar) {
                this.useravatar = useravatar;
            }

        }
    }

}
