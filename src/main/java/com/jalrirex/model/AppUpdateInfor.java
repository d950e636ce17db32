/*
 * Holds the answer to an update check. It gives the new version, its size, permissions,
 * description and download address, plus two flags on whether to update. Each accessor stores or
 * returns its value unchanged.
 */
package com.jalrirex.model;

import java.io.Serializable;
import java.util.List;

/**
 * The app store's answer to the update check: the newest version and whether to (or must) update.
 */
public class AppUpdateInfor implements Serializable {
	private String version;
	/**
	 * The version is held twice: as a display string and as an integer code. Nothing here keeps
	 * the two in step.
	 */
	private int version_code;
	/**
	 * A second integer kept beside version_code, and this class never compares it.
	 */
	private int revision_code;
	/**
	 * The update time and size are longs, and the code here fixes no unit for either.
	 */
	private long update_time;
	private long size;
	private String system;
	/**
	 * The setter stores the list reference given, not a copy.
	 */
	private List<String> permissions;
	private String description;
	private String download_url;
	/**
	 * Two independent flags, and nothing here forces is_update to be true when is_force_update is.
	 */
	private boolean is_update;
	private boolean is_force_update;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public int getRevision_code() {
		return revision_code;
	}

	public void setRevision_code(int revision_code) {
		this.revision_code = revision_code;
	}

	public long getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public boolean is_update() {
		return is_update;
	}

	public void setIs_update(boolean is_update) {
		this.is_update = is_update;
	}

	public boolean is_force_update() {
		return is_force_update;
	}

	public void setIs_force_update(boolean is_force_update) {
		this.is_force_update = is_force_update;
	}
}
