/*
 * Bundles a title string with two ints, an icon resource id and a jump type, all passed through
 * its only constructor. Only the title getter goes through StringTool, and the int getters return
 * their fields directly.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class PlateStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title; // 标题
	public int iconResID; // title图标资源id
	/**
	 * A plain int code. This class does not check it against any set of allowed values.
	 */
	public int toFlag; // 跳转类型

	/**
	 * The sole constructor. Every instance therefore starts with all three values supplied, and
	 * there is no way to create one empty.
	 */
	public PlateStruct(String title, int iconResID, int toFlag) {
		this.title = title;
		this.iconResID = iconResID;
		this.toFlag = toFlag;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIconResID() {
		return iconResID;
	}

	public void setIconResID(int iconResID) {
		this.iconResID = iconResID;
	}

	public int getToFlag() {
		return toFlag;
	}

	public void setToFlag(int toFlag) {
		this.toFlag = toFlag;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

}
