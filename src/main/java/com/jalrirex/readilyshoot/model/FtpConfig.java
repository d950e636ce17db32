/*
 * Holds the FTP server connection settings (user name, password, host, port, expiry and connection
 * limit) as plain strings, set and read through snake_case accessors.
 */
package com.jalrirex.readilyshoot.model;

/**
 * FTP服务器配置
 */
public class FtpConfig extends BaseEntity {

	private String ftpUsername;// ftp用户名
	private String ftpPassword;// ftp密码
	private String ftpServer;// ftp服务器地址
	/**
	 * Port, expiry and limit are kept as text, so any caller that needs a number must parse them
	 * and handle null or non-numeric values itself.
	 */
	private String ftpPort;// ftp服务器端口
	private String ftpExpire;// ftp过期时间
	private String ftpConnectLimit;// ftp连接限制

	public String getFtp_username() {
		return ftpUsername;
	}

	public void setFtp_username(String ftp_username) {
		this.ftpUsername = ftp_username;
	}

	public String getFtp_password() {
		return ftpPassword;
	}

	public void setFtp_password(String ftp_password) {
		this.ftpPassword = ftp_password;
	}

	public String getFtp_server() {
		return ftpServer;
	}

	public void setFtp_server(String ftp_server) {
		this.ftpServer = ftp_server;
	}

	public String getFtp_port() {
		return ftpPort;
	}

	public void setFtp_port(String ftp_port) {
		this.ftpPort = ftp_port;
	}

	public String getFtp_expire() {
		return ftpExpire;
	}

	public void setFtp_expire(String ftp_expire) {
		this.ftpExpire = ftp_expire;
	}

	public String getFtp_connect_limit() {
		return ftpConnectLimit;
	}

	public void setFtp_connect_limit(String ftp_connect_limit) {
		this.ftpConnectLimit = ftp_connect_limit;
	}

	/**
	 * Prints all six fields in a bracketed name=value list.
	 */
	@Override
	public String toString() {
		return "FtpConfig [ftp_username=" + ftpUsername + ", ftp_password="
				+ ftpPassword + ", ftp_server=" + ftpServer + ", ftp_port="
				+ ftpPort + ", ftp_expire=" + ftpExpire
				+ ", ftp_connect_limit=" + ftpConnectLimit + "]";
	}

}
