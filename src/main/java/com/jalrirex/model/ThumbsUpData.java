/*
 * Serializable bean holding a like flag, a like count, a favorite record id and a favorite flag
 * for one item; it only stores values, and nothing here keeps the flag and the count in step.
 */
package com.jalrirex.model;

import java.io.Serializable;

public class ThumbsUpData implements Serializable {
    private boolean isLiked;//我是否点赞
    private int like_count;//点赞数
    private int favoriteid;//收藏记录id

    private boolean iffavorite;//是否收藏此稿件

    public ThumbsUpData() {
    }

    /**
     * Sets only the count; the two flags stay false and favoriteid stays 0.
     */
    public ThumbsUpData(int like_count) {
        this.like_count = like_count;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * 获取点赞的数字
     *
     * @return 点赞数的字符串形式
     */
    public String getLikeCountString() {
        // Builds the text by string concatenation, so a count of 12 gives "12" and a negative
        // count keeps its minus sign.
        return like_count + "";
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getFavoriteid() {
        return favoriteid;
    }

    public void setFavoriteid(int favoriteid) {
        this.favoriteid = favoriteid;
    }

    public boolean isIffavorite() {
        return iffavorite;
    }

    public void setIffavorite(boolean iffavorite) {
        this.iffavorite = iffavorite;
    }

    @Override
    public String toString() {
        return "ThumbsUpData{" +
                "favoriteid=" + favoriteid +
                ", isLiked=" + isLiked +
                ", like_count=" + like_count +
                ", iffavorite=" + iffavorite +
                '}';
    }
}
