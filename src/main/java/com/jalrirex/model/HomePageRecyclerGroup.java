/*
 * Holds the settings for one home page section: class, icon, more-link text, jump type and value,
 * and title. It extends BaseBean, and every getter passes its field through
 * StringTool.getNoNullString while the setters store values unchanged.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

public class HomePageRecyclerGroup extends BaseBean {

	private String app_index_class;
	
	private String icon;
	
	private String more_text;

	/**
	 * Unlike JumpModel, this class has no Android-specific switch value, so switch_value is
	 * returned as stored.
	 */
	private String switch_type;

	private String switch_value;

	private String title;

	public String getApp_index_class() {
		return StringTool.getNoNullString(app_index_class);
	}

	public void setApp_index_class(String app_index_class) {
		this.app_index_class = app_index_class;
	}

	public String getIcon() {
		return StringTool.getNoNullString(icon);
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getMore_text() {
		return StringTool.getNoNullString(more_text);
	}

	public void setMore_text(String more_text) {
		this.more_text = more_text;
	}

	public String getSwitch_type() {
		return StringTool.getNoNullString(switch_type);
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	public String getSwitch_value() {
		return StringTool.getNoNullString(switch_value);
	}

	public void setSwitch_value(String switch_value) {
		this.switch_value = switch_value;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
