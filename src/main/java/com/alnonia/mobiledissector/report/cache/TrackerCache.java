/*
 * Persists tracker state as strings in one preferences file through PrefStore. Launch info, header
 * and the command list are stored in their toString form and rebuilt through their string
 * constructors, with parse failures logged and null returned. Records and exceptions are each kept
 * as one string joined by the |*| separator and split again on read. Counters, flags, times and
 * ids are stored as text and parsed on read. Nothing is held in memory, so separate instances over
 * the same context share the same data.
 */
package com.alnonia.mobiledissector.report.cache;

import android.content.Context;

import com.alnonia.mobiledissector.entity.CommandArray;
import com.alnonia.mobiledissector.entity.HeaderEntity;
import com.alnonia.mobiledissector.entity.LaunchEntity;
import com.alnonia.mobiledissector.entity.TrackRecord;
import com.alnonia.mobiledissector.util.CommonUtil;
import com.alnonia.mobiledissector.util.TrackerLog;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracker信息缓存
 */
public class TrackerCache {
	private PrefStore store;
	
	public TrackerCache(Context context) {
		store = new PrefStore(context);
	}
	
	/**
	 * 设置应用的启动信息
	 * @param launchInfo
	 */
	public void setLaunchInfo(LaunchEntity launchInfo) {
		if (launchInfo == null) {
			return;
		}
		
		// Stored as the entity's string form; getLaunchInfo rebuilds it through LaunchEntity's
		// string constructor.
		store.put("launchinfo", launchInfo.toString());
	}
	
	/**
	 * 获取应用的启动信息
	 * @return LaunchEntity实体类
	 */
	public LaunchEntity getLaunchInfo() {
		String result = store.get("launchinfo", "");
		LaunchEntity launchInfo = null;
		if (result != "") {
			try {
				// A value that fails to parse is logged and null returned, the same result as when
				// nothing is stored; getHeader and getCommands follow this pattern.
				launchInfo = new LaunchEntity(result);
			} catch (JSONException e) {
				TrackerLog.error("GSTracker", e.getMessage());
			}
		}
		return launchInfo;
	}
	
	/**
	 * 设置记录的头信息。
	 * @param header
	 */
	public void setHeader(HeaderEntity header) {
		if (header == null) {
			return;
		}
		
		store.put("header", header.toString());
	}
	
	/**
	 * 获取记录的头信息。
	 * @return HeaderEntity类型。
	 */
	public HeaderEntity getHeader() {
		String result = store.get("header", "");
		HeaderEntity header = null;
		if (result != "") {
			try {
				header = new HeaderEntity(result);
			} catch (JSONException e) {
				TrackerLog.error("GSTracker", e.getMessage());
			}
		}
		return header;
	}
	
	/**
	 * 追加记录信息。
	 * @param record
	 */
	public void appendRecord(String record) {
		// Null records are ignored; a record must not itself contain |*|, or getRecords would
		// split it into several entries.
		if (record == null || record == "") {
			return;
		}
		
		String allResults = store.get("allrecord", "");
		// Example: stored a plus record b becomes a|*|b; with nothing stored the record is written
		// alone.
		if (allResults != "") {
			allResults = new StringBuilder(allResults).
								append("|*|")
								.append(record).toString();
		} else {
			allResults = record;
		}
		
		store.put("allrecord", allResults);
	}
	
	/**
	 * 对TrackRecord重载方法
	 * @param record
	 */
	public void addRecord(TrackRecord record) {
		// A null record throws NullPointerException here, whereas appendRecord ignores null.
		appendRecord(record.toString());
	}
	
	/**
	 * 批量保存Records信息。
	 * @param records
	 */
	public void saveRecords(List<String> records) {
		if (records == null) {
			return;
		}
		
		// 列表为空时清除所有记录
		if (records.isEmpty()) {
			store.remove("allrecord");
			return;
		}
		
		StringBuilder sbRecords = new StringBuilder();
		
		int length = records.size();
		for (int i = 0; i < length; i++) {
			sbRecords.append(records.get(i));
			sbRecords.append("|*|");
		}
				
		// Removes the trailing separator, which is three characters: [a, b] builds a|*|b|*| and
		// ends as a|*|b.
		sbRecords.delete(sbRecords.length() - 3, sbRecords.length());
		store.put("allrecord", sbRecords.toString());
	}
	
	/**
	 * 获取所有Records信息。
	 * @return records
	 */
	public List<String> getRecords() {
		String result = store.get("allrecord", "");
		// Returns null rather than an empty list when nothing is stored, so callers must check for
		// null.
		return (result != "") ? CommonUtil.toList(result.split("\\|\\*\\|")) : null;
	}
	
	/**
	 * 删除最早的记录
	 */
	public void removeOldestRecord() {
		List<String> list = getRecords();
		if (list != null) {
			// Drops the head and rewrites the whole list; removing the last record makes
			// saveRecords delete the key.
			list.remove(0);
			saveRecords(list);
		}
	}
	
	/**
	 * 获取Records长度。
	 * @return length
	 */
	public int getRecordsLength() {
		String result = store.get("allrecord", "");
		// Counts characters of the joined string, separators included, not records or bytes.
		return result.length();
	}
	
	/**
	 * 添加操作记录。
	 * @param command
	 */
	public void addCommand(JSONObject command) {
		if (command == null) {
			return;
		}
		String commands = store.get("commandinfo", "");
		CommandArray commandInfo = null;
		
		if (commands == "") {
			commandInfo = new CommandArray();
		} else {
			try {
				commandInfo = new CommandArray(commands);
			} catch (JSONException e) {
				TrackerLog.error("GSTracker", e.getMessage());
			}
		}
		
		// If the stored array fails to parse, commandInfo stays null and the new command is
		// dropped, leaving the stored text as it was.
		if (commandInfo != null) {
			commandInfo.put(command);
			store.put("commandinfo", commandInfo.toString());
		}
	}
	
	/**
	 * 获取操作列表。
	 * @return CommandArray
	 */
	public CommandArray getCommands() {
		String result = store.get("commandinfo", "");
		CommandArray commands = null;
		if (result != "") {
			try {
				commands = new CommandArray(result);
			} catch (JSONException e) {
				TrackerLog.error("GSTracker", e.getMessage());
			}
		}
		return commands;
	}
	
	/**
	 * 设置启动时间。
	 * @param launchTime
	 */
	public void setLaunchTime(Date launchTime) {
		if (launchTime != null) {
			String result = CommonUtil.formatDate(launchTime);
			store.put("launchtime", result);
		}
	}
	
	/**
	 * 获取启动时间。
	 * @return 返回Date对象
	 */
	public Date getLaunchTime() {
		String result = store.get("launchtime", "");
		return CommonUtil.parseDate(result);
	}
	
	/**
	 * 设置关闭时间。
	 * @param closeTime
	 */
	public void setCloseTime(Date closeTime) {
		if (closeTime != null) {
			String result = CommonUtil.formatDate(closeTime);
			store.put("closetime", result);
		}
	}
	
	/**
	 * 获取关闭时间。
	 * @return 返回Date对象
	 */
	public Date getCloseTime() {
		String result = store.get("closetime", "");
		// Unlike getLaunchTime, a missing value gives a fixed fallback Date instead of being
		// passed to parseDate.
		return (result != "") ? CommonUtil.parseDate(result) : new Date(100, 1, 1);
	}
	
	/**
	 * 设置会话ID。
	 * @param sessionID
	 */
	public void setSessionId(String sessionID) {
		if (sessionID != null && sessionID != "") {
			store.put("sessionid", sessionID);
		}
	}
	
	/**
	 * 获取会话ID。
	 * @return SessionID
	 */
	public String getSessionId() {
		String result = store.get("sessionid", "");
		// The first read with no stored id creates a random one and saves it, so later reads
		// return that same id.
		if (result == "") {
			result = CommonUtil.randomId();
			setSessionId(result);
		}
		return result;
	}
	
	/**
	 * 更新应用首次启动至关闭所用的时间值
	 * @param length
	 */
	public void addLaunchLength(int length) {
		String result = store.get("launchlength", "0");
		// Accumulates across calls: stored 30 plus length 15 saves 45; non-numeric stored text
		// makes parseInt throw NumberFormatException.
		int launchLength = Integer.parseInt(result);
		launchLength += length;
		store.put("launchlength", String.valueOf(launchLength));
	}
	
	/**
	 * 获取应用首次启动至关闭所用的时间值
	 * @return int
	 */
	public int getLaunchLength() {
		String result = store.get("launchlength", "0");
		return Integer.parseInt(result);
	}
	
	/**
	 * 添加Tracker异常记录。
	 * @param message
	 */
	public void addException(String message) {
		String result = store.get("trackerexception", "");
		if (result == "") {
			// The first write puts a 0 entry ahead of the message: addException("x") on empty
			// storage saves 0|*|x, read back as [0, x].
			result = "0|*|";
			result = new StringBuilder(result).append(message).toString();
		} else {
			result = new StringBuilder(result).append("|*|").append(message).toString();
		}
		
		store.put("trackerexception", result);
	}
	
	/**
	 * 批量保存Exceptions信息。
	 * @param exceptions
	 */
	public void saveExceptions(List<String> exceptions) {
		if (exceptions == null) {
			return;
		}
		
		// 列表为空时清除所有异常信息
		if (exceptions.isEmpty()) {
			store.remove("trackerexception");
			return;
		}
		
		StringBuilder sbExceptions = new StringBuilder();
		
		int length = exceptions.size();
		for (int i = 0; i < length; i++) {
			sbExceptions.append(exceptions.get(i));
			sbExceptions.append("|*|");
		}
				
		sbExceptions.delete(sbExceptions.length() - 3, sbExceptions.length());
		store.put("trackerexception", sbExceptions.toString());
	}
	
	/**
	 * 获取'异常'信息列表。
	 * @return 异常信息列表
	 */
	public java.util.ArrayList<String> getExceptions() {
		// Returns an empty list rather than null when nothing is stored, unlike getRecords.
		java.util.ArrayList<String> exceptions = new java.util.ArrayList<String>();
		String result = store.get("trackerexception", "");
		
		if (!result.equals("")) {
			exceptions = CommonUtil.toList(result.split("\\|\\*\\|"));
		}
		
		return exceptions;
	}
	
	public void setUniqueId(String id) {
		if (id != null && !id.equals("")) {
			store.put("uniqueid", id);
		}
	}
	
	public String getUniqueId() {
		String id = store.get("uniqueid", "");
		return id;
	}
	
	public void removeKey(String key) {
		store.remove(key);
	}
	
	public void reset() {
		// Clears per-launch state only: records, session id, send number and ids are kept, while
		// pvnumber restarts at 1.
		store.remove("launchlength");
		store.remove("commandinfo");
		setSend(false);
		store.remove("isvaluable");
		setPvNumber(1);
	}
	
	public void setSendNumber(int sn) {
		// Negative values are ignored and the previous number stays.
		if (sn >= 0) {
			store.put("sendnumber", String.valueOf(sn));
		}
	}
	
	public int getSendNumber() {
		String sn = store.get("sendnumber", "0");
		return Integer.parseInt(sn);
	}
	
	public void setPvNumber(int number) {
		if (number >= 0) {
			store.put("pvnumber", String.valueOf(number));
		}
	}
	
	public int getPvNumber() {
		String number = store.get("pvnumber", "0");
		return Integer.parseInt(number);
	}
	
	public void setValuable(boolean isValuable) {
		store.put("isvaluable", String.valueOf(isValuable));
	}
	
	public boolean isValuable() {
		String isValuable = store.get("isvaluable", "false");
		return Boolean.parseBoolean(isValuable);
	}
	
	public int nextSendNumber() {
		// Wraps at 100000: a stored 99999 is returned and 100000 saved, then the next call returns
		// 0 and saves 1.
		int sn = getSendNumber() % 100000;
		setSendNumber(sn + 1);
		return sn;
	}
	
	public void setSend(boolean isSend) {
		store.put("issend", String.valueOf(isSend));
	}
	
	public boolean isSend() {
		String isSend = store.get("issend", "false");
		return Boolean.parseBoolean(isSend);
	}
}
