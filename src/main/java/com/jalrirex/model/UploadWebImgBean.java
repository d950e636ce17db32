/*
 * Holds three Strings, big, thumb and message, filled through the setters on an instance made with
 * the default constructor. The getters pass each one through StringTool.getNoNullString, while
 * toString prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class UploadWebImgBean implements Serializable {
	private String big;
	private String thumb;
	private String message;
	public String getBig() {
		return StringTool.getNoNullString(big);
	}
	public void setBig(String big) {
		this.big = big;
	}
	public String getThumb() {
		return StringTool.getNoNullString(thumb);
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getMessage() {
		return StringTool.getNoNullString(message);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	@Override
	public String toString() {
		return "UploadWebImgBean [big=" + big + ", thumb=" + thumb
				+ ", message=" + message + "]";
	}

	
}
