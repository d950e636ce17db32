/*
 * Holds the details of one room or channel: a set of string fields, an int pay flag, and three
 * lists of sounds and games. Most string fields are explicitly initialised to null. Each string
 * getter returns StringTool.getNoNullString of its field, whereas the int getter and the list
 * getters return their fields directly. The fields are public, so code can write them without
 * going through the setters, and the getters apply the StringTool step only on read.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

/**
 * tv房间的详细信息
 *
 */
public class RoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fc_id = null;// 频道id
	public String fc_short = null;// 频道简称
	public String fc_name = null;// 频道名称
	public String fc_type = null;// 频道类型
	public String fc_stat = null;// 频道状态
	public String fc_icon = null;// 频道图标url
	public String fc_bgimage = null;// 频道背景图
	public String fc_info = null;// 频道简介
	/**
	 * These two fields have no explicit initialiser, but as object fields they start as null just
	 * like the ones above.
	 */
	public String fc_isauth ;	//是否验证登录
	public String fc_ispassword ;	//是否需要密码
	/**
	 * An int, unlike the other flags, which are strings. It defaults to 0.
	 */
	public int fc_ispay ;		//频道是否需要付费
	public String sound_now = null;// 当前播出音频
	/**
	 * Null until set. This list and sound_end are returned by reference.
	 */
	public List<TvSound> sound_start = null;
	public List<TvSound> sound_end = null;
	/**
	 * Also null until set. Its setter takes a parameter named games and assigns it straight to
	 * this field.
	 */
	public List<Game> fc_games=null;

	public String getFc_id() {
		return StringTool.getNoNullString(fc_id);
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public String getFc_short() {
		return StringTool.getNoNullString(fc_short);
	}

	public void setFc_short(String fc_short) {
		this.fc_short = fc_short;
	}

	public String getFc_name() {
		return StringTool.getNoNullString(fc_name);
	}

	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}

	public String getFc_type() {
		return StringTool.getNoNullString(fc_type);
	}

	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}

	public String getFc_stat() {
		return StringTool.getNoNullString(fc_stat);
	}

	public void setFc_stat(String fc_stat) {
		this.fc_stat = fc_stat;
	}

	public String getFc_icon() {
		return StringTool.getNoNullString(fc_icon);
	}

	public void setFc_icon(String fc_icon) {
		this.fc_icon = fc_icon;
	}

	public String getFc_bgimage() {
		return StringTool.getNoNullString(fc_bgimage);
	}

	public void setFc_bgimage(String fc_bgimage) {
		this.fc_bgimage = fc_bgimage;
	}

	public String getFc_info() {
		return StringTool.getNoNullString(fc_info);
	}

	public void setFc_info(String fc_info) {
		this.fc_info = fc_info;
	}

	/**
	 * This getter sits apart from setFc_ispay further down. The pair is still a normal int getter
	 * and setter.
	 */
	public int getFc_ispay() {
		return fc_ispay;
	}

	public String getFc_isauth() {
		return StringTool.getNoNullString(fc_isauth);
	}

	public void setFc_isauth(String fc_isauth) {
		this.fc_isauth = fc_isauth;
	}

	public String getFc_ispassword() {
		return StringTool.getNoNullString(fc_ispassword);
	}

	public void setFc_ispassword(String fc_ispassword) {
		this.fc_ispassword = fc_ispassword;
	}

	public void setFc_ispay(int fc_ispay) {
		this.fc_ispay = fc_ispay;
	}

	public String getSound_now() {
		return StringTool.getNoNullString(sound_now);
	}

	public void setSound_now(String sound_now) {
		this.sound_now = sound_now;
	}

	public List<TvSound> getSound_start() {
		return sound_start;
	}

	public void setSound_start(List<TvSound> sound_start) {
		this.sound_start = sound_start;
	}

	public List<TvSound> getSound_end() {
		return sound_end;
	}

	public void setSound_end(List<TvSound> sound_end) {
		this.sound_end = sound_end;
	}

	public List<Game> getFc_games(){
		return fc_games;
	}
	public void setFc_games(List<Game> games){
		this.fc_games=games;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Reads the raw fields, so an unset string field appears here as null.
		return "RoomInfo [fc_id=" + fc_id + ", fc_short=" + fc_short + ", fc_name=" + fc_name + ", fc_type=" + fc_type + ", fc_stat=" + fc_stat + ", fc_icon=" + fc_icon + ", fc_bgimage=" + fc_bgimage + ", fc_info=" + fc_info + ", fc_isauth=" + fc_isauth + ", fc_ispassword=" + fc_ispassword + ", fc_ispay=" + fc_ispay + ", sound_now=" + sound_now + ", sound_start=" + sound_start + ", sound_end=" + sound_end + "]";
	}

}
