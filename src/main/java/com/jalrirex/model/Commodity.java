package com.jalrirex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A prize of the points mall: title, pictures, price in points (fa_gold), how it is handed over
 * (fa_way), total and remaining stock, exchange deadline and texts, and the places (lbs) where it
 * can be collected. fa_pics arrives as one string split on ";;" by ModelJsonParser.
 */
public class Commodity implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fa_id;
	public String fa_title;
	public String fa_pic_small;
	public String fa_info;
	public int fa_gold;
	public String fa_way;
	public int fa_number;
	public int fa_store;
	public String fa_end_time;
	public String fa_way_text;
	public String fa_exchange_text;
	public String fa_store_text;
	public int fa_exchange_status;
	public ArrayList<LbsInfo> lbs;
	private String[] fapics;

	public String[] getFapics() {
		return fapics;
	}

	public void setFapics(String[] fapics) {
		this.fapics = fapics;
	}

	public String getFa_info() {
		return fa_info;
	}

	public int getFa_exchange_status() {
		return fa_exchange_status;
	}
}
