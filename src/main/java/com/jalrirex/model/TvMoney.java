/*
 * Holds a gold-point record identified by fum_id, fu_uid and fc_id: the amount added this time, a
 * running total, this and last period's weekly and monthly gains, the period stamps, a creation
 * time and an exchange count. An instance is filled field by field through the setters or public
 * fields, or all at once through the thirteen-argument constructor. The class does no arithmetic
 * and no checks, so any link between fum_gold, fum_gold_total and the period figures is kept by
 * whatever code fills it. String getters pass values through StringTool.getNoNullString, while
 * toString prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class TvMoney implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public, so other code can read or write them directly and skip the getters'
	 * StringTool.getNoNullString step.
	 */
	public String fum_id ;//主键id
	public String fu_uid ;//用户id
	public String fc_id ;//网站id
	/**
	 * fum_gold and fum_gold_total are primitive longs, so an unset value reads as 0 rather than
	 * null. The weekly and monthly amounts below are Strings, so a caller that sums them must
	 * parse them first.
	 */
	public long fum_gold ;//本次增加
	public String fum_gold_this_week ;//本周增加
	public String fum_gold_this_month ;//本月增加
	public String fum_gold_last_week ;//上周增加
	public String fum_gold_last_month ;//上个月增加
	public String fum_count_time_week ;//统计时间【周】
	public String fum_count_time_month ;//统计时间【月】
	public String fum_create_time ;//创建时间
	public String fum_exchange_times ;//兑换次数
	public long fum_gold_total;//总积分
	public String getFum_id() {
		return StringTool.getNoNullString(fum_id);
	}
	public void setFum_id(String fum_id) {
		this.fum_id = fum_id;
	}
	public String getFu_uid() {
		return StringTool.getNoNullString(fu_uid);
	}
	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}
	public String getFc_id() {
		return StringTool.getNoNullString(fc_id);
	}
	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}
	public long getFum_gold() {
		return fum_gold;
	}
	public void setFum_gold(long fum_gold) {
		this.fum_gold = fum_gold;
	}
	public long getFum_gold_total() {
		return fum_gold_total;
	}
	public void setFum_gold_total(long fum_gold_total) {
		this.fum_gold_total = fum_gold_total;
	}
	public String getFum_gold_this_week() {
		return StringTool.getNoNullString(fum_gold_this_week);
	}
	public void setFum_gold_this_week(String fum_gold_this_week) {
		this.fum_gold_this_week = fum_gold_this_week;
	}
	public String getFum_gold_this_month() {
		return StringTool.getNoNullString(fum_gold_this_month);
	}
	public void setFum_gold_this_month(String fum_gold_this_month) {
		this.fum_gold_this_month = fum_gold_this_month;
	}
	public String getFum_gold_last_week() {
		return StringTool.getNoNullString(fum_gold_last_week);
	}
	public void setFum_gold_last_week(String fum_gold_last_week) {
		this.fum_gold_last_week = fum_gold_last_week;
	}
	public String getFum_gold_last_month() {
		return StringTool.getNoNullString(fum_gold_last_month);
	}
	public void setFum_gold_last_month(String fum_gold_last_month) {
		this.fum_gold_last_month = fum_gold_last_month;
	}
	public String getFum_count_time_week() {
		return StringTool.getNoNullString(fum_count_time_week);
	}
	public void setFum_count_time_week(String fum_count_time_week) {
		this.fum_count_time_week = fum_count_time_week;
	}
	public String getFum_count_time_month() {
		return StringTool.getNoNullString(fum_count_time_month);
	}
	public void setFum_count_time_month(String fum_count_time_month) {
		this.fum_count_time_month = fum_count_time_month;
	}
	public String getFum_create_time() {
		return StringTool.getNoNullString(fum_create_time);
	}
	public void setFum_create_time(String fum_create_time) {
		this.fum_create_time = fum_create_time;
	}
	public String getFum_exchange_times() {
		return StringTool.getNoNullString(fum_exchange_times);
	}
	public void setFum_exchange_times(String fum_exchange_times) {
		this.fum_exchange_times = fum_exchange_times;
	}
	/**
	 * Arguments follow field declaration order, with fum_gold_total moved to the end. Most
	 * parameters are Strings, so swapping two of them still compiles, and callers must keep this
	 * order.
	 */
	public TvMoney(String fum_id, String fu_uid, String fc_id, long fum_gold,
			String fum_gold_this_week, String fum_gold_this_month,
			String fum_gold_last_week, String fum_gold_last_month,
			String fum_count_time_week, String fum_count_time_month,
			String fum_create_time, String fum_exchange_times,
			long fum_gold_total) {
		super();
		this.fum_id = fum_id;
		this.fu_uid = fu_uid;
		this.fc_id = fc_id;
		this.fum_gold = fum_gold;
		this.fum_gold_this_week = fum_gold_this_week;
		this.fum_gold_this_month = fum_gold_this_month;
		this.fum_gold_last_week = fum_gold_last_week;
		this.fum_gold_last_month = fum_gold_last_month;
		this.fum_count_time_week = fum_count_time_week;
		this.fum_count_time_month = fum_count_time_month;
		this.fum_create_time = fum_create_time;
		this.fum_exchange_times = fum_exchange_times;
		this.fum_gold_total = fum_gold_total;
	}
	/**
	 * Instance getter for the class constant, so it returns 1L whatever the object holds.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Needed for building an empty instance, because declaring the thirteen-argument constructor
	 * removes Java's implicit no-arg one. Strings start null and longs start at 0.
	 */
	public TvMoney() {
		super();
	}
	@Override
	public String toString() {
		// Reads fields directly rather than through the getters, so unset Strings print as null.
		// fum_gold_total is printed right after fum_gold, not in declaration order.
		return "TvMoney [fum_id=" + fum_id + ", fu_uid=" + fu_uid + ", fc_id="
				+ fc_id + ", fum_gold=" + fum_gold + ", fum_gold_total="
				+ fum_gold_total + ", fum_gold_this_week="
				+ fum_gold_this_week + ", fum_gold_this_month="
				+ fum_gold_this_month + ", fum_gold_last_week="
				+ fum_gold_last_week + ", fum_gold_last_month="
				+ fum_gold_last_month + ", fum_count_time_week="
				+ fum_count_time_week + ", fum_count_time_month="
				+ fum_count_time_month + ", fum_create_time="
				+ fum_create_time + ", fum_exchange_times="
				+ fum_exchange_times + "]";
	}
	
}
