/*
 * Holds a message together with a list of RegistrationGoods entries. The message getter uses
 * StringTool, while the list is returned exactly as stored.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class RegistrationInfo implements Serializable{
	private static final long serialVersionUID = 1L ;
	/**
	 * Null until set. getGetinfo returns this reference without copying it.
	 */
	public List<RegistrationGoods> getinfo;
	public String message;
	public List<RegistrationGoods> getGetinfo() {
		return getinfo;
	}
	public void setGetinfo(List<RegistrationGoods> getinfo) {
		this.getinfo = getinfo;
	}
	public String getMessage() {
		return StringTool.getNoNullString(message) ;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "RegistrationInfo [getinfo=" + getinfo + ", message=" + message
				+ "]";
	}
	 
	
}
