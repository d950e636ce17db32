/*
 * Serializable data holder for one ChengDuQuan item: string fields such as fid, cid, title and
 * wapurl, plus two long timestamps, addtime and updatetime. Each String getter returns its field
 * through StringTool.getNoNullString instead of the raw value. The long getters return the stored
 * number, and every setter stores its argument unchanged.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class ChengDuQuanBean implements Serializable {

	/**
	 * Explicit stream version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String fid;
	private String cid;
	private String title;
	/**
	 * Both timestamps are plain long values with no conversion in the getter or setter, and they
	 * are 0 until set.
	 */
	private long addtime;
	@Override
	public String toString() {
		// Reads the fields directly, so it can show null where the matching getter would pass the
		// value through getNoNullString.
		return "ChengDuQuanBean [fid=" + fid + ", cid=" + cid + ", title="
				+ title + ", addtime=" + addtime + ", updatetime=" + updatetime
				+ ", lastreply=" + lastreply + ", views=" + views
				+ ", comments=" + comments + ", favorites=" + favorites
				+ ", username=" + username + ", avatar=" + avatar + ", cname="
				+ cname + ", wapurl=" + wapurl + "]";
	}

	private long updatetime;
	private String lastreply;
	private String views;
	private String comments;
	private String favorites;
	private String username;
	private String avatar;
	private String cname;
	private String wapurl;

	public ChengDuQuanBean() {
		super();
	}

	public String getWapurl() {
		return StringTool.getNoNullString(wapurl);
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}
	
	public String getFid() {
		return StringTool.getNoNullString(fid);
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getCid() {
		return StringTool.getNoNullString(cid);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getLastreply() {
		return StringTool.getNoNullString(lastreply);
	}

	public void setLastreply(String lastreply) {
		this.lastreply = lastreply;
	}

	public String getViews() {
		return StringTool.getNoNullString(views);
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getComments() {
		return StringTool.getNoNullString(comments);
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getFavorites() {
		return StringTool.getNoNullString(favorites);
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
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

	public String getCname() {
		return StringTool.getNoNullString(cname);
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	/**
	 * Returns the static constant, which is the same for every instance.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

}
