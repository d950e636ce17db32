/*
 * Serializable answer for the culture calendar that pairs one year and month with the day numbers
 * in that month that have events.
 */
package com.jalrirex.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * 文化日历：某年某月有活动的日子
 */
public class CandoCultureResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private int year;
	private int month;
	/**
	 * The getter returns this same list object, so changes a caller makes to it show up here.
	 */
	private List<Integer> days;

	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public List<Integer> getDays() {
		return days;
	}
	public void setDays(List<Integer> days) {
		this.days = days;
	}
}
