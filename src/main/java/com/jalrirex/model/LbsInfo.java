/*
 * Holds settings whose fields all start with lbs_: a region, a table id, a page size, a show-what
 * code, a location and two tag strings. The fields are public, so they can be set directly,
 * through setters, or all at once through the seven-argument constructor. The no-argument
 * constructor leaves every field null. String getters pass the stored value through
 * StringTool.getNoNullString, but the Integer getters return the raw value. toString reads the
 * fields directly rather than through the getters, so an unset field prints as null.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class LbsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String lbs_region;
	public String lbs_tableid;
	/**
	 * Boxed rather than int, so an unset page size stays null instead of defaulting to zero; a
	 * caller that unboxes it must check for null first.
	 */
	public Integer lbs_pagesize;
	public Integer lbs_showwhat;
	public String lbs_location;
	public String lbs_tag;//标签过滤
	public String lbs_showtag;

	public String getLbs_region() {
		return StringTool.getNoNullString(lbs_region);
	}

	public void setLbs_region(String lbs_region) {
		this.lbs_region = lbs_region;
	}

	public String getLbs_tableid() {
		return StringTool.getNoNullString(lbs_tableid);
	}

	public void setLbs_tableid(String lbs_tableid) {
		this.lbs_tableid = lbs_tableid;
	}

	public Integer getLbs_pagesize() {
		return lbs_pagesize;
	}

	public void setLbs_pagesize(Integer lbs_pagesize) {
		this.lbs_pagesize = lbs_pagesize;
	}

	public Integer getLbs_showwhat() {
		return lbs_showwhat;
	}

	public void setLbs_showwhat(Integer lbs_showwhat) {
		this.lbs_showwhat = lbs_showwhat;
	}

	public String getLbs_location() {
		return StringTool.getNoNullString(lbs_location);
	}

	public void setLbs_location(String lbs_location) {
		this.lbs_location = lbs_location;
	}

	public String getLbs_tag() {
		return StringTool.getNoNullString(lbs_tag);
	}

	public void setLbs_tag(String lbs_tag) {
		this.lbs_tag = lbs_tag;
	}

	public String getLbs_showtag() {
		return StringTool.getNoNullString(lbs_showtag);
	}

	public void setLbs_showtag(String lbs_showtag) {
		this.lbs_showtag = lbs_showtag;
	}

	/**
	 * Returns the fixed serialization id of 1; no field backs it as a bean property.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/** 参数含有lbs_region : <{lbs_region}> lbs_tableid : <{lbs_tableid}>
	 * lbs_pagesize : <{lbs_pagesize}> lbs_location : <{lbs_location}>
	 * lbs_showwhat : <{lbs_showwhat}> lbs_tag : <{lbs_tag}> lbs_showtag :
	 * <{lbs_showtag}> */
	public LbsInfo(String lbs_region, String lbs_tableid,
			Integer lbs_pagesize, Integer lbs_showwhat, String lbs_location,
			String lbs_tag, String lbs_showtag) {
		super();
		this.lbs_region = lbs_region;
		this.lbs_tableid = lbs_tableid;
		this.lbs_pagesize = lbs_pagesize;
		this.lbs_showwhat = lbs_showwhat;
		this.lbs_location = lbs_location;
		this.lbs_tag = lbs_tag;
		this.lbs_showtag = lbs_showtag;
	}

	public LbsInfo() {
		super();
	}

	@Override
	public String toString() {
		return "LbsInfo [lbs_region=" + lbs_region + ", lbs_tableid="
				+ lbs_tableid + ", lbs_pagesize=" + lbs_pagesize
				+ ", lbs_showwhat=" + lbs_showwhat + ", lbs_location="
				+ lbs_location + ", lbs_tag=" + lbs_tag + ", lbs_showtag="
				+ lbs_showtag + "]";
	}

}
