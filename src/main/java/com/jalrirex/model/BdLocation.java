package com.jalrirex.model;

import java.io.Serializable;

/**
 * 百度坐标点（经纬度）
 */
public class BdLocation implements Serializable {
	private static final long serialVersionUID = 1L;

	public double latitude;
	public double longitude;
}
