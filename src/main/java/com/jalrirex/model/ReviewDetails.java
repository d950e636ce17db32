/*
 * Groups a list of comments with topic information and paging data. All three start null and are
 * returned by reference, so nothing here guards against an unset part.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class ReviewDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public and also reachable through getLists. Both routes give the same list object.
	 */
	public List<CommentStruct> lists;
	private TopicInfo topicinfo;
	private Pagebar pagebar;

	public List<CommentStruct> getLists() {
		return lists;
	}

	public void setLists(List<CommentStruct> lists) {
		this.lists = lists;
	}

	public TopicInfo getTopicinfo() {
		return topicinfo;
	}

	public void setTopicinfo(TopicInfo topicinfo) {
		this.topicinfo = topicinfo;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public Pagebar getPagebar() {
		return pagebar;
	}

	public void setPagebar(Pagebar pagebar) {
		this.pagebar = pagebar;
	}

	@Override
	public String toString() {
		// Includes the constant serialVersionUID in the output, which is always 1 for this class.
		return "ReviewDetails{" +
				"lists=" + lists +
				", serialVersionUID=" + serialVersionUID +
				", topicinfo=" + topicinfo +
				", pagebar=" + pagebar +
				'}';
	}
}
