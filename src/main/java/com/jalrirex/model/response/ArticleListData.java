/*
 * Carries a list of ReadilyShootTypeBean items and a Pagebar, filled either through the
 * two-argument constructor or through the no-argument one followed by the setters.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.Pagebar;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;

import java.io.Serializable;
import java.util.List;

public class ArticleListData implements Serializable {

	/**
	 * Fixed at 1 so serialized forms stay readable after compatible field changes;
	 * getSerialversionuid returns this value.
	 */
	private static final long serialVersionUID = 1L;
	private List<ReadilyShootTypeBean> lists;

	private Pagebar pagebar;

	/**
	 * Stores both references as given, with no null check and no copy.
	 */
	public ArticleListData(List<ReadilyShootTypeBean> lists,
			Pagebar pagebar) {
		super();
		this.lists = lists;
		this.pagebar = pagebar;
	}

	public ArticleListData() {
		super();
	}

	public List<ReadilyShootTypeBean> getLists() {
		return lists;
	}

	public void setLists(List<ReadilyShootTypeBean> lists) {
		this.lists = lists;
	}

	public Pagebar getPagebar() {
		return pagebar;
	}

	public void setPagebar(Pagebar pagebar) {
		this.pagebar = pagebar;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ArticleListData{" +
				"lists=" + lists +
				", pagebar=" + pagebar +
				'}';
	}
}
