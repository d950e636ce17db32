/*
 * Holds one entry made of an id, a user id and name, a creation time, an avatar and a content
 * string, with matching accessors. Each getter returns StringTool.getNoNullString of its field,
 * and each setter stores its argument unchanged.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Parents implements Serializable{

	private String id;
	private String uid;
	private String username;
	/**
	 * The creation time is kept as text. No parsing or time-zone handling takes place here.
	 */
	private String create_time;
	private String avatar;
	private String content;

	public String getId() {
		// Every getter in this class follows this shape, so a reader never receives the field
		// object itself.
		return StringTool.getNoNullString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return StringTool.getNoNullString(uid);
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return StringTool.getNoNullString(username);
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreate_time() {
		return StringTool.getNoNullString(create_time);
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getAvatar() {
		return StringTool.getNoNullString(avatar);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return StringTool.getNoNullString(content);
	}

	public void setContent(String content) {
		this.content = content;
	}
}
