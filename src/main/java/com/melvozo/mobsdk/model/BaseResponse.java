/*
 * Base result model that holds the error code and text plus the request tag, request ID and accept
 * time shared by response models such as AdInfo.
 */
package com.melvozo.mobsdk.model;

public class BaseResponse {

	/**
	 * Starts at -1 until a setter assigns a code, so an unset response is distinguishable from one
	 * that received code 0.
	 */
	protected int errorCode = -1;
	protected String errorString;
	
    protected int requestTag;
    protected int requestId;
	protected String acceptTime;;
	public int getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorString() {
		return errorString;
	}
	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}
	
	public void setRequestTag(int requestTag){
		this.requestTag = requestTag;
	}
	public void setRequestId(int requestId){
		this.requestId = requestId;
	}
	
	public String getAcceptTime() {
		return acceptTime;
	}

	public void setAcceptTime(String mAccepTime) {
		this.acceptTime = mAccepTime;
	}
}
