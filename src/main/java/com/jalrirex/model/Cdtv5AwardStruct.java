package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's shake prizes: the prize records.
 */
public class Cdtv5AwardStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Cdtv5MyAwardStruct> lists;

	public List<Cdtv5MyAwardStruct> getLists() {
		return lists;
	}

	public void setLists(List<Cdtv5MyAwardStruct> lists) {
		this.lists = lists;
	}
}
