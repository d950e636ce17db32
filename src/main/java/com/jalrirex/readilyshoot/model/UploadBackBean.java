/*
 * Holds the result of a resume query for a partly uploaded file (state, URL, name and bytes
 * already sent), read and set through snake_case accessors.
 */
package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * 断点查询Bean对象
 * 
 */
public class UploadBackBean implements Serializable {
	private String upState;// 上传状态
	private String fileUrl;// 文件路径
	private String filepath;// 文件名
	/**
	 * upedSize is a boxed Long, so a missing value is null, and unboxing it into a long throws
	 * NullPointerException.
	 */
	private Long upedSize;// 已上传大小

	public String getUp_state() {
		return upState;
	}

	public void setUp_state(String up_state) {
		this.upState = up_state;
	}

	public String getFile_url() {
		return fileUrl;
	}

	public void setFile_url(String file_url) {
		this.fileUrl = file_url;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public Long getUped_size() {
		return upedSize;
	}

	public void setUped_size(Long uped_size) {
		this.upedSize = uped_size;
	}

	@Override
	public String toString() {
		return "UploadBackBean{" +
				"up_state='" + upState + '\'' +
				", file_url='" + fileUrl + '\'' +
				", filepath='" + filepath + '\'' +
				", uped_size=" + upedSize +
				'}';
	}
}
