package com.jalrirex.model;

import java.io.Serializable;

/**
 * The analytics server named by the system config.
 */
public class LogServer implements Serializable {
	public String server_ip;
	public int server_port;
}
