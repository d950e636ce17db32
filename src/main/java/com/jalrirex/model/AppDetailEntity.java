package com.jalrirex.model;

import java.io.Serializable;

/**
 * The app store's page of this app: its description and the current version.
 */
public class AppDetailEntity implements Serializable {
	private String app_desc;
	private AppUpdateInfor current;

	public String getApp_desc() {
		return app_desc;
	}

	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}

	public AppUpdateInfor getCurrent() {
		return current;
	}

	public void setCurrent(AppUpdateInfor current) {
		this.current = current;
	}
}
