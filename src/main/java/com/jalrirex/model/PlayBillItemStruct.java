package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * Holds one programme slot with a title, start and end times in seconds, display strings for those
 * times, and an int flag. The two time getters scale the stored seconds to milliseconds, while the
 * setters and toString work in seconds. This asymmetry means a value must never be copied straight
 * from a getter into a setter.
 */
public class PlayBillItemStruct implements Serializable{
	private static final long serialVersionUID = 1L;
	private String title ; //节目单标题
	private long start_time ;//节目单开始时间（秒）
	private long end_time ;	//节目单结束时间（秒）
	private String start_time_str ;	//节目单开始时间字符串
	private String end_time_str ;	//节目单结束时间字符串
	private String periodStr;//时段
	/**
	 * Starts at 0. This class gives no meaning to any other value.
	 */
	private int  flag=0;		//用于表示当前节目是否是要播的节目
	
	public String getTitle() {
		return StringTool.getNoNullString(title);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public long getStart_time() {
		// Converts the stored seconds to milliseconds. For example, after setStart_time(1600) this
		// returns 1600000, and passing that back into setStart_time would store 1600000 seconds.
		return start_time*1000;
	}
	public void setStart_time(long start_time) {
		// Expects seconds, not the milliseconds returned by getStart_time.
		this.start_time = start_time;
	}
	public long getEnd_time() {
		// Scales the stored seconds by 1000 in the same way getStart_time does.
		return end_time*1000;
	}
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}
	public String getStart_time_str() {
		return StringTool.getNoNullString(start_time_str);
	}
	public void setStart_time_str(String start_time_str) {
		this.start_time_str = start_time_str;
	}
	public String getEnd_time_str() {
		return StringTool.getNoNullString(end_time_str);
	}
	public void setEnd_time_str(String end_time_str) {
		this.end_time_str = end_time_str;
	}
	public String getPeriodStr() {
		return StringTool.getNoNullString(periodStr);
	}
	public void setPeriodStr(String periodStr) {
		this.periodStr = periodStr;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Prints start_time and end_time as the raw seconds, not the millisecond values the
		// getters return.
		return "PlayBillItemStruct [title=" + title + ", start_time="
				+ start_time + ", end_time=" + end_time + ", start_time_str="
				+ start_time_str + ", end_time_str=" + end_time_str
				+ ", periodStr=" + periodStr + ", flag=" + flag + "]";
	}
	
	
	
	
	
	
	
}
