/*
 * Report policy that performs the same launch steps as DefaultPolicy but uploads only while the
 * cached sent flag is false and the network is connected. Its static helpers are shared with
 * DefaultPolicy: saveLaunchRecord archives the last session into the record list and resets
 * per-launch keys, and generateSession stores a new random session id.
 */
package com.alnonia.mobiledissector.report.policy;

import android.content.Context;

import com.alnonia.mobiledissector.tracker.provider.CommandProvider;
import com.alnonia.mobiledissector.entity.LaunchEntity;
import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerConfig;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.ArrayList;
import java.util.List;

public class LaunchingPolicy extends ReportPolicy {

	@Override
	public void handleCommand(CommandType type, Context _context) {
		try {
			if (type == CommandType.LAUNCHING) {
				saveLaunchRecord(_context);
				generateSession(_context);
				
				LaunchEntity command = CommandProvider.getLaunchCommand(_context);
				TrackerCache cache = new TrackerCache(_context);
				cache.addCommand(command);
				
			}
			TrackerCache cache = new TrackerCache(_context);
			// The reset inside saveLaunchRecord sets the sent flag false, so after a launch the
			// flag permits an upload when online.
			if (!cache.isSend() && TrackerConfig.isNetworkConnected(_context)) {
				sendCommands(_context);
			}
		} catch (Exception e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
	}

	public static void generateSession(Context _context) {
		String sessionID = CommonUtil.randomId();
		TrackerCache cache = new TrackerCache(_context);
		cache.setSessionId(sessionID);
	}

	public static void saveLaunchRecord(Context _context) {
		TrackerCache cache = new TrackerCache(_context);
		
		List<String> records = cache.getRecords();
		if (records == null) {
			records = new ArrayList<String>();
		}

		// 限制所有数据的大小，将超过500Kb的最早数据清除
		while (cache.getRecordsLength() > 512000) {
			cache.removeOldestRecord();
		}

		TrackRecord record = CommandProvider.getCommandRecord(_context);
		
		if (record != null) {
			cache.appendRecord(record.toString());
		}
		
		cache.reset();
	}

	@Override
	public int getPriority() {
		return 1;
	}
}
