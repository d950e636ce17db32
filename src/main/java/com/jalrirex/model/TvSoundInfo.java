/*
 * Bundles an int flag and a msg, the id held in soundEnterNowId, and two lists of TvSound. Unlike
 * the TvSound it carries, it does not implement Serializable. Its only constructor takes all five
 * values, so Java supplies no no-arg constructor and code that creates one must pass every value.
 * The fields are public, and the list getters return the stored List itself rather than a copy.
 * Changes made through a returned list, or by writing a field directly, are seen by every holder
 * of this object.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.util.List;

public class TvSoundInfo {
	public int flag;
	public String msg;
	public String soundEnterNowId;
	public List<TvSound> soundEnterList;
	public List<TvSound> soundResultList;
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public String getMsg() {
		return StringTool.getNoNullString(msg);
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getSoundEnterNowId() {
		return StringTool.getNoNullString(soundEnterNowId);
	}
	public void setSoundEnterNowId(String soundEnterNowId) {
		this.soundEnterNowId = soundEnterNowId;
	}
	/**
	 * Unlike getMsg, the list getters apply no null handling, so an unset list comes back as null.
	 */
	public List<TvSound> getSoundEnterList() {
		return soundEnterList;
	}
	public void setSoundEnterList(List<TvSound> soundEnterList) {
		this.soundEnterList = soundEnterList;
	}
	public List<TvSound> getSoundResultList() {
		return soundResultList;
	}
	public void setSoundResultList(List<TvSound> soundResultList) {
		this.soundResultList = soundResultList;
	}
	public TvSoundInfo(int flag, String msg, String soundEnterNowId,
			List<TvSound> soundEnterList, List<TvSound> soundResultList) {
		super();
		this.flag = flag;
		this.msg = msg;
		this.soundEnterNowId = soundEnterNowId;
		this.soundEnterList = soundEnterList;
		this.soundResultList = soundResultList;
	}
	@Override
	public String toString() {
		return "TvSoundInfo [flag=" + flag + ", msg=" + msg
				+ ", soundEnterNowId=" + soundEnterNowId + ", soundEnterList="
				+ soundEnterList + ", soundResultList=" + soundResultList + "]";
	}
	
}
