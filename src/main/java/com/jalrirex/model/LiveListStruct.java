/*
 * Wraps a public list of LiveStruct categories; the getter returns that same list reference, the
 * no-argument constructor leaves it null, and toString prints it through the list's own toString.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class LiveListStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	public List<LiveStruct> lists;

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<LiveStruct> getLists() {
		return lists;
	}

	public void setLists(List<LiveStruct> lists) {
		this.lists = lists;
	}

	public LiveListStruct() {
		super();
	}

	@Override
	public String toString() {
		return "LiveListStruct [lists=" + lists + "]";
	}

}
