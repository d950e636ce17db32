/*
 * Pairs a current CategoryStruct with a list of CategoryStruct children. Neither getter wraps or
 * copies its value, so both return null until set.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 专题栏目信息
 */
public class ZhuanTiInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 专题子栏目
	 */
	private List<CategoryStruct> children;
	/**
	 * 当前专题信息
	 */
	private CategoryStruct nowcat;

	public ZhuanTiInfo(List<CategoryStruct> children, CategoryStruct nowcat) {
		this.children = children;
		this.nowcat = nowcat;
	}

	public ZhuanTiInfo() {

	}

	public List<CategoryStruct> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryStruct> children) {
		this.children = children;
	}

	/**
	 * The accessors use the name NowCat while the field is nowcat, so code that looks up the field
	 * by name must use the lower-case form.
	 */
	public CategoryStruct getNowCat() {
		return nowcat;
	}

	public void setNowCat(CategoryStruct nowcat) {
		this.nowcat = nowcat;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "ZhuanTiInfo [children=" + children + ", nowcat=" + nowcat + "]";
	}

}
