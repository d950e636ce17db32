/*
 * Holds a jump's type and target value plus three int settings, with an Android-specific value
 * that takes precedence over the general one.
 */
package com.jalrirex.model;

import com.jalrirex.protollib.util.ObjTool;

import java.io.Serializable;

public class JumpModel implements Serializable {
	
	private String switch_type;
	private String switch_value_android;
	private String switch_value;
	
	private int login;
	
	private int auth;
	
	private int check;

	public String getSwitch_type() {
		return switch_type;
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	/**
	 * 优先取switch_value_android，为null取switch_value
	 */
	public String getSwitch_value_android() {
		// With both fields set, the Android value wins; when ObjTool.isNotNull rejects it,
		// switch_value is returned, even if that is also null.
		return ObjTool.isNotNull(switch_value_android) ? switch_value_android : switch_value;
	}

	public void setSwitch_value_android(String switch_value_android) {
		this.switch_value_android = switch_value_android;
	}

	public String getSwitch_value() {
		// Routes through the Android preference, so setSwitch_value alone does not decide the
		// result when an Android value is present.
		return getSwitch_value_android();
	}

	public void setSwitch_value(String switch_value) {
		this.switch_value = switch_value;
	}

	public int getLogin() {
		return login;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	public int getAuth() {
		return auth;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	@Override
	public String toString() {
		// Omits switch_value and prints the raw Android field, not the fallback result.
		return "JumpModel{" +
				"switch_type='" + switch_type + '\'' +
				", switch_value_android='" + switch_value_android + '\'' +
				", login='" + login + '\'' +
				", auth='" + auth + '\'' +
				", check='" + check + '\'' +
				'}';
	}
}
