/*
 * Holds one ranking row as eight string fields. The fields are public and are also exposed through
 * getters that pass each value through StringTool.getNoNullString. An instance is created either
 * empty and then filled through setters or direct field writes, or all at once through the
 * eight-argument constructor. toString prints the raw fields.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class RankItemStruct implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All fields are public, so code can read them directly and bypass the StringTool step that
	 * the getters apply.
	 */
	public String fu_uid;
	/**
	 * Even the rank position and the gold totals below are strings. Comparing two rows by these
	 * fields as text gives lexical order, for example "10" before "9".
	 */
	public String rank;
	public String fu_name;
	public String fum_gold_total;
	public String fum_gold;
	public String channel;
	/**
	 * A string rather than a boolean. This class does not define which values mean true.
	 */
	public String isSelf;
	public String fum_gold_this_week;

	/**
	 * Leaves every field null. It is needed alongside the full constructor for callers that fill
	 * the fields afterwards.
	 */
	public RankItemStruct() {
	}

	public String getFu_uid() {
		return StringTool.getNoNullString(fu_uid);
	}

	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}

	public String getRank() {
		return StringTool.getNoNullString(rank);
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getFu_name() {
		return StringTool.getNoNullString(fu_name);
	}

	public void setFu_name(String fu_name) {
		this.fu_name = fu_name;
	}

	public String getFum_gold_total() {
		return StringTool.getNoNullString(fum_gold_total);
	}

	public void setFum_gold_total(String fum_gold_total) {
		this.fum_gold_total = fum_gold_total;
	}

	public String getFum_gold() {
		return StringTool.getNoNullString(fum_gold);
	}

	public void setFum_gold(String fum_gold) {
		this.fum_gold = fum_gold;
	}

	public String getChannel() {
		return StringTool.getNoNullString(channel);
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getIsSelf() {
		return StringTool.getNoNullString(isSelf);
	}

	public void setIsSelf(String isSelf) {
		this.isSelf = isSelf;
	}

	public String getFum_gold_this_week() {
		return StringTool.getNoNullString(fum_gold_this_week);
	}

	public void setFum_gold_this_week(String fum_gold_this_week) {
		this.fum_gold_this_week = fum_gold_this_week;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "RankItemStruct [fu_uid=" + fu_uid + ", rank=" + rank + ", fu_name=" + fu_name + ", fum_gold_total=" + fum_gold_total + ", fum_gold=" + fum_gold + ", channel=" + channel + ", isSelf=" + isSelf + ", fum_gold_this_week=" + fum_gold_this_week + "]";
	}

	/**
	 * The parameters are in the same order as the field declarations. Swapping two of them
	 * compiles without error, because they are all Strings.
	 */
	public RankItemStruct(String fu_uid, String rank, String fu_name, String fum_gold_total, String fum_gold, String channel, String isSelf, String fum_gold_this_week) {
		super();
		this.fu_uid = fu_uid;
		this.rank = rank;
		this.fu_name = fu_name;
		this.fum_gold_total = fum_gold_total;
		this.fum_gold = fum_gold;
		this.channel = channel;
		this.isSelf = isSelf;
		this.fum_gold_this_week = fum_gold_this_week;
	}

}
