/*
 * Holds one comment as a Serializable bean and orders comments by floor number through a raw
 * Comparable. Most String getters pass their field through StringTool.getNoNullString, while
 * getStatus returns status unchanged and creat_at is kept as a long.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/** 视频评论 */

public class VideoCommentStruct implements Serializable, Comparable{

	private String id;
	private String username;
	private String avatar;
	private String module;
	private String origin;
	private String type;
	private String attach;
	private String reply;
	private String content;
	private String ip;
	private String duration;
	/**
	 * Primitive long that reads 0 until set; its getter returns it raw.
	 */
	private long creat_at;
	private String status;
	private int floorNum;//楼层

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getId() {
		return StringTool.getNoNullString(id);
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return StringTool.getNoNullString(username);
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return StringTool.getNoNullString(avatar);
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getModule() {
		return StringTool.getNoNullString(module);
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getOrigin() {
		return StringTool.getNoNullString(origin);
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getType() {
		return StringTool.getNoNullString(type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAttach() {
		return StringTool.getNoNullString(attach);
	}
	public void setAttach(String attach) {
		this.attach = attach;
	}
	public String getReply() {
		return StringTool.getNoNullString(reply);
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public String getContent() {
		return StringTool.getNoNullString(content);
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIp() {
		return StringTool.getNoNullString(ip);
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getDuration() {
		return StringTool.getNoNullString(duration);
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public int getFloorNum() {
		return floorNum;
	}
	public void setFloorNum(int floorNum) {
		this.floorNum = floorNum;
	}
	public long getCreat_at() {
		return creat_at;
	}
	public void setCreat_at(long creat_at) {
		this.creat_at = creat_at;
	}
	@Override
	public int compareTo(Object another) {
		// The cast makes any argument of another type throw ClassCastException. The result is the
		// floor difference: floors 3 and 5 give -2, which puts floor 3 first in an ascending sort.
		// Only floorNum is compared, so two comments on the same floor compare as 0 even when
		// their ids differ.
		VideoCommentStruct other = (VideoCommentStruct) another;
		return this.getFloorNum()-other.getFloorNum();
	}

}
