/*
 * Holds ten private String fields and declares no accessors or serialVersionUID, so Java computes
 * the serialization id from the class shape.
 */
package com.jalrirex.model;

import java.io.Serializable;

public class CultureModel implements Serializable {
	
	private String catid;   //类型id
	private String contenttype; //类型英文
	private String url;  //草根地址
	private String switch_type;
	private String switch_value_android;
	private String inputtime;
	private String updatetime;
	private String thumb;
	private String title;
	private String seriestotal;  //系列总集

}
