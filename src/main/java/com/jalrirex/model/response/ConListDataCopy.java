/*
 * Same layout as ConListData except that nowcat is a List of CategoryStruct rather than a single
 * one, so a caller expecting one category must pick an element and handle an empty or null list.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

public class ConListDataCopy implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ContentStruct> lists;

	private Pagebar pagebar;
	// 当前栏目
	private List<CategoryStruct> nowcat;


	public ConListDataCopy() {
		super();
	}

	public ConListDataCopy(List<ContentStruct> lists, Pagebar pagebar,
			List<CategoryStruct> nowcat) {
		super();
		this.lists = lists;
		this.pagebar = pagebar;
		// Stores the list reference itself, so later changes to the caller's list show through
		// getNowcat.
		this.nowcat = nowcat;
	}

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

	public List<CategoryStruct> getNowcat() {
		return nowcat;
	}

	public void setNowcat(List<CategoryStruct> nowcat) {
		this.nowcat = nowcat;
	}

	/**
	 * Always returns 1, the serialVersionUID constant.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ConListData [lists=" + lists + ", pagebar=" + pagebar
				+ ", nowcat=" + nowcat + "]";
	}

}
