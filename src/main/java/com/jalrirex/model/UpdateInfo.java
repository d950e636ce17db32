/*
 * Holds update data: two flag strings, is_update and is_update_notice, an int versioncode, and
 * name, desc and url strings. The fields are public and there is only Java's default constructor,
 * so an instance is filled directly or through the setters. The String getters pass values through
 * StringTool.getNoNullString, while toString prints them raw. Comparing versioncode with the
 * installed build is left to the callers.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

//	is_update（值为1时，app启动更新apk；值为n或者空时，app不启动更新apk）

	public String is_update;
	public String is_update_notice;
	/**
	 * versioncode is a primitive int, so it reads as 0 until it is set.
	 */
	public int versioncode;
	public String name;
	public String desc;
	public String url;
	public String getIs_update() {
		return StringTool.getNoNullString(is_update);
	}
	public void setIs_update(String is_update) {
		this.is_update = is_update;
	}
	public String getIs_update_notice() {
		return StringTool.getNoNullString(is_update_notice);
	}
	public void setIs_update_notice(String is_update_notice) {
		this.is_update_notice = is_update_notice;
	}
	public int getVersioncode() {
		return versioncode;
	}
	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}
	public String getName() {
		return StringTool.getNoNullString(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return StringTool.getNoNullString(desc);
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getUrl() {
		return StringTool.getNoNullString(url);
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "UpdateInfo [is_update=" + is_update + ", is_update_notice="
				+ is_update_notice + ", versioncode=" + versioncode + ", name="
				+ name + ", desc=" + desc + ", url=" + url + "]";
	}
	
	
	
}
