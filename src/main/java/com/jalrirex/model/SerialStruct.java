package com.jalrirex.model;

import java.io.Serializable;

/**
 * One episode of a series (ContentStruct.series_list): its title and the URL the play-URL request
 * resolves; isPlaying marks the episode being played, for the series adapters.
 */
public class SerialStruct implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;
	public String url;
	public boolean isPlaying;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
