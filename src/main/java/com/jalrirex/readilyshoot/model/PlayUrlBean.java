/*
 * Wraps a single video playback address string with its accessors and a bracketed toString.
 */
package com.jalrirex.readilyshoot.model;

/**
 * 播放地址Bean对象
 */
public class PlayUrlBean extends BaseEntity {
	private String playurl;// 视频播放地址

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	@Override
	public String toString() {
		return "PlayUrlBean [playurl=" + playurl + "]";
	}
}
