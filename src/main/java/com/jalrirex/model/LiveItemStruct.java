/*
 * Describes one TV or FM live stream as a bean extending BaseBean: text metadata,
 * platform-specific stream URLs, times, comment flags, display icons and an optional program list
 * of PlayBillItemStruct entries. Most string getters pass their field through
 * StringTool.getNoNullString, but the comment-flag, icon, jump and billcontent getters return the
 * raw value. getCurPlayIndex checks the time from ServerTimeCache.currentServerTime() against the
 * program list to find the entry on air, and returns NO_PLAY_BILL when none fits. getTitleSplit
 * uses a regular expression to pull an FM frequency and the word after it out of the title.
 */
package com.jalrirex.model;

import com.jalrirex.util.prefs.ServerTimeCache;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveItemStruct extends BaseBean {
	public final long serialVersionUID = 1L;
	/**
	 * These type values are lower-case, so a String.equals comparison against them would not match
	 * "FM" or "TV".
	 */
	public static final String LIVE_TYPE_FM = "fm";
	public static final String LIVE_TYPE_TV = "tv";
	/**
	 * Play-state codes for playStatus, plus NO_PLAY_BILL, the sentinel -99 that getCurPlayIndex
	 * returns when no program entry is current; any result of 0 or more is a list index.
	 */
	public static final int PLAY_STATUS_STOP = 2, PLAY_STATUS_PLAYING = 1,
			NO_PLAY_BILL = -99;

	/**
	 * Returns the raw field, unlike the StringTool-wrapped getters elsewhere in the class; it
	 * starts as "1", but setAllow_comment(null) leaves it null.
	 */
	public String getAllow_comment() {
		return allow_comment;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public String getAllow_audio_comment() {
		return allow_audio_comment;
	}

	public void setAllow_audio_comment(String allow_audio_comment) {
		this.allow_audio_comment = allow_audio_comment;
	}

	/** 0:不允许评论,1：允许评论 */
	private String allow_comment = "1";
	/** 0:不允许评论,1：允许评论 */
	private String allow_audio_comment;
	/** tv,fm */
	private String live_type;
	/** 直播栏目 */
	private String catid;
	/** 直播标题 */
	private String title;
	/** 关键词 */
	private String keywords;
	/** 描述 */
	private String description;
	/** 直播发布时间 */
	private String inputtime;
	/** 安卓直播源 */
	private String android_url;
	/** 苹果直播源 */
	private String ios_url;
	/** 安卓直播源(高帧) */
	private String android_url_hf;
	/** 苹果直播源(高帧) */
	private String ios_url_hf;
	/** 直播标识 TV or FM */
	private String tvorfm;
	/** 直播页面 url */
	private String page_url;
	/** 播单 id */
	private String playbillid;
	/** 缩略图 */
	private String thumb;
	/** 缩略图手机端 */
	private String thumb_mob;
	/** 播出时间 */
	private String playdate;
	/** 编号 */
	private String id;
	private String full_path;
	/** 直播源 */
	private String url;
	private long timeout;

	/** 高帧地址 */
	private String hf_url;
	/** 开始时间 */
	private long start_time;
	/** 结束时间 */
	private long end_time;
	private String live_status;

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	/**
	 * Starts at 0, which is neither PLAY_STATUS_PLAYING (1) nor PLAY_STATUS_STOP (2), so an
	 * untouched item reports no known play state until setPlayStatus is called.
	 */
	private int playStatus = 0;

	public String getLive_type() {
		return StringTool.getNoNullString(live_type);
	}

	public void setLive_type(String live_type) {
		this.live_type = live_type;
	}

	/** 转播源 */
	private String copyfrom = "";

	/** 点赞数量 */
	private int like_count;

	public String getCopyfrom() {
		return StringTool.getNoNullString(copyfrom);
	}

	public void setCopyfrom(String copyfrom) {
		this.copyfrom = copyfrom;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	/**
	 * 获取SerialVersionUID
	 * 
	 * @return serialVersionUID SerialVersionUID
	 */
	public long getSerialVersionUID() {
		return serialVersionUID;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getHf_url() {
		return StringTool.getNoNullString(hf_url);
	}

	public void setHf_url(String hf_url) {
		this.hf_url = hf_url;
	}

	/**
	 * This item's own start_time and end_time are stored as given; getCurPlayIndex does not read
	 * them and uses the times of the PlayBillItemStruct entries instead.
	 */
	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public String getLive_status() {
		return StringTool.getNoNullString(live_status);
	}

	public void setLive_status(String live_status) {
		this.live_status = live_status;
	}

	public String getUrl() {
		return StringTool.getNoNullString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return StringTool.getNoNullString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCatid() {
		return StringTool.getNoNullString(catid);
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getTitle() {
		return StringTool.getNoNullString(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getKeywords() {
		return StringTool.getNoNullString(keywords);
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescription() {
		return StringTool.getNoNullString(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAndroid_url() {
		return StringTool.getNoNullString(android_url);
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public String getPlaybillid() {
		return StringTool.getNoNullString(playbillid);
	}

	public void setPlaybillid(String playbillid) {
		this.playbillid = playbillid;
	}

	public String getAndroid_url_hf() {
		return StringTool.getNoNullString(android_url_hf);
	}

	public void setAndroid_url_hf(String android_url_hf) {
		this.android_url_hf = android_url_hf;
	}

	public String getIos_url_hf() {
		return StringTool.getNoNullString(ios_url_hf);
	}

	public void setIos_url_hf(String ios_url_hf) {
		this.ios_url_hf = ios_url_hf;
	}

	public String getThumb_mob() {
		return StringTool.getNoNullString(thumb_mob);
	}

	public void setThumb_mob(String thumb_mob) {
		this.thumb_mob = thumb_mob;
	}

	public String getTvorfm() {
		return StringTool.getNoNullString(tvorfm);
	}

	public void setTvorfm(String tvorfm) {
		this.tvorfm = tvorfm;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getInputtime() {
		return StringTool.getNoNullString(inputtime);
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}

	public String getIos_url() {
		return StringTool.getNoNullString(ios_url);
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}

	public String getPage_url() {
		return StringTool.getNoNullString(page_url);
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public String getThumb() {
		return StringTool.getNoNullString(thumb);
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getPlaydate() {
		return StringTool.getNoNullString(playdate);
	}

	public void setPlaydate(String playdate) {
		this.playdate = playdate;
	}

	public String getFull_path() {
		return StringTool.getNoNullString(full_path);
	}

	public void setFull_path(String full_path) {
		this.full_path = full_path;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change what
	 * getCurPlayIndex scans.
	 */
	public List<PlayBillItemStruct> getBillcontent() {
		return billcontent;
	}

	public void setBillcontent(List<PlayBillItemStruct> billcontent) {
		this.billcontent = billcontent;
	}

	/**
	 * Overload of setTimeout(long): a call with an int argument binds here and the value is
	 * widened to long, so both overloads store the same number.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** 节目单 */
	private List<PlayBillItemStruct> billcontent;

	/**
	 * Static access to the NO_PLAY_BILL sentinel, for comparison with getCurPlayIndex results.
	 */
	public static int getNoPlayBill() {
		return NO_PLAY_BILL;
	}

	public long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 通过服务器时间算出当前播放节目单.
	 * 
	 * @return 如果返回的数值大于等于0，则表示有播放指定节目，否则没有播放节目 或播单
	 */
	public int getCurPlayIndex() {
		// Starts at the sentinel, so a list that ObjTool.isNotNull rejects, or one with no
		// matching entry, yields -99 rather than an index.
		int result = NO_PLAY_BILL;
		// Read once before the loop, so every entry is tested against the same instant.
		long timeStamp = ServerTimeCache.currentServerTime();
		if (ObjTool.isNotNull(billcontent)) {
			// Scans in list order and stops at the first match, so where two entries overlap, the
			// earlier index wins. Example: with entries [1000, 2000) and [2000, 3000), server time
			// 2500 gives 1, and time 3000 matches neither and gives -99.
			for (int i = 0; i < billcontent.size(); i++) {
				PlayBillItemStruct pbs = billcontent.get(i);
				// The start bound is inclusive and the end bound exclusive, so an entry matches at
				// exactly its start time but not at its end time. Where one entry ends as the next
				// begins, that instant resolves to the next entry.
				if (pbs.getStart_time() <= timeStamp
						&& timeStamp < pbs.getEnd_time()) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Has no default, unlike allow_comment, and its getter returns the raw value.
	 */
	private String allow_video_comment;

	public String getAllow_video_comment() {
		return allow_video_comment;
	}

	public void setAllow_video_comment(String allow_video_comment) {
		this.allow_video_comment = allow_video_comment;
	}

	/**
	 * 通过正则表达式从标题中获取标题显示
	 * 
	 * @return
	 */
	public String[] getTitleSplit() {
		// Stays null unless the raw title field passes ObjTool.isNotNull and contains a match, so
		// callers must handle a null array.
		String[] ss = null;
		if (ObjTool.isNotNull(title)) {
			// Needs the letters FM, digits, a dot and more digits, then whitespace, then a run of
			// non-whitespace; find() allows text before it, and the match is case-sensitive.
			// Example: "Live FM91.8 City Radio" gives {"FM91.8", "City"}, because group 2 stops at
			// the next space, while "FM 91.8 City" or "FM91 City" gives null.
			String pattern = "(FM\\d+\\.\\d+)\\s+(\\S+)";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(title);
			if (m.find() && m.groupCount() == 2) {
				ss = new String[] { m.group(1), m.group(2) };
			}
		}
		return ss;
	}

	private long ifinfavorite;

	public long getIfinfavorite() {
		return ifinfavorite;
	}

	public void setIfinfavorite(long ifinfavorite) {
		this.ifinfavorite = ifinfavorite;
	}

	private JumpModel jump;

	public JumpModel getJump() {
		return jump;
	}

	public void setJump(JumpModel jump) {
		this.jump = jump;
	}

	/**
	 * These five icon fields have getters that return the raw values, so each may be null.
	 */
	private String shadow_icon;
	private String trace_icon;
	private String plastic_icon;
	private String arm_icon;
	private String title_icon;

	public String getShadow_icon() {
		return shadow_icon;
	}

	public void setShadow_icon(String shadow_icon) {
		this.shadow_icon = shadow_icon;
	}

	public String getTrace_icon() {
		return trace_icon;
	}

	public void setTrace_icon(String trace_icon) {
		this.trace_icon = trace_icon;
	}

	public String getPlastic_icon() {
		return plastic_icon;
	}

	public void setPlastic_icon(String plastic_icon) {
		this.plastic_icon = plastic_icon;
	}

	public String getArm_icon() {
		return arm_icon;
	}

	public void setArm_icon(String arm_icon) {
		this.arm_icon = arm_icon;
	}

	public String getTitle_icon() {
		return title_icon;
	}

	public void setTitle_icon(String title_icon) {
		this.title_icon = title_icon;
	}

	/**
	 * Reads the fields directly, so unset strings print as null; billcontent and jump are printed
	 * through their own toString, and playStatus and the five icon fields are not included.
	 */
	@Override
	public String toString() {
		return "LiveItemStruct{" + "serialVersionUID=" + serialVersionUID
				+ ", id='" + id + '\'' + ", catid='" + catid + '\'' + ", title='"
				+ title + '\'' + ", keywords='" + keywords + '\''
				+ ", description='" + description + '\'' + ", inputtime='"
				+ inputtime + '\'' + ", android_url='" + android_url + '\''
				+ ", ios_url='" + ios_url + '\'' + ", tvorfm='" + tvorfm + '\''
				+ ", page_url='" + page_url + '\'' + ", playbillid='"
				+ playbillid + '\'' + ", thumb='" + thumb + '\''
				+ ", thumb_mob='" + thumb_mob + '\'' + ", playdate='"
				+ playdate + '\'' + ", android_url_hf='" + android_url_hf
				+ '\'' + ", ios_url_hf='" + ios_url_hf + '\''
				+ ", full_path='" + full_path + '\'' + ", url='" + url + '\''
				+ ", timeout=" + timeout + ", hf_url='" + hf_url + '\''
				+ ", start_time=" + start_time + ", end_time=" + end_time
				+ ", live_status='" + live_status + '\'' + ", live_type='"
				+ live_type + '\'' + ", copyfrom='" + copyfrom + '\''
				+ ", like_count=" + like_count + ", ifinfavorite="
				+ ifinfavorite + ", allow_audio_comment='"
				+ allow_audio_comment + '\'' + ", allow_video_comment='"
				+ allow_video_comment + '\'' + ", allow_comment='"
				+ allow_comment + '\'' + ", jump=" + jump + ", billcontent="
				+ billcontent + '}';
	}
}
