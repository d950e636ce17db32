package com.jalrirex.model;

import java.io.Serializable;

/**
 * The official account a content belongs to.
 */
public class OfficialAccount implements Serializable {
	private String official_type;

	public String getOfficial_type() {
		return official_type;
	}

	public void setOfficial_type(String official_type) {
		this.official_type = official_type;
	}
}
