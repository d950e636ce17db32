package com.jalrirex.model;

import java.io.Serializable;

/**
 * 内容的地理位置（只随内容一起解析和传递）
 */
public class GeoBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
