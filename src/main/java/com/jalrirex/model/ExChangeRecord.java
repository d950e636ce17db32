/*
 * Plain serializable record of one redemption: public fields hold ids, counts, gold, time,
 * pictures and a pickup flag, and getters and setters read and write them directly. String getters
 * pass values through StringTool.getNoNullString, while numeric, boolean and array getters return
 * the raw field.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class ExChangeRecord implements Serializable {

	/**
	 * Fixed at 1L so Java serialization does not derive the id from the class shape;
	 * getSerialversionuid returns this same constant.
	 */
	private static final long serialVersionUID = 1L;
	
	public String freId;//string[32] 兑换ID
	public String fuUid;//string[32] 用户ID
	public String fcId;//string[32] 兑换卷id
	public String freOrderid;//string[32]用户的订单id(如果没有兑换过，就不会返回该值)
	public String faId;//string[32]礼品活动id
	public String faTitle;//string[32] 兑换的奖品活动名字
	public String fuMobile;//string[32] 用户手机号
	/**
	 * The int and long fields default to 0 when unset, so a stored 0 cannot be told apart from a
	 * missing value.
	 */
	public int freNumber;//int(4)      兑换数量
	public long freGold;//int(8)         兑换的金币数
	public long freTime;//int(8)         兑换时间
	/**
	 * The array is stored and returned by reference, so changes made through getFaPics alter this
	 * record.
	 */
	public String [] faPics;//faPics[string,255]  活动图片，只有列表才放回   活动图片 ，以逗号分隔
	/**
	 * A primitive, so an unset record reads as false.
	 */
	public boolean freIfget;//待领取/已领取  0false为待领取，1true为已领取

	public String getFreId() {
		return StringTool.getNoNullString(freId);
	}

	public void setFreId(String freId) {
		this.freId = freId;
	}

	public String getFuUid() {
		return StringTool.getNoNullString(fuUid);
	}

	public void setFuUid(String fuUid) {
		this.fuUid = fuUid;
	}

	public String getFcId() {
		return StringTool.getNoNullString(fcId);
	}

	public void setFcId(String fcId) {
		this.fcId = fcId;
	}

	public String getFreOrderid() {
		return StringTool.getNoNullString(freOrderid);
	}

	public void setFreOrderid(String freOrderid) {
		this.freOrderid = freOrderid;
	}

	public String getFaId() {
		return StringTool.getNoNullString(faId);
	}

	public void setFaId(String faId) {
		this.faId = faId;
	}

	public String getFaTitle() {
		return StringTool.getNoNullString(faTitle);
	}

	public void setFaTitle(String faTitle) {
		this.faTitle = faTitle;
	}

	public String getFuMobile() {
		return StringTool.getNoNullString(fuMobile);
	}

	public void setFuMobile(String fuMobile) {
		this.fuMobile = fuMobile;
	}

	public int getFreNumber() {
		return freNumber;
	}

	public void setFreNumber(int freNumber) {
		this.freNumber = freNumber;
	}

	public long getFreGold() {
		return freGold;
	}

	public void setFreGold(long freGold) {
		this.freGold = freGold;
	}

	public long getFreTime() {
		return freTime;
	}

	public void setFreTime(long freTime) {
		this.freTime = freTime;
	}

	public String[] getFaPics() {
		return faPics;
	}

	public void setFaPics(String[] faPics) {
		this.faPics = faPics;
	}

	public boolean isFreIfget() {
		return freIfget;
	}

	public void setFreIfget(boolean freIfget) {
		this.freIfget = freIfget;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}
}
