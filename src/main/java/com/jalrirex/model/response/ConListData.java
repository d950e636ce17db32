/*
 * Holds a page of ContentStruct items, its Pagebar and a single CategoryStruct in nowcat, built
 * either empty and then filled by setters or all at once by the three-argument constructor.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.Pagebar;

import java.io.Serializable;
import java.util.List;

public class ConListData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ContentStruct> lists;

	private Pagebar pagebar;
	// 当前栏目
	private CategoryStruct nowcat;

	

	public ConListData() {
		super();
	}

	/**
	 * Takes the three references as given; any of them may be null, since nothing here checks.
	 */
	public ConListData(List<ContentStruct> lists, Pagebar pagebar,
			CategoryStruct nowcat) {
		super();
		this.lists = lists;
		this.pagebar = pagebar;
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

	public CategoryStruct getNowcat() {
		return nowcat;
	}

	public void setNowcat(CategoryStruct nowcat) {
		this.nowcat = nowcat;
	}

	/**
	 * Returns the static constant 1.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Builds its text from the raw fields, so null values print as the text null.
	 */
	@Override
	public String toString() {
		return "ConListData [lists=" + lists + ", pagebar=" + pagebar
				+ ", nowcat=" + nowcat + "]";
	}

}
