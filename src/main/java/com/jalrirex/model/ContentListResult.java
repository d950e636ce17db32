package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of content items (search, favourites, bookmarks, related lists) with its paging data.
 */
public class ContentListResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ContentStruct> lists;

	private Pagebar pagebar;

	public List<ContentStruct> getLists() {
		return lists;
	}

	public void setLists(List<ContentStruct> lists) {
		this.lists = lists;
	}

	public Pagebar getPagebar() {
		return pagebar;
	}

	public void setPagebar(Pagebar pagebar) {
		this.pagebar = pagebar;
	}
}
