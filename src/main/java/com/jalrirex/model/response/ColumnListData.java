/*
 * Wraps a list of CategoryStruct children together with a Nowcat value.
 */
package com.jalrirex.model.response;

import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.Nowcat;

import java.io.Serializable;
import java.util.List;

public class ColumnListData implements Serializable {

	/**
	 * The explicit value 1 keeps serialized data compatible across compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	// 频道栏目
	private List<CategoryStruct> children;
	private Nowcat now;

	

	/**
	 * Sets only children; now stays null until setNow is called.
	 */
	public ColumnListData(List<CategoryStruct> children) {
		super();
		this.children = children;
	}

	public ColumnListData() {
		super();
	}

	

	public List<CategoryStruct> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryStruct> children) {
		this.children = children;
	}

	/**
	 * Instance accessor for the static constant, so it always returns 1.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public Nowcat getNow() {
		return now;
	}

	public void setNow(Nowcat now) {
		this.now = now;
	}

	@Override
	public String toString() {
		return "ColumnListData [children=" + children + "]";
	}

}
