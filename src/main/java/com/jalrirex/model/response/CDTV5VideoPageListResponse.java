/*
 * Holds the category list for the video page as one serializable answer. The list is stored and
 * returned as the same object, not copied.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.Category;

import java.io.Serializable;
import java.util.List;

/**
 * 视频页：栏目列表
 */
public class CDTV5VideoPageListResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until setCategory is called.
	 */
	private List<Category> category;

	public List<Category> getCategory() {
		return category;
	}
	public void setCategory(List<Category> category) {
		this.category = category;
	}
}
