/*
 * Serializable bean for one entry, carrying seven strings and a list of Game objects. Three
 * constructors fill different subsets: the empty one leaves everything null, the four-argument one
 * sets id, short, name and type, and the seven-argument one sets every field except fc_type. The
 * string getters pass through StringTool.getNoNullString, while getFc_games returns the stored
 * list itself.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class TvInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fc_id = null;
	private String fc_short = null;
	private String fc_name = null;
	private String fc_type = null;
	private String fc_icon = null;
	private String fc_bgimage = null;
	private String fc_cmsid = null;
	/**
	 * Null by default and never replaced with an empty list.
	 */
	private List<Game> fc_games = null;

	
	public TvInfo(){}
	/**
	 * Leaves fc_icon, fc_bgimage, fc_cmsid and fc_games null, so getFc_games() returns null on an
	 * object built here.
	 */
	public TvInfo(String fc_id,String fc_short,
			String fc_name,String fc_type){
		this.fc_id = fc_id;
		this.fc_short = fc_short;
		this.fc_name = fc_name;
		this.fc_type = fc_type;
	}
	/**
	 * Takes no fc_type parameter, so an object built here keeps fc_type null until setFc_type is
	 * called.
	 */
	public TvInfo(String fc_id,String fc_short,
			String fc_name,String fc_icon,
			String fc_bgimage,String fc_cmsid,
			List<Game> fc_games){
		super();
		this.fc_id = fc_id;
		this.fc_short = fc_short;
		this.fc_name = fc_name;
		this.fc_icon = fc_icon;
		this.fc_bgimage = fc_bgimage;
		this.fc_cmsid = fc_cmsid;
		this.fc_games = fc_games;
	}
	public String getFc_id() {
		return StringTool.getNoNullString(this.fc_id);
	}
	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}
	public String getFc_short() {
		return StringTool.getNoNullString(this.fc_short);
	}
	public void setFc_short(String fc_short) {
		this.fc_short = fc_short;
	}
	public String getFc_name() {
		return StringTool.getNoNullString(this.fc_name);
	}
	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}
	public String getFc_type() {
		return StringTool.getNoNullString(this.fc_type);
	}
	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}
	public String getFc_icon() {
		return StringTool.getNoNullString(this.fc_icon);
	}
	public void setFc_icon(String fc_icon) {
		this.fc_icon = fc_icon;
	}
	public String getFc_bgimage() {
		return StringTool.getNoNullString(this.fc_bgimage);
	}
	public void setFc_bgimage(String fc_bgimage) {
		this.fc_bgimage = fc_bgimage;
	}
	public String getFc_cmsid() {
		return StringTool.getNoNullString(this.fc_cmsid);
	}
	public void setFc_cmsid(String fc_cmsid) {
		this.fc_cmsid = fc_cmsid;
	}
	public List<Game> getFc_games() {
		return fc_games;
	}
	public void setFc_games(List<Game> fc_games) {
		this.fc_games = fc_games;
	}
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Leaves fc_type out of the text and prints the game list under the label fcGaneList.
		return "TvInfo [fc_id=" + fc_id + ", fc_short=" + fc_short
				+ ", fc_name=" + fc_name + ", fc_icon=" + fc_icon
				+ ", fc_bgimage=" + fc_bgimage + ", fc_cmsid=" + fc_cmsid
				+ ", fcGaneList=" + fc_games + "]";
	}
}
