/*
 * Serializable bean holding five string fields and one Integer, infogetor. The string getters pass
 * their field through StringTool.getNoNullString, while the Integer getter returns the stored
 * object as is.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class SystemInfoOther implements Serializable{
	private static final long serialVersionUID = 1L;
	private String panda = null;
	private String shuangbai = null;
	
	private String nianhua_cai = null;
	private String nianhua_guanlian = null;
	private String nianhua_huan = null;
	
	/**
	 * Starts at 0, but the setter accepts null and getInfogetor returns whatever was stored. A
	 * caller that unboxes the result into an int therefore gets a NullPointerException after
	 * setInfogetor(null).
	 */
	private Integer infogetor = 0;
	
	public String getPanda() {
		return StringTool.getNoNullString(this.panda);
	}

	public void setPanda(String panda) {
		this.panda = panda;
	}

	public String getShuangbai() {
		return StringTool.getNoNullString(this.shuangbai);
	}

	public void setShuangbai(String shuangbai) {
		this.shuangbai = shuangbai;
	}

	public String getNianhua_cai() {
		return StringTool.getNoNullString(this.nianhua_cai);
	}

	public void setNianhua_cai(String nianhua_cai) {
		this.nianhua_cai = nianhua_cai;
	}

	public String getNianhua_guanlian() {
		return StringTool.getNoNullString(this.nianhua_guanlian);
	}

	public void setNianhua_guanlian(String nianhua_guanlian) {
		this.nianhua_guanlian = nianhua_guanlian;
	}

	public String getNianhua_huan() {
		return StringTool.getNoNullString(this.nianhua_huan);
	}

	public void setNianhua_huan(String nianhua_huan) {
		this.nianhua_huan = nianhua_huan;
	}
	
	/**
	 * Exposes the static constant 1 through an instance.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public Integer getInfogetor() {
		return infogetor;
	}
	public void setInfogetor(Integer infogetor) {
		this.infogetor = infogetor;
	}
	@Override
	public String toString() {
		// Prints the raw fields rather than the getter results.
		return "SystemInfoOther [panda=" + panda + ", shuangbai=" + shuangbai
				+ ", nianhua_cai=" + nianhua_cai + ", nianhua_guanlian="
				+ nianhua_guanlian + ", nianhua_huan=" + nianhua_huan
				+ ", infogetor=" + infogetor + "]";
	}
}
