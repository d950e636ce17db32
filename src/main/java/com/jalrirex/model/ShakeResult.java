/*
 * Serializable bean describing one result, with seven string fields and a long num. All fields are
 * public, so other code can read or write them directly and skip the getters. The string getters
 * route through StringTool.getNoNullString, while getNum returns the raw primitive.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class ShakeResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public String type = null;
	/**
	 * Defaults to 0 and, being a primitive, can never be null, so its getter needs no wrapping.
	 */
	public long num = 0;
	public String message = null;
	public String soundid = null;
	public String name = null;
	public String itemid = null;
	public String itemimg = null;
	public String ispay = null;
	public String getType() {
		return StringTool.getNoNullString(this.type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getNum() {
		return this.num;
	}
	public void setNum(long num) {
		this.num = num;
	}
	public String getMessage() {
		return StringTool.getNoNullString(this.message);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSoundid() {
		return StringTool.getNoNullString(this.soundid);
	}
	public void setSoundid(String soundid) {
		this.soundid = soundid;
	}
	public String getName() {
		return StringTool.getNoNullString(this.name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getItemid() {
		return StringTool.getNoNullString(this.itemid);
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getItemimg() {
		return StringTool.getNoNullString(this.itemimg);
	}
	public void setItemimg(String itemimg) {
		this.itemimg = itemimg;
	}
	public String getIspay() {
		return StringTool.getNoNullString(this.ispay);
	}
	public void setIspay(String ispay) {
		this.ispay = ispay;
	}
	/**
	 * Returns the static constant 1 through an instance.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	
	@Override
	public String toString() {
		// Concatenates the public fields themselves, not the getter results, so an unset string
		// prints as null.
		return "ShakeResult [type=" + type + ", num=" + num + ", message="
				+ message + ", soundid=" + soundid + ", name=" + name
				+ ", itemid=" + itemid + ", itemimg=" + itemimg + ", ispay="
				+ ispay + "]";
	}
}
