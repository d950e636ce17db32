/*
 * Holds a claim result: is_take, kept as a string, records whether the item was taken, and message
 * carries the prompt text. Both getters return their fields unchanged, possibly null.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 权限结果类，is_take是否领取，message返回的提示信息
 */
public class AppRightResultStruct implements Serializable {

	private String is_take;
	// 提示信息
	private String message;


	public String getIs_take() {
		return is_take;
	}

	public void setIs_take(String is_take) {
		this.is_take = is_take;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
