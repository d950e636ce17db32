package com.jalrirex.model;

import java.io.Serializable;

/**
 * 应用详情：应用介绍和当前版本说明
 */
public class AppDetailEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String app_desc;
	private CurrentBean current;

	public String getApp_desc() {
		return app_desc;
	}
	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}
	public CurrentBean getCurrent() {
		return current;
	}
	public void setCurrent(CurrentBean current) {
		this.current = current;
	}

	public static class CurrentBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String description;

		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
	}
}
