/*
 * Serializable holder for two public lists of TvInfo, tv and radio, whose plain getters and
 * setters keep the caller's list.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;

import java.io.Serializable;
import java.util.List;

public class TvFmStruct implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<TvInfo> tv = null;
	public List<TvInfo> radio = null;

	public List<TvInfo> getTv() {
		return tv;
	}

	public void setTv(List<TvInfo> tv) {
		this.tv = tv;
	}

	public List<TvInfo> getRadio() {
		return radio;
	}

	public void setRadio(List<TvInfo> radio) {
		this.radio = radio;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	/** 电视或广播列表是否不为空 */
	public boolean isNotNull() {
		// True when either list passes ObjTool.isNotNull; it returns false only when both fail.
		return ObjTool.isNotNull(tv) || ObjTool.isNotNull(radio);
	}

	
}
