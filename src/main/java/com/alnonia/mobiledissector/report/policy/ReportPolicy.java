/*
 * Base for report policies: subclasses decide in handleCommand when to upload and reuse
 * sendCommands, which packs the cached command list and a fresh header into a TrackRecord for
 * RecordUploader. sendPendingData sends queued commands if any exist, otherwise the oldest
 * archived record.
 */
package com.alnonia.mobiledissector.report.policy;

import android.content.Context;

import com.alnonia.mobiledissector.tracker.provider.HeaderProvider;
import com.alnonia.mobiledissector.entity.CommandArray;
import com.alnonia.mobiledissector.entity.HeaderEntity;
import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.upload.RecordUploader;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.List;

public abstract class ReportPolicy {
	
	/**
	 * 生成上报策略对应动作
	 * @param type
	 * @param context
	 */
	public abstract void handleCommand(CommandType type, Context context);
	
	protected void sendCommands(Context _context) {
		TrackerCache cache = new TrackerCache(_context);
		CommandArray commands = cache.getCommands();
		// Nothing is uploaded when no command list is cached, such as when reset has removed it
		// and no command was added since.
		if (commands != null) {
			TrackRecord record = new TrackRecord();
			record.setCommands(commands);
		    HeaderEntity header = HeaderProvider.getHeader(_context);
			
			record.setHeader(header);
			
			RecordUploader sender = new RecordUploader(_context);
			sender.send(record);
		}
	}
	
	public void sendPendingData(Context _context) {
		try {
			TrackerCache cache = new TrackerCache(_context);
			CommandArray commands = cache.getCommands();
			if (commands != null) {
				sendCommands(_context);
			} else {
				List<String> records = cache.getRecords();
				if (records != null) {
					try {
						RecordUploader sender = new RecordUploader(_context);
						// Only the first, oldest record is sent per call, and a failure building
						// or sending it is logged here without reaching the outer catch.
						sender.send(new TrackRecord(records.get(0)));
					} catch (Exception e) {
						TrackerLog.error("GSTracker", e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
	}
	
	public abstract int getPriority();

	/**
	 * The policy's own app key, "" by default; HeaderProvider replaces it with the manifest's.
	 */
	public String getAppKey() {
		return "";
	}
	
}
