/*
 * Turns org.json objects and arrays from server responses into model objects. Most single-object
 * methods return null when ObjTool.isNotNull rejects the input, otherwise hand jo.toString() to
 * GsonHelper.fromJson, then patch fields that Gson does not fill as needed, such as split picture
 * strings, a longitude/latitude pair, nested lists or a reformatted message. Most list methods
 * loop over the array and call the matching single-object method per index, and every array-based
 * method returns null rather than an empty list for a null or empty array.
 * parseFilteredContentList also reads a history map from HistoryUtil to drop items whose id it
 * already holds.
 */
package com.jalrirex.util.jump;

import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.AdImageStruct;
import com.jalrirex.model.AdvertisingData;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.BaiDuPointInfo;
import com.jalrirex.model.BdLocation;
import com.jalrirex.model.BmResultStruct;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.Commodity;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ConversionResult;
import com.jalrirex.model.ExChangeRecord;
import com.jalrirex.model.Game;
import com.jalrirex.model.LbsInfo;
import com.jalrirex.model.LiveItemStruct;
import com.jalrirex.model.LiveStruct;
import com.jalrirex.model.LogServer;
import com.jalrirex.model.Notice;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.PlayBillItemStruct;
import com.jalrirex.model.PlayBillStruct;
import com.jalrirex.model.RankItemStruct;
import com.jalrirex.model.RankStruct;
import com.jalrirex.model.RegistrationCheckResult;
import com.jalrirex.model.RegistrationInfo;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.RoomInfo;
import com.jalrirex.model.SerialStruct;
import com.jalrirex.model.Servers;
import com.jalrirex.model.ShakeResult;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.TvMoney;
import com.jalrirex.model.TvShakeVoiceResult;
import com.jalrirex.model.TvSound;
import com.jalrirex.model.UpdateInfo;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.VoiceCheckresult;
import com.jalrirex.model.WeatherSingleStruct;
import com.jalrirex.model.WeatherStruct;
import com.jalrirex.model.WebInfo;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.util.HistoryUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析类
 */
public class ModelJsonParser {

	/**
	 * The whole object is mapped by Gson, so only JSON keys that match SystemInfo's fields are
	 * filled; the same null-guard-then-Gson pattern repeats in the simple parsers below.
	 */
	public static SystemInfo parseSystemInfo(JSONObject jo){
		SystemInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), SystemInfo.class);
		return data;
	}
	
	public static TvShakeVoiceResult parseTvShakeVoiceResult(JSONObject jo){
		TvShakeVoiceResult data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), TvShakeVoiceResult.class);
		return data;
	}
	
	public static VoiceCheckresult parseVoiceCheckResult(JSONObject jo){
		VoiceCheckresult data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), VoiceCheckresult.class);
		return data;
	}
	
	public static WebInfo parseWebInfo(JSONObject jo){
		WebInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), WebInfo.class);
		return data;
	}
	
	public static UpdateInfo parseUpdateInfo(JSONObject jo){
		UpdateInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), UpdateInfo.class);
		return data;
	}
	
	public static LogServer parseLogServer(JSONObject jo){
		LogServer data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), LogServer.class);
		return data;
	}
	public static Servers parseServers(JSONObject jo){
		Servers data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), Servers.class);
		return data;
	}
	
	public static ZhuanTiInfo parseZhuanTiInfo(JSONObject ja){
		ZhuanTiInfo data = null;
		if(!ObjTool.isNotNull(ja)) return data;
		return data;
	}
	
	public static ArrayList<CategoryStruct> parseCategoryList(JSONArray ja){
		ArrayList<CategoryStruct> list = null;
		if(!ObjTool.isNotNull(ja)) return list;
		
		return list;
	}
	
	/**
	 * Gson fills the plain fields first, then the itv_other array, when present and non-empty, can
	 * set detImg and weiboUrl on top of them.
	 */
	public static CategoryStruct parseCategory(JSONObject jo){
		CategoryStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), CategoryStruct.class);
		if(jo.has("itv_other")){
			JSONArray actionListJson = jo.optJSONArray("itv_other");
			if(actionListJson.length() > 0){
				applyCategoryExtras(data,actionListJson);
			}
		}
		return data;
	}
	
	public static ArrayList<ActionMenuStruct> parseActionMenuList(JSONArray ja){
		ArrayList<ActionMenuStruct> list = null;
		if(!ObjTool.isNotNull(ja)) return list;
		
		return list;
	}
	/**
	 * Unlike most list parsers here, an element whose parse yields null is left out, so the list
	 * can be shorter than the array; a null or empty array still gives null.
	 */
	public static List<UserAddress> parseUserAddressList(JSONArray ja){
		List<UserAddress> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<UserAddress>();
			for (int i = 0; i < ja.length(); i++) {
				UserAddress tmp = parseUserAddress(ja.optJSONObject(i));
				if(tmp != null){
					list.add(tmp);
				}
			}
		}
		return list;
	}
	public static UserAddress parseUserAddress(JSONObject jo){
		UserAddress data = new UserAddress();
		return data;
	}
	
	public static TvMoney parseTvMoney(JSONObject jo){
		TvMoney data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), TvMoney.class);
		return data;
	}
	
	/** 添加附加参数 */
	public static void applyCategoryExtras(CategoryStruct catStruct, JSONArray ja){
		if(ja != null && ja.length() > 0){
			for (int i = 0; i < ja.length(); i++) {
				JSONObject item = ja.optJSONObject(i);
				if(item.has("type")){
					if(item.optString("type").equalsIgnoreCase("det_img")){
						catStruct.detImg = (item.optString("icon"));
					}else if(item.optString("type").equalsIgnoreCase("weibourl")){
						catStruct.weiboUrl = (item.optString("icon"));
					}
				}
			}
		}
	}
	/**公告列表解析**/
	public static List<Notice> parseNoticeList(JSONArray ja) {
		List<Notice> list = null;
		if(!ObjTool.isNotNull(ja)) return list;
		return list;
	}
	/**百度位置数据解析**/
	public static List<BaiDuPointInfo> parseBaiDuPointList(JSONArray ja) throws JSONException {
		List<BaiDuPointInfo> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<BaiDuPointInfo>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseBaiDuPointInfo(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	/**百度位置数据解析**/
	public static BaiDuPointInfo parseBaiDuPointInfo(JSONObject jo) throws JSONException {
		BaiDuPointInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), BaiDuPointInfo.class);
		JSONArray points = jo.optJSONArray("location");
		BdLocation bdLocation = new BdLocation();
		// Each value goes through toString first, so numeric and string JSON entries are handled
		// alike.
		bdLocation.longitude = StringTool.strIntoDouble(points.get(0).toString());
		bdLocation.latitude = StringTool.strIntoDouble(points.get(1).toString());
		data.location = bdLocation;
		return data;
	}
	
	/**
	 * Each index goes through parseContent, and a null result is still added, keeping list
	 * positions aligned with the array.
	 */
	public static ArrayList<ContentStruct> parseContentList(JSONArray ja){
		ArrayList<ContentStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<ContentStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseContent(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	/**获取已过滤的新闻列表**/
	public static ArrayList<ContentStruct> parseFilteredContentList(JSONArray ja){
		ArrayList<ContentStruct> list = null;
		if(ja != null && ja.length() > 0){
			 HashMap<String,String> listHistoryContentMap = HistoryUtil.getListAsMap();
			list = new ArrayList<ContentStruct>();
			for (int i = 0; i < ja.length(); i++) {
				ContentStruct data = parseContentIfNew(ja.optJSONObject(i),listHistoryContentMap);
				if(ObjTool.isNotNull(data)){
					list.add(data);
				}
			}
		}
		return list;
	}
	/**过滤已读部分**/
	public static ContentStruct parseContentIfNew(JSONObject jo,HashMap<String,String> mapHistroyContent) {
		ContentStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
			String ID = jo.optString("id");
			if(!mapHistroyContent.containsKey(ID)){
				data = GsonHelper.fromJson(jo.toString(), ContentStruct.class);
			}
		return data;
	}
	public static RegistrationInfo parseRegistrationInfo(JSONObject jo){
		RegistrationInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), RegistrationInfo.class);
		return data;
	}
	/**
	 * No null guard: jo must not be null. Only message and lianxu are copied, and optString turns
	 * a missing key into its default instead of throwing.
	 */
	public static RegistrationCheckResult parseRegistrationCheckResult(JSONObject jo) {
		RegistrationCheckResult data = new RegistrationCheckResult();
		data.message = jo.optString("message");
		data.lianxu = jo.optString("lianxu");
		return data;
	}
	
	public static ContentStruct parseContent(JSONObject jo){
		ContentStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), ContentStruct.class);
		return data;
	}
	
	/**
	 * Built by hand rather than through Gson: only url and alt are read from each element, and
	 * each element must be an object.
	 */
	private static ArrayList<PicStruct> parsePicList(JSONArray ja){
		ArrayList<PicStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<PicStruct>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jitem = ja.optJSONObject(i);
				PicStruct data = new PicStruct();
				data.url = jitem.optString("url");
				data.alt = jitem.optString("alt");
				
				list.add(data);
			}
		}
		return list;
	}
	
	/**
	 * Elements rejected by ObjTool.isNotNull are skipped with continue, so they never appear in
	 * the result.
	 */
	public static ArrayList<SerialStruct> parseSerialList(JSONArray ja){
		ArrayList<SerialStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<SerialStruct>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jitem = ja.optJSONObject(i);
				if(!ObjTool.isNotNull(jitem)) continue;
				SerialStruct data = GsonHelper.fromJson(jitem.toString(), SerialStruct.class);
				list.add(data);
			}
		}
		return list;
	}
	
	/**
	 * No null guard: unlike its neighbours, this calls jo.toString() directly, so jo must not be
	 * null.
	 */
	public static UserInfo parseUserInfo(JSONObject jo) {
		UserInfo data = GsonHelper.fromJson(jo.toString(), UserInfo.class);
		return data;
	}
	
	public static ReviewDetails parseReviewDetails(JSONObject jo) {
		ReviewDetails data  = new ReviewDetails();
		return data;
	}
	
	/**
	 * Each element is mapped by Gson and then passed through JumpRouter.parseComment, and whatever
	 * that returns is what gets stored. Every element must be an object, because toString is
	 * called on it without a check.
	 */
	public static ArrayList<CommentStruct> parseCommentList(JSONArray ja){
		ArrayList<CommentStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<CommentStruct>();
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jitem = ja.optJSONObject(i);
				CommentStruct data = GsonHelper.fromJson(jitem.toString(), CommentStruct.class);
				list.add(JumpRouter.parseComment(data));
			}
		}
		return list;
	}
	
	/**
	 * Same shape as parseContentList but routes each element through parseDatedContent, so adddate
	 * is applied.
	 */
	public static ArrayList<ContentStruct> parseDatedContentList(JSONArray ja){
		ArrayList<ContentStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<ContentStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseDatedContent(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	/**
	 * When the JSON has "adddate", its value is passed to setUpdateTime after Gson mapping, so it
	 * replaces whatever update time Gson produced.
	 */
	private static ContentStruct parseDatedContent(JSONObject jo){
		ContentStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), ContentStruct.class);
		if(jo.has("adddate")){
			data.setUpdateTime(jo.optString("adddate"));
		}
		return data;
	}
	
	public static ArrayList<LiveStruct> parseLiveList(JSONArray ja){
		ArrayList<LiveStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<LiveStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseLive(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	/**
	 * The nested "data" array is reparsed through parseLiveItemList and replaces the Gson-mapped
	 * list; it is set to null when that array is missing or empty.
	 */
	private static LiveStruct parseLive(JSONObject jo){
		LiveStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), LiveStruct.class);
		if(jo.has("data") && ObjTool.isNotNull(data)){
			data.data = parseLiveItemList(jo.optJSONArray("data"));
		}
		return data;
	}
	
	private static ArrayList<LiveItemStruct> parseLiveItemList(JSONArray ja){
		ArrayList<LiveItemStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<LiveItemStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseLiveItem(ja.optJSONObject(i)));
			}
		}
		return list;
	}
			
	private static LiveItemStruct parseLiveItem(JSONObject jo){
		LiveItemStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), LiveItemStruct.class);
		return data;
	}
	
	private static ArrayList<PlayBillItemStruct> parsePlayBillItemList(JSONArray ja) {
		ArrayList<PlayBillItemStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<PlayBillItemStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parsePlayBillItem(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	private static PlayBillItemStruct parsePlayBillItem(JSONObject jo){
		PlayBillItemStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), PlayBillItemStruct.class);
		return data;
	}
	
	public static ArrayList<PlayBillStruct> parsePlayBillList(JSONArray ja){
		ArrayList<PlayBillStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<PlayBillStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parsePlayBill(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	private static PlayBillStruct parsePlayBill(JSONObject jo){
		PlayBillStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), PlayBillStruct.class);
		return data;
	}
	
	/**
	 * Besides the Gson mapping, each object in the "setting" array becomes an AdvertisingData;
	 * setSetting is called only when that array is non-empty, so otherwise the Gson value remains.
	 * Each setting element must be an object.
	 */
	public static AdImageStruct parseAdImage(JSONObject jo) {
		AdImageStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), AdImageStruct.class);
		if(jo.has("setting") && ObjTool.isNotNull(data)){
			JSONArray ja = jo.optJSONArray("setting");
			if(ja != null && ja.length() > 0){
				ArrayList<AdvertisingData> listStr = new ArrayList<AdvertisingData>();
				for (int i = 0; i < ja.length(); i++) {
					listStr.add(GsonHelper.fromJson(ja.optJSONObject(i).toString(), AdvertisingData.class));
				}
				data.setSetting(listStr);
			}
		}
		return data;
	}
	
	/**
	 * The message is rebuilt by splitting on the literal pipe (escaped because split takes a
	 * regex) and joining the parts with newlines, with no newline after the last part. For example
	 * "Done|Thanks" becomes "Done\nThanks". Because split drops trailing empty strings, "a|b||"
	 * yields "a\nb".
	 */
	public static BmResultStruct parseBmResult(JSONObject jo) {
		BmResultStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), BmResultStruct.class);
		String tmpMsg = jo.optString("message");
		if(ObjTool.isNotNull(tmpMsg)){
			String[] arr = tmpMsg.split("\\|");
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < arr.length; i++) {
				sb.append(arr[i]);
				if(i != arr.length - 1){
					sb.append("\n");
				}
			}
			data.message = sb.toString();
		}
		return data;
	}
	
	/**
	 * No null guard: jo must not be null. myrow is null when absent, and listrow is null when
	 * "listrow" is missing or empty; list elements that parse to null are kept.
	 */
	public static RankStruct parseRank(JSONObject jo) {
		RankStruct result = new RankStruct();
		result.myrow = parseRankItem(jo.optJSONObject("myrow"));
		ArrayList<RankItemStruct> list = null;
		JSONArray ll = jo.optJSONArray("listrow");
		if(ll != null && ll.length() > 0){
			list = new ArrayList<RankItemStruct>();
			for (int i = 0; i < ll.length(); i++) {
				list.add(parseRankItem(ll.optJSONObject(i)));
			}
		}
		result.listrow = list;
		return result;
	}

	private static RankItemStruct parseRankItem(JSONObject jo) {
		RankItemStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), RankItemStruct.class);
		return data;
	}
	 
	private static ArrayList<TvInfo> parseTvInfoList(JSONArray ja) {
		ArrayList<TvInfo> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<TvInfo>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseTvInfo(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	/**
	 * Both tv and radio go through parseTvInfoList independently, so either can be null when its
	 * key is missing or its array is empty while the other is filled.
	 */
	public static TvFmStruct parseTvFm(JSONObject jo){
		TvFmStruct struct = null;
		if(jo != null){
			struct = new TvFmStruct();
			struct.tv = parseTvInfoList(jo.optJSONArray("tv"));
			struct.radio = parseTvInfoList(jo.optJSONArray("radio"));	
		}
		return struct;
	}
	
	private static TvInfo parseTvInfo(JSONObject jo) {
		TvInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), TvInfo.class);
		return data;
	}

	public static Game parseGame(JSONObject jo) {
		Game data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), Game.class);
		return data;
	}

	public static Pagebar parsePagebar(JSONObject jo) {
		Pagebar data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), Pagebar.class);
		return data;
	}
	 
	public static ArrayList<ExChangeRecord> parseExChangeRecordList(JSONArray ja) {
		ArrayList<ExChangeRecord> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<ExChangeRecord>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseExChangeRecord(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	public static ArrayList<TvSound> parseTvSoundList(JSONArray ja) {
		ArrayList<TvSound> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<TvSound>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseTvSound(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	public static TvSound parseTvSound(JSONObject jo){
		TvSound data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), TvSound.class);
		return data;
	}
	/**
	 * fa_pics is a single string holding several pictures separated by ";;", split into faPics
	 * after Gson mapping. For example "a.jpg;;b.jpg" gives {"a.jpg", "b.jpg"}. The split runs only
	 * when both the string and the mapped record pass ObjTool.isNotNull.
	 */
	public static ExChangeRecord parseExChangeRecord(JSONObject jo) {
		ExChangeRecord data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), ExChangeRecord.class);
		String pics = jo.optString("fa_pics");
		if(ObjTool.isNotNull(pics) && ObjTool.isNotNull(data)){
			data.faPics = pics.split(";;");
		}
		return data;
	}
	
	public static ArrayList<AwardStruct> parseAwardList(JSONArray ja) {
		ArrayList<AwardStruct> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<AwardStruct>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseAward(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	public static AwardStruct parseAward(JSONObject jo){
		AwardStruct data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), AwardStruct.class);
		return data;
	}
	
	public static ArrayList<Commodity> parseCommodityList(JSONArray ja) {
		ArrayList<Commodity> list = null;
		if(ja != null && ja.length() > 0){
			list = new ArrayList<Commodity>();
			for (int i = 0; i < ja.length(); i++) {
				list.add(parseCommodity(ja.optJSONObject(i)));
			}
		}
		return list;
	}
	
	/**
	 * Same fa_pics handling as parseExChangeRecord, but stored through setFapics; "x.png" without
	 * separators gives a one-element array.
	 */
	public static Commodity parseCommodity(JSONObject jo){
		Commodity data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), Commodity.class);
		if(data != null){
			String pics = jo.optString("fa_pics");
			if(ObjTool.isNotNull(pics)){
				data.setFapics(pics.split(";;"));
			}
		}

		return data;
	}

	public static LbsInfo parseLbsInfo(JSONObject jo) {
		LbsInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), LbsInfo.class);
		return data;
	}
	
	public static ShakeResult parseShakeResult(JSONObject jo) {
		ShakeResult data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), ShakeResult.class);
		return data;
	}
	
	/**
	 * No null guard on jo or "future": sk and today are optional, but future must exist and hold
	 * at least four keys, or the loop fails. The future keys are sorted as strings, so order is
	 * lexicographic rather than numeric, and the first four in that order become the list.
	 */
	public static WeatherStruct parseWeather(JSONObject jo) {
		WeatherStruct data = new WeatherStruct();
		JSONObject sk = jo.optJSONObject("sk");//当前温度
		JSONObject td = jo.optJSONObject("today");//城市、日期等信息
		JSONObject fu = jo.optJSONObject("future");//未来天气信息
		
		if(sk != null){
			data.currentTemp = sk.optString("temp");
		}
		if(td != null){
			data.city = td.optString("city");
			data.dateTime = td.optString("date_y");
		}
		
		// keys() is assigned to Iterator<String> through an unchecked conversion, which the
		// annotation silences.
		@SuppressWarnings("unchecked")
		Iterator<String> ir = fu.keys();
		ArrayList<String> keyList = new ArrayList<String>();
		while(ir.hasNext()){
			keyList.add(ir.next().toString());
		}
		Collections.sort(keyList);
		
		ArrayList<WeatherSingleStruct> weList = new ArrayList<WeatherSingleStruct>(); 
		// Exactly four entries are taken regardless of how many future keys exist; extra keys
		// beyond the fourth are ignored.
		for (int i = 0; i < 4; i++) {
			JSONObject jitem = fu.optJSONObject(keyList.get(i));
			weList.add(parseWeatherDay(jitem));
		}
		data.list = weList;
		return data;
	}
	
	/**
	 * Copies six string fields via optString, so missing keys do not throw; the "type" value is
	 * stored in city as written. weather_id prefers the fa value and falls back to fb when fa
	 * fails ObjTool.isNotNull. The nested weather_id object must exist.
	 */
	private static WeatherSingleStruct parseWeatherDay(JSONObject jitem){
		WeatherSingleStruct jdata = new WeatherSingleStruct();
		jdata.city = jitem.optString("type");
		jdata.date_y = jitem.optString("date");
		jdata.week = jitem.optString("week");
		jdata.temperature = jitem.optString("temperature");
		jdata.weather = jitem.optString("weather");
		jdata.wind = jitem.optString("wind");
		jdata.weather_id = jitem.optJSONObject("weather_id").optString("fa");
		if(!ObjTool.isNotNull(jdata.weather_id)){
			jdata.weather_id = jitem.optJSONObject("weather_id").optString("fb");
		}
		return jdata;
	}

	public static ConversionResult parseConversionResult(JSONObject jo) {
		ConversionResult data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), ConversionResult.class);
		return data;
	}

	/**
	 * Parses the raw string itself, so malformed JSON throws JSONException. nowTime is taken as
	 * seconds and scaled to milliseconds; the multiplication is done in long, so 1700000000
	 * becomes 1700000000000 without overflow. A missing nowTime gives 0.
	 */
	public static long parseServerTime(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		long timeInSeconds = jo.optLong("nowTime");
		return 1000 * timeInSeconds;
	}

	public static RoomInfo parseRoomInfo(JSONObject jo){
		RoomInfo data = null;
		if(!ObjTool.isNotNull(jo)) return data;
		data = GsonHelper.fromJson(jo.toString(), RoomInfo.class);
		return data;
	}
}
