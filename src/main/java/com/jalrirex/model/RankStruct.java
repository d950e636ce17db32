/*
 * Pairs one ranking row, myrow, with a list of rows, listrow. Both start null and are returned by
 * reference.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RankStruct implements Serializable {
	/**
	 * A row kept apart from listrow. Nothing here checks whether the same row also appears in the
	 * list.
	 */
	public RankItemStruct myrow;
	public ArrayList<RankItemStruct> listrow;

	public RankItemStruct getMyrow() {
		return myrow;
	}

	public void setMyrow(RankItemStruct myrow) {
		this.myrow = myrow;
	}

	public ArrayList<RankItemStruct> getListrow() {
		return listrow;
	}

	public void setListrow(ArrayList<RankItemStruct> listrow) {
		this.listrow = listrow;
	}

	@Override
	public String toString() {
		return "RankStruct{" +
				"myrow=" + myrow +
				", listrow=" + listrow +
				'}';
	}
}
