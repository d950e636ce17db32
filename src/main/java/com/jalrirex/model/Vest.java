/*
 * Serializable bean for a Vest entry holding avatar, userid, username, is_main, is_using and auth,
 * all as Strings. Every getter except getAuth passes its field through StringTool.getNoNullString.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Vest implements Serializable{
    private String avatar;
    private String userid;
    private String username;
    private String is_main;
    private String is_using;
    private String auth;
   
	public String getAvatar() {
		return StringTool.getNoNullString(avatar);
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getIs_main() {
		return StringTool.getNoNullString(is_main);
	}
	public void setIs_main(String is_main) {
		this.is_main = is_main;
	}
	public String getIs_using() {
		return StringTool.getNoNullString(is_using);
	}
	public void setIs_using(String is_using) {
		this.is_using = is_using;
	}
	public String getUserid() {
		return StringTool.getNoNullString(userid);
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return StringTool.getNoNullString(username);
	}
	public void setUsername(String username) {
		this.username = username;
	}
	/**
	 * Returns auth exactly as stored, without StringTool.getNoNullString, so it can be null;
	 * toString also leaves auth out.
	 */
	public String getAuth() {
		return auth;
	}
	public void setAuth(String auth) {
		this.auth = auth;
	}
	@Override
	public String toString() {
		return "Vest{" +
				"avatar='" + avatar + '\'' +
				", userid='" + userid + '\'' +
				", username='" + username + '\'' +
				", is_main='" + is_main + '\'' +
				", is_using='" + is_using + '\'' +
				'}';
	}
}
