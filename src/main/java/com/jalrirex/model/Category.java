/*
 * Models a column with an icon, id, template, display name and a list of ContentStruct items, and
 * every string getter passes through StringTool.getNoNullString. getLists returns the stored list
 * unchanged, so it may be null, and changes made through it affect this object.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * 栏目
 */
public class Category implements Serializable {

	/*	栏目图标*/
	private String app_icon;
	private String catid;
	private String app_tpl;
	/*	栏目名称*/
	private String catname;
	private List<ContentStruct> lists;

	public String getApp_icon() {
		return StringTool.getNoNullString(app_icon);
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}

	public String getApp_tpl() {
		return StringTool.getNoNullString(app_tpl);
	}

	public void setApp_tpl(String app_tpl) {
		this.app_tpl = app_tpl;
	}

	public String getCatid() {
		return StringTool.getNoNullString(catid);
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getCatname() {
		return StringTool.getNoNullString(catname);
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public List<ContentStruct> getLists() {
		return lists;
	}

	public void setLists(List<ContentStruct> lists) {
		this.lists = lists;
	}

	/**
	 * Prints the raw fields, so nulls show as "null", and it prints each ContentStruct in lists
	 * through that type's own toString.
	 */
	@Override
	public String toString() {
		return "Category{" +
				"app_icon='" + app_icon + '\'' +
				", catid='" + catid + '\'' +
				", catname='" + catname + '\'' +
				", app_tpl='" + app_tpl + '\'' +
				", lists=" + lists +
				'}';
	}
}
