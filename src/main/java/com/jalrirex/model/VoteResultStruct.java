/*
 * Holds the prompt a vote request returns: a type code and message text, both stored as set and
 * read back through StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * @desc 投票返回结果解析
 */
public class VoteResultStruct implements Serializable {

	/**
	 * 提示信息类型
	 * 0系统,1用户
	 */
	private String type;
	/**
	 * 提示信息
	 */
	private String message;
	
	public String getType() {
		return StringTool.getNoNullString(type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return StringTool.getNoNullString(message);
	}
	public void setMessage(String message) {
		this.message = message;
	}
  
}
