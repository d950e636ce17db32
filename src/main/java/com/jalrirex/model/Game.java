/*
 * Serializable title-and-URL pair; the no-argument constructor leaves both fields null and the
 * two-argument one sets them as given, while getters route them through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 扫一扫
 * 
 *
 */
public class Game implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String url;// 链接
	
	public String getTitle() {
		return StringTool.getNoNullString(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return StringTool.getNoNullString(url);
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public Game() {
	}
	public Game(String title, String url) {
		this.title = title;
		this.url = url;
	}
	/**
	 * Prints the raw fields, not the getter results.
	 */
	@Override
	public String toString() {
		return "Game [title=" + title + ", url=" + url + "]";
	}
	
}
