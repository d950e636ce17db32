/*
 * Pairs a url with a timeout held as a primitive long, so timeout is 0 after the no-argument
 * constructor. getUrl passes the field through StringTool.getNoNullString, while toString prints
 * the raw url.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class NewPlayUrl implements Serializable {
	private static final long serialVersionUID = 1L;
	private long timeout;
	private String url;

	public NewPlayUrl() {
		super();
	}

	public NewPlayUrl(long timeout, String url) {
		super();
		this.timeout = timeout;
		this.url = url;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getUrl() {
		return StringTool.getNoNullString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取SerialVersionUID
	 * 
	 * @return serialVersionUID SerialVersionUID
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "NewPlayUrl [timeout=" + timeout + ", url=" + url + "]";
	}

}
