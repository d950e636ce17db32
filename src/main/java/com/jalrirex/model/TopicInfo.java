/*
 * Serializable bean holding two strings, zheng_per and fan_per, as stored text with no numeric
 * parsing; the getters pass each through StringTool.getNoNullString, while toString prints the raw
 * fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class TopicInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String zheng_per = null;
	private String fan_per = null;
	
	public String getZheng_per() {
		return StringTool.getNoNullString(this.zheng_per);
	}
	public void setZheng_per(String zheng_per) {
		this.zheng_per = zheng_per;
	}
	public String getFan_per() {
		return StringTool.getNoNullString(this.fan_per);
	}
	public void setFan_per(String fan_per) {
		this.fan_per = fan_per;
	}
	/**
	 * Returns the static constant 1.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	@Override
	public String toString() {
		return "TopicInfo [zheng_per=" + zheng_per + ", fan_per=" + fan_per + "]";
	}
}
