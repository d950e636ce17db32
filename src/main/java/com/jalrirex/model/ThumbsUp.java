package com.jalrirex.model;

import java.io.Serializable;

/**
 * The answer to a like: the content's like count after it.
 */
public class ThumbsUp implements Serializable {

	private static final long serialVersionUID = 1L;

	private int like_count;

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public String getLike_countString() {
		return like_count + "";
	}
}
