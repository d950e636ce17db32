/*
 * Holds one LBS point record: title, BdLocation coordinates, city, province and district, address,
 * tags, phone, uid, coordinate type, distance and weight, plus a local int icon id. Fields are
 * public and also reachable through getters. String getters go through StringTool.getNoNullString,
 * while getLocation and getIconID return raw values. An instance is built empty or filled all at
 * once by the sixteen-argument constructor.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 百度云LBS点信息
 */
public class BaiDuPointInfo implements Serializable {

	/**
	 * 坐标点名称
	 */
	public String title;

	/**
	 * 经纬度
	 */
	public BdLocation location;

	/**
	 * 地域名字段
	 */
	public String city;

	/**
	 * 创建时间
	 */
	public String create_time;

	/**
	 * 表id
	 */
	public String geotable_id;

	/**
	 * 地址字段
	 */
	public String address;

	/**
	 * 标签
	 */
	public String tags;
	/**
	 * 省
	 */
	public String province;

	/**
	 * 区域名
	 */
	public String district;

	/**
	 * Kept as a string, unlike iconID below, which is an int that neither constructor fills.
	 */
	public String icon_style_id;
	/**
	 * 电话
	 */
	public String phone;

	/**
	 * 用户ID
	 */
	public String uid;

	/**
	 * 坐标类型
	 */
	public String coord_type;
	public String type;

	/**
	 * Distance and weight are strings, so numeric sorting or comparison needs parsing; as strings,
	 * "10" would sort before "9".
	 */
	public String distance;

	/**
	 * 权重
	 */
	public String weight;
	
	/**
	 * 图标资源ID
	 */
	public int iconID;

	
	/**
	 * Leaves every reference field null and iconID at 0, for setters or deserialization to fill.
	 */
	public BaiDuPointInfo() {
	}

	/**
	 * Copies the arguments in declaration order. A positional mix-up between the many String
	 * parameters still compiles, so match the order title, location, city, create_time,
	 * geotable_id, address, tags, province, district, icon_style_id, phone, uid, coord_type, type,
	 * distance, weight. iconID is not a parameter and stays 0.
	 */
	public BaiDuPointInfo(String title, BdLocation location, String city,
			String create_time, String geotable_id, String address,
			String tags, String province, String district,
			String icon_style_id, String phone, String uid, String coord_type,
			String type, String distance, String weight) {
		super();
		this.title = title;
		this.location = location;
		this.city = city;
		this.create_time = create_time;
		this.geotable_id = geotable_id;
		this.address = address;
		this.tags = tags;
		this.province = province;
		this.district = district;
		this.icon_style_id = icon_style_id;
		this.phone = phone;
		this.uid = uid;
		this.coord_type = coord_type;
		this.type = type;
		this.distance = distance;
		this.weight = weight;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the BdLocation reference itself, which may be null, rather than a defaulted value
	 * like the string getters.
	 */
	public BdLocation getLocation() {
		return location;
	}

	public void setLocation(BdLocation location) {
		this.location = location;
	}

	public String getCity() {
		return StringTool.getNoNullString(city);
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCreate_time() {
		return StringTool.getNoNullString(create_time);
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getGeotable_id() {
		return StringTool.getNoNullString(geotable_id);
	}

	public void setGeotable_id(String geotable_id) {
		this.geotable_id = geotable_id;
	}

	public String getAddress() {
		return StringTool.getNoNullString(address);
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTags() {
		return StringTool.getNoNullString(tags);
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getProvince() {
		return StringTool.getNoNullString(province);
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return StringTool.getNoNullString(district);
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getIcon_style_id() {
		return StringTool.getNoNullString(icon_style_id);
	}

	public void setIcon_style_id(String icon_style_id) {
		this.icon_style_id = icon_style_id;
	}

	public String getPhone() {
		return StringTool.getNoNullString(phone);
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUid() {
		return StringTool.getNoNullString(uid);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCoord_type() {
		return StringTool.getNoNullString(coord_type);
	}

	public void setCoord_type(String coord_type) {
		this.coord_type = coord_type;
	}

	public String getType() {
		return StringTool.getNoNullString(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistance() {
		return StringTool.getNoNullString(distance);
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getWeight() {
		return StringTool.getNoNullString(weight);
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Returns 0 until setIconID is called or the public field is assigned, since neither
	 * constructor sets it.
	 */
	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

	/**
	 * Lists every field except iconID and prints the raw values, so nulls appear as "null".
	 */
	@Override
	public String toString() {
		return "BaiDuPointInfo [title=" + title + ", location=" + location
				+ ", city=" + city + ", create_time=" + create_time
				+ ", geotable_id=" + geotable_id + ", address=" + address
				+ ", tags=" + tags + ", province=" + province + ", district="
				+ district + ", icon_style_id=" + icon_style_id + ", phone="
				+ phone + ", uid=" + uid + ", coord_type=" + coord_type
				+ ", type=" + type + ", distance=" + distance + ", weight="
				+ weight + "]";
	}
	
	
}
