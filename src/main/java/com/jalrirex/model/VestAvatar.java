/*
 * Serializable bean pairing a path with a url; both getters route their field through
 * StringTool.getNoNullString, while toString prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class VestAvatar implements Serializable{
    private String path;
    private String url;
   
	public String getPath() {
		return StringTool.getNoNullString(path);
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getUrl() {
		return StringTool.getNoNullString(url);
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		return "VestAvatar{" +
				"path='" + path + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
