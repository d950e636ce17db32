/*
 * Holds the follow count, view count and follow flag that getOfficialStatus returns, and
 * implements Serializable so Java serialization can write it.
 */
package com.jalrirex.official.model;

import java.io.Serializable;

/**
 * 状态实体类
 */

public class OfficialStatusBean implements Serializable{

    private int follows; //关注数
    private int views;      //浏览数
    private boolean isFollow; //是否关注

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Under the JavaBean naming rule, isFollow and setFollow name the property follow, not
     * isFollow.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    @Override
    public String toString() {
        return "OfficialStatusBean{" +
                "follows=" + follows +
                ", views=" + views +
                ", isFollow=" + isFollow +
                '}';
    }
}
