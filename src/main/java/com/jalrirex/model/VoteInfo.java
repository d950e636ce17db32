/*
 * Holds the summary of a vote subject: ids, title, dates, description, guest and WeChat flags, and
 * a mobile link. It can be filled all at once through the ten-argument constructor, or field by
 * field through the no-argument constructor and the setters. Each string getter passes its value
 * through StringTool.getNoNullString, while toString reads the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * @desc 投票内容解析
 */
public class VoteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 主题ID
	 */
	private String subjectid;
	/**
	 * 专题ID
	 */
	private String siteid;
	/**
	 * 主题
	 */
	private String subject;
	/**
	 * 添加时间
	 */
	private String addtime;
	/**
	 * 开始时间
	 */
	private String fromdate;
	/**
	 * 截止时间
	 */
	private String todate;
	/**
	 * 简介
	 */
	private String description;
	/**
	 * 是否允许手机用户投票
	 */
	private String allowguest;
	/**
	 * 是否支持微信投票
	 * 0系统默认,1不支持,2支持
	 */
	private String enabled;
	/**
	 * 微信投票链接
	 */
	private String mob_url;

	/**
	 * Arguments are assigned in the order listed, and all of them are Strings, so swapping two
	 * adjacent arguments at a call site still compiles without error.
	 */
	public VoteInfo(
			String subjectid,
			String siteid,
			String subject,
			String addtime,
			String fromdate,
			String todate,
			String description,
			String allowguest,
			String enabled,
			String mob_url) {
		this.subjectid = subjectid;
		this.siteid = siteid;
		this.subject = subject;
		this.addtime = addtime;
		this.fromdate = fromdate;
		this.todate = todate;
		this.description = description;
		this.allowguest = allowguest;
		this.enabled = enabled;
		this.mob_url = mob_url;

	}

	/**
	 * This leaves every field null, though the getters still pass each value through
	 * StringTool.getNoNullString.
	 */
	public VoteInfo() {
	}

	public String getSubjectid() {
		return StringTool.getNoNullString(subjectid);
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSiteid() {
		return StringTool.getNoNullString(siteid);
	}

	public void setSiteid(String siteid) {
		this.siteid = siteid;
	}

	public String getSubject() {
		return StringTool.getNoNullString(subject);
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAddtime() {
		return StringTool.getNoNullString(addtime);
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getFromdate() {
		return StringTool.getNoNullString(fromdate);
	}

	public void setFromdate(String fromdate) {
		this.fromdate = fromdate;
	}

	public String getTodate() {
		return StringTool.getNoNullString(todate);
	}

	public void setTodate(String todate) {
		this.todate = todate;
	}

	public String getDescription() {
		return StringTool.getNoNullString(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAllowguest() {
		return StringTool.getNoNullString(allowguest);
	}

	public void setAllowguest(String allowguest) {
		this.allowguest = allowguest;
	}
	
	public String getEnabled() {
		return StringTool.getNoNullString(enabled);
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * The link is held and returned as text; the getter neither checks nor builds it.
	 */
	public String getMob_url() {
		return StringTool.getNoNullString(mob_url);
	}

	public void setMob_url(String mob_url) {
		this.mob_url = mob_url;
	}
	
	/**
	 * This returns the literal 1L instead of reading serialVersionUID, so the two must be changed
	 * together.
	 */
	public long getSerialversionuid() {
		return 1L;
	}


	/**
	 * This reads the raw fields, so unset values print as null.
	 */
	@Override
	public String toString() {
		return "VoteInfo [subjectid=" + subjectid + ", siteid=" + siteid
				+ ", subject=" + subject + ", addtime=" + addtime
				+ ", fromdate=" + fromdate + ", todate=" + todate
				+ ", description=" + description + ", allowguest=" + allowguest
				+ ", enabled=" + enabled + 
				", mob_url=" + mob_url + "]";
	}

	
}
