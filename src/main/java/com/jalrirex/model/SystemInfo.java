/*
 * Serializable aggregate that bundles several nested objects (Keys, UpdateInfo, Servers,
 * LogServer, a list of Block, RssInfo and SystemInfoOther) with two long values and a boolean
 * flag. It only stores references: getters return the held object and setters replace it, with no
 * copying or null handling. Some fields are public and can be assigned directly as well as through
 * their setters.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class SystemInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private Keys keys;
		
	public long nowTime;
	
	public UpdateInfo updateInfo;

	/**
	 * Shared by two accessor pairs: getServers/setServers and getServer/setServer both read and
	 * write this same field.
	 */
	public Servers servers;
	
	public LogServer logServer;
	
	private List<Block> blocks;

	private boolean needOnClick;

	public long lastadd;
	
	private RssInfo rss;
		
	public Keys getKeys() {
		return keys;
	}

	public void setKeys(Keys keys) {
		this.keys = keys;
	}

	private SystemInfoOther otherMod;
	public List<Block> getBlocks() {
		return blocks;
	}

	public void setBlocks(List<Block> blocks) {
		this.blocks = blocks;
	}
	
	public long getLastadd() {
		return lastadd;
	}

	public void setLastadd(long lastadd) {
		this.lastadd = lastadd;
	}

	public Servers getServers() {
		return servers;
	}

	public void setServers(Servers servers) {
		this.servers = servers;
	}

	public boolean isNeedOnClick() {
		return needOnClick;
	}

	public void setNeedOnClick(boolean needOnClick) {
		this.needOnClick = needOnClick;
	}

	public RssInfo getRss() {
		return rss;
	}

	public void setRss(RssInfo rss) {
		this.rss = rss;
	}

	public SystemInfoOther getOtherMod() {
		return otherMod;
	}

	public void setOtherMod(SystemInfoOther otherMod) {
		this.otherMod = otherMod;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getNowTime() {
		return nowTime;
	}

	public void setNowTime(long nowTime) {
		this.nowTime = nowTime;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo updateInfo) {
		this.updateInfo = updateInfo;
	}

	public Servers getServer() {
		return servers;
	}

	public void setServer(Servers server) {
		this.servers = server;
	}

	public LogServer getLogServer() {
		return logServer;
	}

	public void setLogServer(LogServer logServer) {
		this.logServer = logServer;
	}

	/**
	 * Leaves out keys, needOnClick and lastadd; every other field is included.
	 */
	@Override
	public String toString() {
		return "SystemInfo [nowTime=" + nowTime + ", updateInfo=" + updateInfo
				+ ", server=" + servers + ", logServer=" + logServer
				+ ", otherMod=" + otherMod + ", blocks=" + blocks + ", rss="
				+ rss + "]";
	}
	
	/**
	 * Nested holder for a single comment string, whose getter goes through
	 * StringTool.getNoNullString.
	 */
	public static class Keys implements Serializable {
		
		private String comment;
		
		public String getComment() {
			return StringTool.getNoNullString(comment);
		}
		public void setComment(String comment) {
			this.comment = comment;
		}
		
	}
	
}
