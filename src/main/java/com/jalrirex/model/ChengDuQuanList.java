/*
 * Serializable pair of ChengDuQuanBean lists, hots and recents. The getters return the stored list
 * references, so callers share and can modify them, and both lists are null until set.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class ChengDuQuanList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ChengDuQuanBean> hots;
	private List<ChengDuQuanBean> recents;

	public ChengDuQuanList() {
		super();
	}

	public List<ChengDuQuanBean> getRecents() {
		return recents;
	}

	public void setRecents(List<ChengDuQuanBean> recents) {
		this.recents = recents;
	}

	public List<ChengDuQuanBean> getHots() {
		return hots;
	}

	public void setHots(List<ChengDuQuanBean> hots) {
		this.hots = hots;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ChengDuQuanList [hots=" + hots + ", recents=" + recents + "]";
	}

}
