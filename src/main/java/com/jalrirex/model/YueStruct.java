/*
 * Holds a record with category and content ids, names, a numeric timeStamp and a separate time
 * string. The fields are public and also have getters, but only the string getters go through
 * StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

public class YueStruct {
	public String catID;
	public String conID;
	public String pdName;
	public String catName;
	/**
	 * timeStamp and time are set separately, and nothing in this class keeps them in agreement.
	 */
	public long timeStamp;
	public String time;
	
	public String getCatID() {
		return StringTool.getNoNullString(catID);
	}
	public void setCatID(String catID) {
		this.catID = catID;
	}
	public String getConID() {
		return StringTool.getNoNullString(conID);
	}
	public void setConID(String conID) {
		this.conID = conID;
	}
	public String getPdName() {
		return StringTool.getNoNullString(pdName);
	}
	public void setPdName(String pdName) {
		this.pdName = pdName;
	}
	public String getCatName() {
		return StringTool.getNoNullString(catName);
	}
	public void setCatName(String catName) {
		this.catName = catName;
	}
	public long getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	public String getTime() {
		return StringTool.getNoNullString(time);
	}
	public void setTime(String time) {
		this.time = time;
	}
}
