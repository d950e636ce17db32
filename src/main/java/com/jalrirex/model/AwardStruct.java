/*
 * Models one prize record: ids, claim way and time, exchange deadline and days, a small picture,
 * and several info and flag strings. All are public strings that also have getters routed through
 * StringTool.getNoNullString. isCanGet decides claimability from frig_end_mark alone and reads the
 * raw field rather than the getter. Because the fields are public, other code can also skip the
 * getters and see nulls directly.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * 奖品
 */
public class AwardStruct  implements Serializable {

	private static final long serialVersionUID = 1L;

	public String frig_id;
	public String fa_id;
	public String fa_title;

	public String fc_id;
	public String fu_uid;
	public String frig_way;
	public String frig_time;
	/**
	 * The exchange deadline and day count are kept as strings, so any date or number arithmetic
	 * must parse them first.
	 */
	public String fa_exchange_end_time;
	public String fa_exchange_days;
	public String fa_pic_small;

	public String frig_way_info;
	public String frig_end_info;
	public String frig_end_mark;
	public String frig_ifget_info;

	public String fre_ifget;
	public String fre_return_code;
	public String fre_id;
	public String fa_way;


	/**
	 * Each getter below returns StringTool.getNoNullString of the raw value; the setters store
	 * their argument unchanged.
	 */
	public String getFrig_id() {
		return StringTool.getNoNullString(frig_id);
	}

	public void setFrig_id(String frig_id) {
		this.frig_id = frig_id;
	}

	public String getFa_id() {
		return StringTool.getNoNullString(fa_id);
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public String getFa_title() {
		return StringTool.getNoNullString(fa_title);
	}

	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}

	public String getFc_id() {
		return StringTool.getNoNullString(fc_id);
	}

	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}

	public String getFu_uid() {
		return StringTool.getNoNullString(fu_uid);
	}

	public void setFu_uid(String fu_uid) {
		this.fu_uid = fu_uid;
	}

	public String getFrig_way() {
		return StringTool.getNoNullString(frig_way);
	}

	public void setFrig_way(String frig_way) {
		this.frig_way = frig_way;
	}

	public String getFrig_time() {
		return StringTool.getNoNullString(frig_time);
	}

	public void setFrig_time(String frig_time) {
		this.frig_time = frig_time;
	}

	public String getFa_exchange_end_time() {
		return StringTool.getNoNullString(fa_exchange_end_time);
	}

	public void setFa_exchange_end_time(String fa_exchange_end_time) {
		this.fa_exchange_end_time = fa_exchange_end_time;
	}

	public String getFa_exchange_days() {
		return StringTool.getNoNullString(fa_exchange_days);
	}

	public void setFa_exchange_days(String fa_exchange_days) {
		this.fa_exchange_days = fa_exchange_days;
	}

	public String getFa_pic_small() {
		return StringTool.getNoNullString(fa_pic_small);
	}

	public void setFa_pic_small(String fa_pic_small) {
		this.fa_pic_small = fa_pic_small;
	}

	public String getFrig_way_info() {
		return StringTool.getNoNullString(frig_way_info);
	}

	public void setFrig_way_info(String frig_way_info) {
		this.frig_way_info = frig_way_info;
	}

	public String getFrig_end_info() {
		return StringTool.getNoNullString(frig_end_info);
	}

	public void setFrig_end_info(String frig_end_info) {
		this.frig_end_info = frig_end_info;
	}

	public String getFrig_end_mark() {
		return StringTool.getNoNullString(frig_end_mark);
	}

	public void setFrig_end_mark(String frig_end_mark) {
		this.frig_end_mark = frig_end_mark;
	}

	public String getFrig_ifget_info() {
		return StringTool.getNoNullString(frig_ifget_info);
	}

	public void setFrig_ifget_info(String frig_ifget_info) {
		this.frig_ifget_info = frig_ifget_info;
	}

	public String getFre_ifget() {
		return StringTool.getNoNullString(fre_ifget);
	}

	public void setFre_ifget(String fre_ifget) {
		this.fre_ifget = fre_ifget;
	}

	public String getFre_return_code() {
		return StringTool.getNoNullString(fre_return_code);
	}

	public void setFre_return_code(String fre_return_code) {
		this.fre_return_code = fre_return_code;
	}

	public String getFre_id() {
		return StringTool.getNoNullString(fre_id);
	}

	public void setFre_id(String fre_id) {
		this.fre_id = fre_id;
	}

	public String getFa_way() {
		return StringTool.getNoNullString(fa_way);
	}

	public void setFa_way(String fa_way) {
		this.fa_way = fa_way;
	}

	/**
	 * Exposes the fixed version id 1 that serialized forms are matched against; changing the
	 * constant makes earlier serialized instances fail to deserialize with InvalidClassException.
	 */
	public long getSerialversionuid() {
	
		return serialVersionUID;
	}

	/**
	 * 该奖品是否可以领取
	 */
	public boolean isCanGet() {
		// Returns true only when frig_end_mark passes ObjTool.isNotNull and equals "0". For
		// example, "0" gives true, while "1" or "" gives false. null also gives false, because
		// "0".equalsIgnoreCase(null) is false whatever the first check returns. Case folding
		// changes nothing for a single digit, so in effect this is an exact comparison.
		if (ObjTool.isNotNull(frig_end_mark)
				&& "0".equalsIgnoreCase(frig_end_mark)) {
			return true;
		} else {
			return false;
		}
	}

}
