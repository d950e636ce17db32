/*
 * Carries a message and a way string; the getters pass each stored value through
 * StringTool.getNoNullString, while the setters store values exactly as given.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

/**
 * 返回兑换信息
 * 
 */
public class ConversionResult {

	public String message;

	public String way;

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getWay() {
		return StringTool.getNoNullString(way);
	}

	public void setWay(String way) {
		this.way = way;
	}

	@Override
	public String toString() {
		return "ConversionResult [message=" + message + ", way=" + way + "]";
	}

}
