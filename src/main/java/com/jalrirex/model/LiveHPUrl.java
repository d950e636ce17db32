package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * Pairs a timeout with a url, both kept as strings; getters pass each through
 * StringTool.getNoNullString, while setters, the two-argument constructor and toString use the
 * raw, possibly null, values.
 */
public class LiveHPUrl implements Serializable {

	private String timeout;

	private String url;

	public LiveHPUrl() {
		super();
	}

	public LiveHPUrl(String timeout, String url) {
		super();
		this.timeout = timeout;
		this.url = url;
	}

	public String getTimeout() {
		return StringTool.getNoNullString(timeout);
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public String getUrl() {
		return StringTool.getNoNullString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "LiveHPUrl{" + "timeout='" + timeout + '\'' + ", url='" + url
				+ '\'' + '}';
	}
}
