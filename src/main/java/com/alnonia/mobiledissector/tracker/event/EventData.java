/*
 * Plain holder for one open event's action, category, label, integer value and start time.
 * EventCache.startEvent fills it and endEvent reads it back to build the recorded entity; none of
 * the setters check their input.
 */
package com.alnonia.mobiledissector.tracker.event;

import java.util.Date;

public class EventData {
	private String action;
	private String category;
	private String label;
	private int value;
	private Date startTime;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date date) {
		this.startTime = date;
	}

}
