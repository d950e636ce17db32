/*
 * Holds a set of named string values, one per field, as a serializable bean; nothing here combines
 * or checks them. The getters for mob, fun, user, bbs, voice, microlive, pai and comment hand
 * their field to StringTool.getNoNullString before returning it. The five getters from carlife
 * onward return the stored field unchanged, so the two groups can behave differently when a field
 * was never set. Setters store their argument as given, and toString prints the raw fields, not
 * the getter results.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Servers implements Serializable {
	
	/**
	 * Every field starts as null and stays null until its setter runs; there is no constructor
	 * that fills them.
	 */
	private String mob = null;
	private String fun = null;
	private String user = null;
	private String bbs = null;
	private String pai = null;
	private String voice = null;
	private String microlive = null;
	private String comment = null;
	/**
	 * These five fields have getters without the StringTool wrapping, so a caller reading carlife
	 * or any later field gets null back if nothing was set.
	 */
	private String carlife = null;
	private String chengdu_zhengwu = null;
	private String official_account = null;
	private String official_account_cms = null;
	private String culture_cloud = null;
	
	public String getMob() {
		return StringTool.getNoNullString(this.mob);
	}
	public void setMob(String mob) {
		this.mob = mob;
	}
	public String getFun() {
		return StringTool.getNoNullString(this.fun);
	}
	public void setFun(String fun) {
		this.fun = fun;
	}
	public String getUser() {
		return StringTool.getNoNullString(this.user);
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getBbs() {
		return StringTool.getNoNullString(this.bbs);
	}
	public void setBbs(String bbs) {
		this.bbs = bbs;
	}
	public String getVoice() {
		return StringTool.getNoNullString(this.voice);
	}
	public void setVoice(String voice) {
		this.voice = voice;
	}
	public String getMicrolive() {
		return StringTool.getNoNullString(this.microlive);
	}
	public void setMicrolive(String microlive) {
		this.microlive = microlive;
	}
	public String getPai() {
		return StringTool.getNoNullString(this.pai);
	}
	public void setPai(String pai) {
		this.pai = pai;
	}
	public String getComment() {
		return StringTool.getNoNullString(this.comment);
	}
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCarlife() {
		return carlife;
	}

	public void setCarlife(String carlife) {
		this.carlife = carlife;
	}

	public String getChengdu_zhengwu() {
		return chengdu_zhengwu;
	}

	public void setChengdu_zhengwu(String chengdu_zhengwu) {
		this.chengdu_zhengwu = chengdu_zhengwu;
	}

	public String getOfficial_account() {
		return official_account;
	}

	public void setOfficial_account(String official_account) {
		this.official_account = official_account;
	}

	public String getOfficial_account_cms() {
		return official_account_cms;
	}

	public void setOfficial_account_cms(String official_account_cms) {
		this.official_account_cms = official_account_cms;
	}

	public String getCulture_cloud() {
		return culture_cloud;
	}

	public void setCulture_cloud(String culture_cloud) {
		this.culture_cloud = culture_cloud;
	}

	@Override
	public String toString() {
		// Prints the fields directly, so an unset field shows as null here even when its getter
		// passes through StringTool.
		return "Servers{" +
				"mob='" + mob + '\'' +
				", fun='" + fun + '\'' +
				", user='" + user + '\'' +
				", bbs='" + bbs + '\'' +
				", pai='" + pai + '\'' +
				", voice='" + voice + '\'' +
				", microlive='" + microlive + '\'' +
				", comment='" + comment + '\'' +
				", carlife='" + carlife + '\'' +
				", chengdu_zhengwu='" + chengdu_zhengwu + '\'' +
				", official_account='" + official_account + '\'' +
				", official_account_cms='" + official_account_cms + '\'' +
				", culture_cloud='" + culture_cloud + '\'' +
				'}';
	}
}
