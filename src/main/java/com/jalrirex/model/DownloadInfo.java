package com.jalrirex.model;

import java.io.Serializable;

/**
 * 下载记录
 */
public class DownloadInfo implements Serializable {
	/**
	 * Public fields and setters both change the same state, and neither path checks values.
	 */
	public long currentPosttion;//当前下载位置
	public long fileSize;//文件总大小
	public boolean cancel;//是否取消任务
	public boolean isFinished;//是否结束

	/**
	 * Takes all four values as given; nothing checks that currentPosttion stays within fileSize.
	 */
	public DownloadInfo(long currentPosttion, long fileSize, boolean cancel,boolean isFinished) {
		this.currentPosttion = currentPosttion;
		this.fileSize = fileSize;
		this.cancel = cancel;
		this.isFinished = isFinished;
	}

	/**
	 * @return the currentPosttion
	 */
	public long getCurrentPosttion() {
		return currentPosttion;
	}

	/**
	 * @param currentPosttion the currentPosttion to set
	 */
	public void setCurrentPosttion(long currentPosttion) {
		this.currentPosttion = currentPosttion;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		return fileSize;
	}

	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the cancel
	 */
	public boolean isCancel() {
		return cancel;
	}

	/**
	 * @param cancel the cancel to set
	 */
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * @return the isFinished
	 */
	public boolean isFinished() {
		return isFinished;
	}

	/**
	 * @param isFinished the isFinished to set
	 */
	public void setFinished(boolean isFinished) {
		// cancel is a separate flag, so a task can be both cancelled and finished.
		this.isFinished = isFinished;
	}

	@Override
	public String toString() {
		return "DownloadInfo [currentPosttion=" + currentPosttion
				+ ", fileSize=" + fileSize + ", cancel=" + cancel
				+ ", isFinished=" + isFinished + "]";
	}

}
