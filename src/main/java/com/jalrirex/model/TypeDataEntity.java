/*
 * Carries the parameters attached to one target: several category ids for list, banner, tab and
 * more views, link fields with a target mode, order and item ids, room and geo values, login, auth
 * and check settings, custom-event switch values, fc_ site fields, a search keyword, a nested
 * JumpModel, and block, key and position ids. There is only Java's default constructor and no
 * logic, so which fields hold values depends on the code that builds the instance, and the rest
 * stay null. The getters come in two groups: the earlier ones pass fields through
 * StringTool.getNoNullString, and the later ones return them as stored.
 */
package com.jalrirex.model;

import com.evnoto.util.StringTool;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID. Java serialization of an instance also needs every
 * non-null field to be serializable, and that includes the JumpModel held in jumpModel.
 */
public class TypeDataEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	//===新接口新增字段
	private String type_id ; //1、如 ：1. 待付款 2. 待发货 3. 已完成 id  type_id 用作统计使用
	private String catid ; //2：直播点播列表接口id
	private String banner_catid ; //2：直播点播banner id
	private String live_catid ; //2：直播tab栏id
	private String vod_banner_catid ; //2. 点播banner id
	private String vod_catlist_catid ;
	private String vod_more_catid ;
	private String gameurl;//9 是游戏链接也是H5
	private String target ;//9 新开或者打开页面必须存在省略为新开
	private String url ;
	private String number;       //20为商品id
	private String center_ad_catid ;//14中广告位id
	private String id ;// 订单详情
	private String fa_id ;// 订单详情
	private String fa_title ;// 订单详情
	private String roomid ;// 2
	private String geo ;// 2
	private String hasChildrenCat ;// 25
	private String login ;// 9
	private String auth ;// 9
	private String check ;// 9
	/**
	 * The getters for switch_type and switch_value_android return these values as stored, unlike
	 * those for login, auth and check above.
	 */
	private String switch_type ;// 自定义事件的switch_type
	private String switch_value_android ;// 自定义事件的switch_value_android
	private String fc_id;
	private String fc_name;
	private String fc_short_title;
	private String fc_type;
	private String fromType;//热点返回标记
	private String cats ;//分类接口专用(文字直播)
	private String default_catid ;// 分类接口专用(资讯)
	private String title;/**点击搜索框 我们的关键字*/
	private String official_account_id;
	/**
	 * jumpModel is the only non-String field. It is held by reference, so getJumpModel hands back
	 * this same object.
	 */
	private JumpModel jumpModel; //点击顶部 跳转数据
	private String code;
	private String menuid;//赛事接口
	private String block_id;
	private String key;
	private String position_id;
	private String description;

	/**
	 * Returns block_id as stored, not through StringTool.getNoNullString, even though it sits
	 * ahead of the wrapped getters. It cannot be treated like getRoomid and the rest.
	 */
	public String getBlock_id() {
		return block_id;
	}

	public void setBlock_id(String block_id) {
		this.block_id = block_id;
	}

	/**
	 * From here to getVod_more_catid, every getter except getSerialversionuid passes its field
	 * through StringTool.getNoNullString. The setters store whatever they get, null included, so
	 * the wrapping happens only on read.
	 */
	public String getRoomid() {
		return StringTool.getNoNullString(roomid);
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getFa_id() {
		return StringTool.getNoNullString(fa_id);
	}

	public void setFa_id(String fa_id) {
		this.fa_id = fa_id;
	}

	public String getFa_title() {
		return StringTool.getNoNullString(fa_title);
	}

	public void setFa_title(String fa_title) {
		this.fa_title = fa_title;
	}

	public String getId() {
		return StringTool.getNoNullString(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCenter_ad_catid() {
		return StringTool.getNoNullString(center_ad_catid);
	}

	public void setCenter_ad_catid(String center_ad_catid) {
		this.center_ad_catid = center_ad_catid;
	}

	public String getNumber() {
		return StringTool.getNoNullString(number);
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return StringTool.getNoNullString(url);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTarget() {
		return StringTool.getNoNullString(target);
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getGameurl() {
		return StringTool.getNoNullString(gameurl);
	}

	public void setGameurl(String gameurl) {
		this.gameurl = gameurl;
	}

	/**
	 * Instance getter for the class constant, so it always returns 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getLive_catid() {
		return StringTool.getNoNullString(live_catid);
	}

	public void setLive_catid(String live_catid) {
		this.live_catid = live_catid;
	}

	public String getVod_banner_catid() {
		return StringTool.getNoNullString(vod_banner_catid);
	}

	public void setVod_banner_catid(String vod_banner_catid) {
		this.vod_banner_catid = vod_banner_catid;
	}

	public String getVod_catlist_catid() {
		return StringTool.getNoNullString(vod_catlist_catid);
	}

	public void setVod_catlist_catid(String vod_catlist_catid) {
		this.vod_catlist_catid = vod_catlist_catid;
	}

	public String getCatid() {
		return StringTool.getNoNullString(catid);
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getBanner_catid() {
		return StringTool.getNoNullString(banner_catid);
	}

	public void setBanner_catid(String banner_catid) {
		this.banner_catid = banner_catid;
	}

	/**
	 * The setters for type_id, login, auth and check come before their getters. Those getters,
	 * further down, still use the wrapping.
	 */
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setCheck(String check) {
		this.check = check;
	}

	public String getType_id() {
		return StringTool.getNoNullString(type_id);
	}

	public String getLogin() {
		return StringTool.getNoNullString(login);
	}

	public String getAuth() {
		return StringTool.getNoNullString(auth);
	}

	public String getCheck() {
		return StringTool.getNoNullString(check);
	}

	public String getVod_more_catid() {
		return StringTool.getNoNullString(vod_more_catid);
	}

	public void setVod_more_catid(String vod_more_catid) {
		this.vod_more_catid = vod_more_catid;
	}

	/**
	 * From getGeo to the end, getters return fields as stored. An unset value comes back as null,
	 * so callers must check for it before calling methods on the result.
	 */
	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public String getHasChildrenCat() {
		return hasChildrenCat;
	}

	public void setHasChildrenCat(String hasChildrenCat) {
		this.hasChildrenCat = hasChildrenCat;
	}

	public String getSwitch_type() {
		return switch_type;
	}

	public void setSwitch_type(String switch_type) {
		this.switch_type = switch_type;
	}

	public String getSwitch_value_android() {
		return switch_value_android;
	}

	public void setSwitch_value_android(String switch_value_android) {
		this.switch_value_android = switch_value_android;
	}
	public String getFc_id() {
		return fc_id;
	}
	public void setFc_id(String fc_id) {
		this.fc_id = fc_id;
	}
	public String getFc_name() {
		return fc_name;
	}
	public void setFc_name(String fc_name) {
		this.fc_name = fc_name;
	}
	public String getFc_short_title() {
		return fc_short_title;
	}
	public void setFc_short_title(String fc_short_title) {
		this.fc_short_title = fc_short_title;
	}
	public String getFc_type() {
		return fc_type;
	}
	public void setFc_type(String fc_type) {
		this.fc_type = fc_type;
	}

	/**
	 * Returns the stored JumpModel object itself, so changes a caller makes to it also show up in
	 * this entity.
	 */
	public JumpModel getJumpModel() {
		return jumpModel;
	}

	public void setJumpModel(JumpModel jumpModel) {
		this.jumpModel = jumpModel;
	}
	public String getFromType() {
		return fromType;
	}
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}

	public String getCats() {
		return cats;
	}

	public void setCats(String cats) {
		this.cats = cats;
	}

	public String getDefault_catid() {
		return default_catid;
	}

	public void setDefault_catid(String default_catid) {
		this.default_catid = default_catid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMenuid() {
		return menuid;
	}

	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}

	public String getOfficial_account_id() {
		return official_account_id;
	}

	public void setOfficial_account_id(String official_account_id) {
		this.official_account_id = official_account_id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPosition_id() {
		return position_id;
	}

	public void setPosition_id(String position_id) {
		this.position_id = position_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Reads every field directly, bypassing both getter styles, so unset fields print as null.
		// jumpModel is printed through its own toString, or as null.
		return "TypeDataEntity{" +
				"type_id='" + type_id + '\'' +
				", catid='" + catid + '\'' +
				", banner_catid='" + banner_catid + '\'' +
				", live_catid='" + live_catid + '\'' +
				", vod_banner_catid='" + vod_banner_catid + '\'' +
				", vod_catlist_catid='" + vod_catlist_catid + '\'' +
				", vod_more_catid='" + vod_more_catid + '\'' +
				", gameurl='" + gameurl + '\'' +
				", target='" + target + '\'' +
				", url='" + url + '\'' +
				", number='" + number + '\'' +
				", center_ad_catid='" + center_ad_catid + '\'' +
				", id='" + id + '\'' +
				", fa_id='" + fa_id + '\'' +
				", fa_title='" + fa_title + '\'' +
				", roomid='" + roomid + '\'' +
				", geo='" + geo + '\'' +
				", hasChildrenCat='" + hasChildrenCat + '\'' +
				", login='" + login + '\'' +
				", auth='" + auth + '\'' +
				", check='" + check + '\'' +
				", switch_type='" + switch_type + '\'' +
				", switch_value_android='" + switch_value_android + '\'' +
				", fc_id='" + fc_id + '\'' +
				", fc_name='" + fc_name + '\'' +
				", fc_short_title='" + fc_short_title + '\'' +
				", fc_type='" + fc_type + '\'' +
				", fromType='" + fromType + '\'' +
				", cats='" + cats + '\'' +
				", default_catid='" + default_catid + '\'' +
				", title='" + title + '\'' +
				", official_account_id='" + official_account_id + '\'' +
				", jumpModel=" + jumpModel +
				", code='" + code + '\'' +
				", menuid='" + menuid + '\'' +
				", block_id='" + block_id + '\'' +
				", key='" + key + '\'' +
				", position_id='" + position_id + '\'' +
				", description='" + description + '\'' +
				'}';
	}


}
