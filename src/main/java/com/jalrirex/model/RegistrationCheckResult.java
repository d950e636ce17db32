/*
 * Holds the outcome of one check: a boolean, a message and a count string. The string getters use
 * StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class RegistrationCheckResult implements Serializable{
	private static final long serialVersionUID = 1L ;
	/**
	 * Defaults to false. It is read through is_qiandao(), and toString does not include it.
	 */
	public boolean is_qiandao;
	public String message;
	/**
	 * Kept as a string. Callers must convert it to do any arithmetic.
	 */
	public String lianxu;
	@Override
	public String toString() {
		return "RegistrationCheckResult [message=" + message + ", lianxu="
				+ lianxu + "]";
	}
	public String getMessage() {
		return StringTool.getNoNullString(message);
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getLianxu() {
		return StringTool.getNoNullString(lianxu);
	}
	public void setLianxu(String lianxu) {
		this.lianxu = lianxu;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	public boolean is_qiandao() {
		return is_qiandao;
	}
	public void setIs_qiandao(boolean is_qiandao) {
		this.is_qiandao = is_qiandao;
	}
	
}
