/*
 * Holds one category record as string fields plus a boolean follow flag, with plain getter/setter
 * pairs and no other behaviour. Each String getter returns StringTool.getNoNullString applied to
 * its field rather than the field itself, while every setter stores its argument unchanged. So a
 * caller reading through the getters and a caller reading the raw field can see different values
 * for a field that was never set. The class implements Serializable, so its field names and types
 * are the serialized shape.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Nowcat implements Serializable{
	private String catid ;
	/**
	 * The only non-string field. It starts false and is never routed through StringTool.
	 */
	private boolean isfollow;
	private String parentid ;
	/**
	 * The whole value is kept as one string. Nothing here splits it into separate ids, so any
	 * parsing happens in the caller.
	 */
	private String arrparentid ;
	private String child ;
	/**
	 * Like arrparentid, this is stored and returned as a single opaque string.
	 */
	private String arrchildid ;
	private String catname ;
	private String image ;
	private String description ;
	private String items ;
	private String hits ;
	/**
	 * Held as text, so ordering two records by comparing these strings directly is lexical: "10"
	 * sorts before "9" unless the caller converts them to numbers first.
	 */
	private String listorder ;
	private String ismenu ;
	private String sethtml ;
	private String letter ;
	private String usable_type ;
	private String no_web ;
	private String no_mob ;
	/**
	 * Accessor for the follow flag. It is named isfollow() rather than getIsfollow(), and it
	 * returns the primitive directly, with no StringTool step.
	 */
	public boolean isfollow() {
		return isfollow;
	}
	public void setIsfollow(boolean isfollow) {
		this.isfollow = isfollow;
	}
	public String getCatid() {
		// Every String getter below follows this pattern: the stored field goes through
		// StringTool.getNoNullString, and the setter beside it stores what it is given.
		return StringTool.getNoNullString(catid);
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public String getParentid() {
		return StringTool.getNoNullString(parentid);
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getArrparentid() {
		return StringTool.getNoNullString(arrparentid);
	}
	public void setArrparentid(String arrparentid) {
		this.arrparentid = arrparentid;
	}
	public String getChild() {
		return StringTool.getNoNullString(child);
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getArrchildid() {
		return StringTool.getNoNullString(arrchildid);
	}
	public void setArrchildid(String arrchildid) {
		this.arrchildid = arrchildid;
	}
	public String getCatname() {
		return StringTool.getNoNullString(catname);
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public String getImage() {
		return StringTool.getNoNullString(image);
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDescription() {
		return StringTool.getNoNullString(description);
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getItems() {
		return StringTool.getNoNullString(items);
	}
	public void setItems(String items) {
		this.items = items;
	}
	public String getHits() {
		return StringTool.getNoNullString(hits);
	}
	public void setHits(String hits) {
		this.hits = hits;
	}
	public String getListorder() {
		return StringTool.getNoNullString(listorder);
	}
	public void setListorder(String listorder) {
		this.listorder = listorder;
	}
	public String getIsmenu() {
		return StringTool.getNoNullString(ismenu);
	}
	public void setIsmenu(String ismenu) {
		this.ismenu = ismenu;
	}
	public String getSethtml() {
		return StringTool.getNoNullString(sethtml);
	}
	public void setSethtml(String sethtml) {
		this.sethtml = sethtml;
	}
	public String getLetter() {
		return StringTool.getNoNullString(letter);
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getUsable_type() {
		return StringTool.getNoNullString(usable_type);
	}
	public void setUsable_type(String usable_type) {
		this.usable_type = usable_type;
	}
	public String getNo_web() {
		return StringTool.getNoNullString(no_web);
	}
	public void setNo_web(String no_web) {
		this.no_web = no_web;
	}
	public String getNo_mob() {
		return StringTool.getNoNullString(no_mob);
	}
	public void setNo_mob(String no_mob) {
		this.no_mob = no_mob;
	}
}
