package com.jalrirex.readilyshoot.model;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * A recording saved as JSON beside its clips: the file it is kept in and its parts, laid end to end.
 */
public class MediaObject implements Serializable {
	/** The file this object is saved in. */
	private String objectFilePath;
	private LinkedList<MediaPart> mediaList = new LinkedList<MediaPart>();

	public String getObjectFilePath() {
		return objectFilePath;
	}

	public LinkedList<MediaPart> getMedaParts() {
		return mediaList;
	}

	/** The last part, or null when there is none. */
	public MediaPart getCurrentPart() {
		return mediaList == null || mediaList.isEmpty() ? null : mediaList.getLast();
	}

	public static class MediaPart implements Serializable {
		public int duration;
		public int startTime;
		public int endTime;
	}
}
