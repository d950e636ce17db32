/*
 * Holds the like count returned by a like request; the boxed Integer stays null if the response
 * omits it.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 图文直播点赞接口
 */
public class GraphicLiveZan implements Serializable{


    private Integer zan_num;

    public Integer getZan_num() {
        return zan_num;
    }

    public void setZan_num(Integer zan_num) {
        this.zan_num = zan_num;
    }

    @Override
    public String toString() {
        return "GraphicLiveZan{" +
                "zan_num=" + zan_num +
                '}';
    }
}
