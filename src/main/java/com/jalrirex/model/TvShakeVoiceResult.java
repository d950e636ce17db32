/*
 * Pairs a voicekey with a message. It is built either with both values at once or empty and then
 * filled by the setters. Getters pass each value through StringTool.getNoNullString, while
 * toString prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class TvShakeVoiceResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private String voicekey ;
	private String message ;

	/**
	 * Both values are stored as given, with no check for null or empty input.
	 */
	public TvShakeVoiceResult(String voicekey, String message) {
		super();
		this.voicekey = voicekey;
		this.message = message;
	}

	public TvShakeVoiceResult() {
		super();
	}

	public String getVoicekey() {
		return StringTool.getNoNullString(voicekey);
	}

	public void setVoicekey(String voicekey) {
		this.voicekey = voicekey;
	}

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "TvShakeVoiceResult [voicekey=" + voicekey + ", message="
				+ message + "]";
	}
}
