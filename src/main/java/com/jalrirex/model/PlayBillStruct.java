/*
 * Holds one day's programme schedule: ids, a title, two date strings, a weekday, a comment flag
 * and the list of slots. Each string getter returns StringTool.getNoNullString of its field. The
 * slot list is returned exactly as stored, so it stays null until setBillcontent is called.
 * weekAndDatStr joins the display date and the weekday, and it is the only method that combines
 * fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;

//节目单对象
public class PlayBillStruct implements Serializable {

	private String id; // 节目单id
	private String catid; // 栏目id
	private String title; // 标题
	private String playdate; // 播出日期
	private String playdate2; // 播出日期（显示用）
	private String week; // 星期
	private String allow_comment; // 是否允许评论
	/**
	 * Callers share this reference, because getBillcontent returns it without copying. Adding to
	 * or removing from the returned list changes this schedule.
	 */
	private ArrayList<PlayBillItemStruct> billcontent; // 节目单片段

	/**
	 * Only playdate2 is used here. The playdate field is never read by this method.
	 */
	public String weekAndDatStr() {
		// Reads through the getters, so a missing date or week contributes empty text. No separator is added, so
		// "03-05" and "Mon" give "03-05Mon".
		StringBuffer sb = new StringBuffer(getPlaydate2());
		sb.append(getWeek());
		return sb.toString();
	}

	public String getId() {
		return StringTool.getNoNullString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatid() {
		return StringTool.getNoNullString(catid);
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPlaydate() {
		return StringTool.getNoNullString(playdate);
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public String getWeek() {
		return StringTool.getNoNullString(week);
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getPlaydate2() {
		return StringTool.getNoNullString(playdate2);
	}

	public void setPlaydate2(String playdate2) {
		this.playdate2 = playdate2;
	}

	public String getAllow_comment() {
		return StringTool.getNoNullString(allow_comment);
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public ArrayList<PlayBillItemStruct> getBillcontent() {
		return billcontent;
	}

	public void setBillcontent(ArrayList<PlayBillItemStruct> billcontent) {
		this.billcontent = billcontent;
	}

}
