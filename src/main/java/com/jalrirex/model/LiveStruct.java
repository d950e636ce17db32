/*
 * Describes one live category: its id, name, title, image, display style and list of
 * LiveItemStruct entries. Only the catid and catname getters pass through
 * StringTool.getNoNullString; the other getters return raw, possibly null, values.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.List;

public class LiveStruct extends BaseBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Values meant for show_style; the setter stores any string, so nothing limits the field to
	 * these two.
	 */
	public static final String SHOW_STYLE_LIST = "list";
	public static final String SHOW_STYLE_BOX = "box";

	/** 分类 id */
	public String catid;
	/** 分类名称 */
	public String catname;
	/** 标题 */
	public String title;
	/** 分类图片 */
	public String cat_image;
	/** 分类排列风格 box 平铺 list 列表 */
	public String show_style;
	/** 直播列表 */
	public List<LiveItemStruct> data;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCat_image() {
		return cat_image;
	}

	public void setCat_image(String cat_image) {
		this.cat_image = cat_image;
	}

	public String getShow_style() {
		return show_style;
	}

	public void setShow_style(String show_style) {
		this.show_style = show_style;
	}

	public List<LiveItemStruct> getData() {
		return data;
	}

	/**
	 * Takes an ArrayList although the field and getter use List, so a caller holding some other
	 * List implementation must copy it into an ArrayList first or assign the public field
	 * directly.
	 */
	public void setData(ArrayList<LiveItemStruct> data) {
		this.data = data;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "LiveStruct{" + "catid='" + catid + '\'' + ", catname='" + catname + '\''
				+ ", title='" + title + '\'' + ", cat_image='" + cat_image + '\''
				+ ", show_style='" + show_style + '\'' + ", data=" + data + '}';
	}
}
