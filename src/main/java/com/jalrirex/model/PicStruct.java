/*
 * Pairs an image url with its alt text. The value can be built empty and filled through setters,
 * or built in one step through the two-argument constructor.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class PicStruct implements Serializable{
	private static final long serialVersionUID = 1L;
	public String url;  //图片地址
	public String alt;      //图片描述
	public String getUrl() {
		// This getter and getAlt both route the field through StringTool.getNoNullString, whereas
		// toString prints the raw fields.
		return StringTool.getNoNullString(url) ;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAlt() {
		return StringTool.getNoNullString(alt) ;
	}
	public void setAlt(String alt) {
		this.alt = alt;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Leaves url and alt null until the setters are called.
	 */
	public PicStruct(){
		
	}
	public PicStruct(String url,String alt){
		this.url = url;
		this.alt = alt;
	}
	@Override
	public String toString() {
		return "PicStruct [url=" + url + ", alt=" + alt + "]";
	}
	
}
