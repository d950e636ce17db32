/*
 * Holds a single public fra_title string; the getter passes it through StringTool.getNoNullString,
 * while toString prints the raw field.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class Notice implements Serializable {
	public String fra_title;

	public String getFra_title() {
		return StringTool.getNoNullString(fra_title);
	}

	public void setFra_title(String fra_title) {
		this.fra_title = fra_title;
	}

	@Override
	public String toString() {
		return "Notice [fra_title=" + fra_title + "]";
	}
}
