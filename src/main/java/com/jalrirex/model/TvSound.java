/*
 * Describes one sound entry by id, length, path, size and title. All five are kept as Strings, so
 * no unit or number parsing happens here. Only Java's default constructor exists, so instances are
 * built empty and filled through the setters. Each getter passes its field through
 * StringTool.getNoNullString, whereas toString prints the raw fields. TvSoundInfo carries lists of
 * these.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

public class TvSound implements Serializable {
	
	/**
	 * 上传配音实体类
	 */
	private static final long serialVersionUID = 1L;
	private String fsd_id;//配音id
	private String fsd_length;//配音时长
	private String fsd_path;//配音路径
	private String fsd_size;//配音文件大小
	private String fsd_title;//配音标题
	
	
	public String getFsd_id() {
		return StringTool.getNoNullString(fsd_id);
	}
	public void setFsd_id(String fsd_id) {
		this.fsd_id = fsd_id;
	}
	public String getFsd_length() {
		return StringTool.getNoNullString(fsd_length);
	}
	public void setFsd_length(String fsd_length) {
		this.fsd_length = fsd_length;
	}
	public String getFsd_path() {
		return StringTool.getNoNullString(fsd_path);
	}
	public void setFsd_path(String fsd_path) {
		this.fsd_path = fsd_path;
	}
	public String getFsd_size() {
		return StringTool.getNoNullString(fsd_size);
	}
	public void setFsd_size(String fsd_size) {
		this.fsd_size = fsd_size;
	}
	public String getFsd_title() {
		return StringTool.getNoNullString(fsd_title);
	}
	public void setFsd_title(String fsd_title) {
		this.fsd_title = fsd_title;
	}
	
	/**
	 * Returns the class constant 1L and uses no instance state.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "TvSound [fsd_id=" + fsd_id + ", fsd_length=" + fsd_length
				+ ", fsd_path=" + fsd_path + ", fsd_size=" + fsd_size
				+ ", fsd_title=" + fsd_title + "]";
	}

}
