/*
 * Serializable bean pairing two strings, shake_time and shake_channel, with a nested ShakeResult
 * in shake_gift; the three-argument constructor fills all of them at once, and the empty one
 * leaves them null for the setters to fill.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class ShakeFun implements Serializable {

	private static final long serialVersionUID = 1L;
	private String shake_time = null;
	private String shake_channel = null;
	private ShakeResult shake_gift = null;
	
	public ShakeFun() {
		super();
	}
	public ShakeFun(String shake_time, String shake_channel, ShakeResult shake_gift) {
		super();
		this.shake_time = shake_time;
		this.shake_channel = shake_channel;
		this.shake_gift = shake_gift;
	}
	/**
	 * Instance accessor for the static serialVersionUID, which is the constant 1.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShake_time() {
		return StringTool.getNoNullString(this.shake_time);
	}
	public void setShake_time(String shake_time) {
		this.shake_time = shake_time;
	}
	public String getShake_channel() {
		return StringTool.getNoNullString(this.shake_channel);
	}
	public void setShake_channel(String shake_channel) {
		this.shake_channel = shake_channel;
	}
	/**
	 * Returns the nested object unchanged, so it is null unless the constructor or the setter
	 * supplied one.
	 */
	public ShakeResult getShake_gift() {
		return shake_gift;
	}
	public void setShake_gift(ShakeResult shake_gift) {
		this.shake_gift = shake_gift;
	}
	@Override
	public String toString() {
		return "ShakeFun [shake_time=" + shake_time + ", shake_channel=" + shake_channel + ", shake_gift=" + shake_gift + "]";
	}

}
