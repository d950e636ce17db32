/*
 * Holds a list of ContentStruct items with its Pagebar; both stay null until their setters run,
 * and the getters return the stored references without copying.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

public class ActivityLiveResponse implements Serializable{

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
