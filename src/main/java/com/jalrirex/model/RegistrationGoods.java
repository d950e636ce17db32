/*
 * Declares no data fields, only the Serializable marker and its version id.
 */
package com.jalrirex.model;

import java.io.Serializable;

/**
 * 注册送礼的礼品（只随注册信息一起解析）
 */
public class RegistrationGoods implements Serializable {
	private static final long serialVersionUID = 1L;
}
