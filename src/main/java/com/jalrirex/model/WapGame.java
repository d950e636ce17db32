/*
 * Describes a game offered for download and launch: name, download address, package name, version
 * code, launch activity, button id, a succ value and a save path. The eight-argument constructor
 * sets every field. The no-argument constructor leaves the strings null and versionCode at 0. Each
 * string getter passes its value through StringTool.getNoNullString, while versionCode is an int
 * returned as it is.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class WapGame implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The parameter order differs from the field declaration order below. Seven of the eight
	 * parameters are Strings, so mismatched arguments still compile.
	 */
	public WapGame(String gameName, String downloadUrl, String packageName,
			int versionCode, String startActivityName, String buttonId,
			String succ,String saveFilePath) {
		super();
		this.gameName = gameName;
		this.downloadUrl = downloadUrl;
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.startActivityName = startActivityName;
		this.buttonId = buttonId;
		this.succ = succ;
		this.saveFilePath =saveFilePath;
	}

	/**
	 * This returns serialVersionUID, which is 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	
	/**
	 * 游戏保存路径
	 */
	private String saveFilePath;
	
	public String getSaveFilePath() {
		return StringTool.getNoNullString(saveFilePath);
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public WapGame() {
		
	}
	/**
	 * succ has no comment or fixed set of values in this class; it is kept and returned as text.
	 */
	public String getSucc() {
		return StringTool.getNoNullString(succ);
	}
	public void setSucc(String succ) {
		this.succ = succ;
	}
	/**
	 * 游戏名
	 */
	private String gameName;
	/**
	 * 下载地址
	 */
	private String downloadUrl;
	/**
	 * 包名
	 */
	private String packageName;
	/**
	 * 版本号
	 */
	private int versionCode;
	/**
	 * 启动Activity名字
	 */
	private String startActivityName;
	/**
	 * 点击按钮id
	 */
	private String buttonId;
	
	private String succ;
	
	public String getGameName() {
		return StringTool.getNoNullString(gameName);
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getDownloadUrl() {
		return StringTool.getNoNullString(downloadUrl);
	}
	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getPackageName() {
		return StringTool.getNoNullString(packageName);
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public String getStartActivityName() {
		return StringTool.getNoNullString(startActivityName);
	}
	public void setStartActivityName(String startActivityName) {
		this.startActivityName = startActivityName;
	}
	public String getButtonId() {
		return StringTool.getNoNullString(buttonId);
	}
	public void setButtonId(String buttonId) {
		this.buttonId = buttonId;
	}
	/**
	 * This leaves out saveFilePath and prints the raw fields, so unset strings show as null.
	 */
	@Override
	public String toString() {
		return "WapGame [gameName=" + gameName + ", downloadUrl="
				+ downloadUrl + ", packageName=" + packageName + ", versionCode=" + versionCode 
				+ ", startActivityName=" + startActivityName + ", buttonId=" + buttonId + ", succ=" + succ +"]";
	}
	
	
}
