/*
 * Holds a city and an area, each by name and id, plus an address, and every getter passes its
 * field through StringTool.getNoNullString. It does not implement Serializable, so Java
 * serialization rejects it on its own and also as a field of a Serializable model.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

/**
 * 城市和区域
 */
public class AreaStruct {

	/**
	 * 城市名称
	 */
	private String city_name;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 区域id
	 */
	private String area_id;

	/**
	 * 城市id
	 */
	private String city_id;

	public String getCity_name() {
		return StringTool.getNoNullString(city_name);
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getAddress() {
		return StringTool.getNoNullString(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_id() {
		return StringTool.getNoNullString(area_id);
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getCity_id() {
		return StringTool.getNoNullString(city_id);
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

}
