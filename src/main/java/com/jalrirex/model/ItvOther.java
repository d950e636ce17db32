/*
 * Describes one extra entry by type, icon, title and value, with a four-argument constructor that
 * sets all fields and an empty one that leaves them null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 其他类型及跳转
 */
public class ItvOther implements Serializable {
	/**
	 * Fixed serialization id; getSerialversionuid returns the same constant.
	 */
	private static final long serialVersionUID = 1L;

	private String type;//其他类型
	private String icon;//图标
	private String title;//标题
	private String value;//跳转URL
	
	public String getType() {
		return StringTool.getNoNullString(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return StringTool.getNoNullString(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return StringTool.getNoNullString(value);
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public ItvOther(String type, String icon, String title, String value) {
		this.type = type;
		this.icon = icon;
		this.title = title;
		this.value = value;
	}

	public ItvOther() {

	}

	/**
	 * Prints the raw fields, so null appears as the text null even though each getter passes its
	 * field through StringTool.getNoNullString.
	 */
	@Override
	public String toString() {
		return "ItvOther [type=" + type + ", icon=" + icon + ", title=" + title
				+ ", value=" + value + "]";
	}

}
