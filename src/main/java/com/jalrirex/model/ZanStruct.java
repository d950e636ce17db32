package com.jalrirex.model;

import java.io.Serializable;

/** The answer to a comment like: the comment's like count after it. */
public class ZanStruct implements Serializable {

    private int like_count;

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
