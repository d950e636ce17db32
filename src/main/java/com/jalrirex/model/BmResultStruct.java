/*
 * Holds a sign-up result: account number, participant count and a prompt message, with the account
 * and message getters passing through StringTool.getNoNullString. num is a double, so callers
 * showing it as a whole count must convert it, for example 12.0 to 12.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 
 * @ClassName: BmResultStruct.java
 * @Description: 报名结果类，account报名号，num报名人数，message返回的提示信息
 */
public class BmResultStruct implements Serializable {

	public String account;
	public double num;
	// 提示信息
	public String message = null;

	public String getAccount() {
		return StringTool.getNoNullString(account);
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public double getNum() {
		return num;
	}

	public void setNum(double num) {
		this.num = num;
	}

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BmResultStruct [account=" + account + ", num=" + num
				+ ", message=" + message + "]";
	}
}
