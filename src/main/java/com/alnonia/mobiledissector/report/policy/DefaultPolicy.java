/*
 * Report policy that PolicyManager installs when no other is set. On a launch it archives the
 * previous session, starts a new one and queues a launch command; then it uploads queued commands
 * whenever the network is connected. Exceptions are logged, not rethrown.
 */
package com.alnonia.mobiledissector.report.policy;

import android.content.Context;

import com.alnonia.mobiledissector.tracker.provider.CommandProvider;
import com.alnonia.mobiledissector.entity.LaunchEntity;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.util.CommandType;
import com.alnonia.mobiledissector.util.TrackerConfig;
import com.alnonia.mobiledissector.util.TrackerLog;

public class DefaultPolicy extends ReportPolicy {
	
	@Override
	public void handleCommand(CommandType type, Context _context) {
		try {
			if (type == CommandType.LAUNCHING) {
				// Must run before addCommand, since saveLaunchRecord resets the cache and would
				// otherwise wipe the new launch command.
				LaunchingPolicy.saveLaunchRecord(_context);
				LaunchingPolicy.generateSession(_context);
				
				LaunchEntity command = CommandProvider.getLaunchCommand(_context);
				TrackerCache cache = new TrackerCache(_context);
				cache.addCommand(command);
			}
			
			// 有网络连接则上报数据
			if (TrackerConfig.isNetworkConnected(_context)) {
				sendCommands(_context);
			}
		} catch (Exception e) {
			TrackerLog.error("GSTracker", e.getLocalizedMessage());
		}
	}

	@Override
	public int getPriority() {
		return 2;
	}

}
