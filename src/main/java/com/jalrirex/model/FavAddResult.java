/*
 * Holds three strings returned after a favourite action; getters pass them through
 * StringTool.getNoNullString and setters store them unchanged.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 参与后返回参与信息
 * 
 *
 */
public class FavAddResult implements Serializable {

	/**
	 * Fixed serialization id, also exposed through getSerialversionuid.
	 */
	private static final long serialVersionUID = 1L;

	private String ifinfavorite;

	private String type;

	private String message;

	public String getIfinfavorite() {
		return StringTool.getNoNullString(ifinfavorite);
	}

	public void setIfinfavorite(String ifinfavorite) {
		this.ifinfavorite = ifinfavorite;
	}

	public String getType() {
		return StringTool.getNoNullString(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Prints the raw fields rather than the getter results, so a null field appears as the text
	 * null.
	 */
	@Override
	public String toString() {
		return "FavAddResult [ifinfavorite=" + ifinfavorite + ", type=" + type
				+ ", message=" + message + "]";
	}
	
}
