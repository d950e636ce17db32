/*
 * Carries an upload token together with the bytes already uploaded and the slice size, each
 * reachable through snake_case accessors.
 */
package com.jalrirex.readilyshoot.model;

import java.io.Serializable;

/**
 * 断点查询Bean对象
 * 
 */
public class UploadTokenBean implements Serializable {
	/**
	 * These fields have package access, so classes in this package can read them without going
	 * through the accessors.
	 */
	String token;//token
	Long upedSize;// 已上传大小
	Long sliceSize;// 分片大小

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Long getUped_size() {
		return upedSize;
	}

	public void setUped_size(Long uped_size) {
		this.upedSize = uped_size;
	}

	public Long getSlice_size() {
		return sliceSize;
	}

	public void setSlice_size(Long slice_size) {
		this.sliceSize = slice_size;
	}

	@Override
	public String toString() {
		return "UploadTokenBean{" +
				"token='" + token + '\'' +
				", uped_size=" + upedSize +
				", slice_size=" + sliceSize +
				'}';
	}

}
