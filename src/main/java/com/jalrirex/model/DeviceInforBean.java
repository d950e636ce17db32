/*
 * Serializable holder of three private device strings with no accessors.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 上传设备信息
 */
public class DeviceInforBean implements Serializable {
	private String UUID;//设备号	
	private String OS;//操作系统
	private String OSVersion;//系统版本	

}
