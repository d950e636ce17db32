/*
 * Wraps a list of daily programme schedules. The list starts null and is passed in and out by
 * reference, without copying.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

public class PlayBillListStruct implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * The list is null until setLists is called. getLists returns this same reference.
	 */
	public List<PlayBillStruct> lists;

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<PlayBillStruct> getLists() {
		return lists;
	}

	public void setLists(List<PlayBillStruct> lists) {
		this.lists = lists;
	}

	@Override
	public String toString() {
		return "LiveListStruct [lists=" + lists + "]";
	}
	
}
