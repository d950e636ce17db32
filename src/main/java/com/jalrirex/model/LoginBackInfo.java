/*
 * Holds three strings: status, message and imageCode. Getters pass each one through
 * StringTool.getNoNullString, while the constructors, setters and toString work on the raw fields,
 * so toString shows stored nulls as null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class LoginBackInfo implements Serializable {
	private String status;
	private String message;
	private String imageCode;

	public LoginBackInfo() {
		super();
	}

	public LoginBackInfo(String status, String message, String imageCode) {
		super();
		this.status = status;
		this.message = message;
		this.imageCode = imageCode;
	}

	public String getStatus() {
		return StringTool.getNoNullString(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImageCode() {
		return StringTool.getNoNullString(imageCode);
	}

	public void setImageCode(String imageCode) {
		this.imageCode = imageCode;
	}

	@Override
	public String toString() {
		return "LoginBackInfo [status=" + status + ", message=" + message
				+ ", imageCode=" + imageCode + "]";
	}

}
