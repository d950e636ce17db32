package com.jalrirex.model;

import java.io.Serializable;

/**
 * 内容所属的公众号
 */
public class OfficialAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String official_type;

	public String getOfficial_type() {
		return official_type;
	}

	public void setOfficial_type(String official_type) {
		this.official_type = official_type;
	}
}
