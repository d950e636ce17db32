/*
 * Models one saved address: an owner id, province, city and area ids, a street address and a base
 * address, recipient name and phone, postcode, a default flag, and creation and modification
 * times. Instances come only from Java's default constructor and the setters, which store values
 * unchanged. Every String getter passes its field through StringTool.getNoNullString. No field is
 * checked or derived from another, so address, address_base and the region ids agree only if the
 * code that sets them keeps them so.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class UserAddress implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id ;//地址id
	private String userid ;//用户id
	private String province_id ;//省id
	private String city_id ;//市id
	private String area_id ;//区id
	private String address ;//详细地址
	private String name ;//收件人姓名
	private String mobile ;//收件人手机号
	private String postcode ;//邮编
	/**
	 * Stored as a primitive boolean, so a new instance reports false until setIs_default(true) is
	 * called. A numeric 0 or 1 from outside must be turned into a boolean before it is passed in.
	 */
	private boolean is_default ;//是否默认地址，0=否，1=是
	private String created_at ;//创建时间
	private String modified_at ;//修改时间
	private String address_base ;//地址基础地址
			
	public String getId() {
		return StringTool.getNoNullString(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return StringTool.getNoNullString(userid);
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getProvince_id() {
		return StringTool.getNoNullString(province_id);
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getCity_id() {
		return StringTool.getNoNullString(city_id);
	}
	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	public String getArea_id() {
		return StringTool.getNoNullString(area_id);
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getAddress() {
		return StringTool.getNoNullString(address);
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName() {
		return StringTool.getNoNullString(name);
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return StringTool.getNoNullString(mobile);
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPostcode() {
		return StringTool.getNoNullString(postcode);
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	/**
	 * The boolean getter uses the is prefix in front of the field name. Renaming either the field
	 * or this method changes the bean property name that reflection-based tools derive from it.
	 */
	public boolean isIs_default() {
		return is_default;
	}
	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}
	public String getCreated_at() {
		return StringTool.getNoNullString(created_at);
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getModified_at() {
		return StringTool.getNoNullString(modified_at);
	}
	public void setModified_at(String modified_at) {
		this.modified_at = modified_at;
	}
	public String getAddress_base() {
		return StringTool.getNoNullString(address_base);
	}
	public void setAddress_base(String address_base) {
		this.address_base = address_base;
	}
	/**
	 * Instance getter for the class constant, so it always returns 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Prints the static serialVersionUID first, always 1, then the raw fields. is_default
		// prints as true or false, and unset Strings print as null rather than the getters'
		// values.
		return "UserAddress{" +
				"serialVersionUID=" + serialVersionUID +
				", id='" + id + '\'' +
				", userid='" + userid + '\'' +
				", province_id='" + province_id + '\'' +
				", city_id='" + city_id + '\'' +
				", area_id='" + area_id + '\'' +
				", address='" + address + '\'' +
				", name='" + name + '\'' +
				", mobile='" + mobile + '\'' +
				", postcode='" + postcode + '\'' +
				", is_default=" + is_default +
				", created_at='" + created_at + '\'' +
				", modified_at='" + modified_at + '\'' +
				", address_base='" + address_base + '\'' +
				'}';
	}
}
