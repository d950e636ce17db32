/*
 * Builds the two payloads sent to the server. getLaunchCommand merges app, hardware and OS details
 * from the other providers with the current date and the configured custom properties into one
 * launch entity. If an exception is thrown part way through, the later fields stay unset but the
 * entity is still returned. getCommandRecord pairs the commands queued in the tracker cache with a
 * header marked as the end, and returns null when the cache has no command array.
 */
package com.alnonia.mobiledissector.tracker.provider;

import android.content.Context;

import com.alnonia.mobiledissector.entity.CommandArray;
import com.alnonia.mobiledissector.entity.HeaderEntity;
import com.alnonia.mobiledissector.entity.LaunchEntity;
import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.info.AppInfo;
import com.alnonia.mobiledissector.info.DeviceInfo2;
import com.alnonia.mobiledissector.info.EnvironmentInfo;
import com.alnonia.mobiledissector.report.cache.TrackerCache;
import com.alnonia.mobiledissector.upload.ExceptionReporter;
import com.alnonia.mobiledissector.util.TrackerConfig;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;

import org.json.JSONException;

/**
 * General info provider for launch and close info
 */
public class CommandProvider {

	/**
	 * This method will generate launch info
	 * 
	 * @return LaunchEntity
	 */
	public static LaunchEntity getLaunchCommand(Context context) {
		LaunchEntity command = new LaunchEntity();
		try {
			// Each provider catches its own failures and returns a partly filled object, so a
			// failure here usually shows up as empty fields rather than reaching the catch below.
			AppInfo appInfo = AppInfoProvider.getAppInfo(context);
			command.setAppVersion(appInfo.getAppVersion());
			command.setChannel(appInfo.getChannel());

			DeviceInfo2 hardwareInfo = HardwareInfoProvider.getHardwareInfo(context);
			command.setDeviceId(hardwareInfo.getDeviceId());
			command.setDeviceName(hardwareInfo.getDeviceName());
			command.setManufacturer(hardwareInfo.getManufacturer());
			command.setResolution(hardwareInfo.getResolution());
			command.setHasAccelerometer(hardwareInfo.getHasAccelerometer());
			command.setHasGps(hardwareInfo.getHasGps());
			command.setHasCompass(hardwareInfo.getHasCompass());
			command.setHasGyroscope(hardwareInfo.getHasGyroscope());
			command.setCameraType(hardwareInfo.getCameraType());

			EnvironmentInfo osInfo = OsInfoProvider.getOsInfo(context);
			command.setOsName(osInfo.getOsName());
			command.setModName(osInfo.getModName());
			command.setAccess(osInfo.getAccessType());
			command.setTimezone(osInfo.getTimezone());
			command.setLanguage(osInfo.getLanguage());
			command.setCarrier(osInfo.getCarrier());
			command.setIsRoot(osInfo.getIsRoot());

			command.setDate(new Date());

			// Custom properties are read from TrackerConfig's static state at this moment, so they
			// must be set before the launch command is built in order to be included.
			command.setCustomFields(TrackerConfig.getCustomProperties());
		} catch (Exception ex) {
			ExceptionReporter exSender = new ExceptionReporter(context);
			exSender.report("Exception in generalLaunchCommand"
					+ ex.getLocalizedMessage(), "ERROR", ex, context);
		}
		return command;
	}

	/**
	 * This method will generate a record based on command Array
	 * 
	 * @return TrackRecord object with command info
	 */
	public static TrackRecord getCommandRecord(Context context) {
		TrackerCache cache = new TrackerCache(context);
		// A null result means nothing is queued; the method then returns null, and callers must
		// check for that before sending.
		CommandArray commands = cache.getCommands();

		if (commands != null) {
			TrackRecord record = new TrackRecord();
			try {
				HeaderEntity header = HeaderProvider.getHeader(context);
				// getHeader sets isEnd to 0, and this step overwrites it with 1 for a record that
				// carries queued commands.
				header.setIsEnd(1);
				record.setHeader(header);
				record.setCommands(commands);
			} catch (JSONException e) {
				// On a JSONException the record is still returned, possibly without a header or
				// commands.
				TrackerLog.error("GSTracker", e.getLocalizedMessage());
			}
			return record;
		}
		return null;
	}
}
