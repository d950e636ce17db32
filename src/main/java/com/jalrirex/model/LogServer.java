package com.jalrirex.model;

import java.io.Serializable;

/**
 * 日志统计服务器地址
 */
public class LogServer implements Serializable {
	private static final long serialVersionUID = 1L;

	public String server_ip;
	public int server_port;
}
