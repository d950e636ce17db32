/*
 * Lazily created singleton that wraps a ChannelDaoImpl and turns its rows, maps keyed by Column
 * names, into ChannelEntity objects that each carry a TypeDataEntity. getUserChannel gathers rows
 * whose SELECTED column is "1" into one RssChannelEntity. getOtherChannel gathers rows with "0"
 * and groups them by CHANNEL_ID into several RssChannelEntity objects, which it also keeps in the
 * static defaultOtherChannels. saveUserChannel writes a group back using list positions as order
 * ids, and deleteAllChannel empties the table through the DAO. The DAO is built from the context
 * of the first SQLHelper passed to getManage.
 */
package com.jalrirex.model;

import com.jalrirex.model.RssInfo.RssChannelEntity;
import com.jalrirex.util.db.ChannelDaoImpl;
import com.jalrirex.util.db.SQLHelper;
import com.jalrirex.util.db.SQLHelper.Column;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类，负责保存和清空频道，以及返回用户频道和其他频道
 */
public class ChannelManage {

	/** 默认的其他频道列表 */
	public static List<RssChannelEntity> defaultOtherChannels;
	/** 单一实例 */
	public static ChannelManage channelManage;
	/** 数据库操作实体 */
	private ChannelDaoImpl channelDao;

	/** 构造方法，用于创建管理类实例 */
	private ChannelManage(SQLHelper paramSQLHelper) {
		// In a fresh instance the field is always null here, so the DAO is always built from the
		// helper's context.
		if (channelDao == null) {
			channelDao = new ChannelDaoImpl(paramSQLHelper.getContext());
		}
	}

	/** 获取管理类实例 */
	public static ChannelManage getManage(SQLHelper paramSQLHelper) {
		// Only the first call creates the instance; later calls return it and ignore their
		// SQLHelper argument.
		if (channelManage == null) {
			channelManage = new ChannelManage(paramSQLHelper);
		}
		return channelManage;
	}

	/** 清空所有的栏目 */
	public void deleteAllChannel() {
		channelDao.clear();
	}

	/** 获取用户已选择的栏目 */
	public RssChannelEntity getUserChannel() {
		// Selects rows whose SELECTED column equals "1", binding the value as a query argument.
		List<Map<String, String>> cacheList = channelDao.queryList(Column.SELECTED.getName() + "= ?", new String[] { "1" });
		RssChannelEntity rssEntity = new RssChannelEntity();

		int count = cacheList.size();
		List<ChannelEntity> mList = new ArrayList<ChannelEntity>();

		for (int i = 0; i < count; i++) {
			ChannelEntity navigate = new ChannelEntity();
			TypeDataEntity type_data = new TypeDataEntity();

			navigate.setRss_id(cacheList.get(i).get(Column.ID.getName()));
			navigate.setName(cacheList.get(i).get(Column.NAME.getName()));
			// ORDERID and SELECTED must hold integer text, because Integer.valueOf throws
			// NumberFormatException on null or non-numeric values.
			navigate.setOrderId(Integer.valueOf(cacheList.get(i).get(Column.ORDERID.getName())));
			navigate.setSelected(Integer.valueOf(cacheList.get(i).get(Column.SELECTED.getName())));
			navigate.setCate_id(cacheList.get(i).get(Column.CATE_ID.getName()));
			navigate.setFixed(cacheList.get(i).get(Column.FIXED.getName()));
			navigate.setIsdefault(cacheList.get(i).get(Column.ISDEFAULT.getName()));
			navigate.setSort(cacheList.get(i).get(Column.SORD.getName()));

			type_data.setAuth(cacheList.get(i).get(Column.AUTH.getName()));
			type_data.setBanner_catid(cacheList.get(i).get(Column.BANNER_CATID.getName()));
			type_data.setCatid(cacheList.get(i).get(Column.CATID.getName()));
			type_data.setCheck(cacheList.get(i).get(Column.CHECK.getName()));
			type_data.setLogin(cacheList.get(i).get(Column.LOGIN.getName()));
			type_data.setType_id(cacheList.get(i).get(Column.TYPE_ID.getName()));
			type_data.setCode(cacheList.get(i).get(Column.CODE.getName()));
			navigate.setType_data(type_data);
			// Every row writes the group's id and name, so the result carries CHANNEL_ID and
			// CHANNEL_NAME from the last row; with no rows they are never set and the list is
			// empty.
			rssEntity.setCate_id(cacheList.get(i).get(Column.CHANNEL_ID.getName()));
			rssEntity.setName(cacheList.get(i).get(Column.CHANNEL_NAME.getName()));
			mList.add(navigate);
		}
		rssEntity.setLists(mList);
		return rssEntity;
	}

	/** 获取其他的频道 */
	public List<RssChannelEntity> getOtherChannel() {
		// A new list is made on each call, so lists returned by earlier calls do not change.
		defaultOtherChannels = new ArrayList<RssChannelEntity>();
		List<Map<String, String>> cacheList = channelDao.queryList(Column.SELECTED.getName() + "= ?", new String[] { "0" });
		if (cacheList == null || cacheList.isEmpty()) {
			return defaultOtherChannels;
		}
		int count = cacheList.size();
		for (int i = 0; i < count; i++) {
			boolean isAdd = false;

			ChannelEntity navigate = new ChannelEntity();
			TypeDataEntity type_data = new TypeDataEntity();
			navigate.setRss_id(cacheList.get(i).get(Column.ID.getName()));
			navigate.setName(cacheList.get(i).get(Column.NAME.getName()));
			navigate.setOrderId(Integer.valueOf(cacheList.get(i).get(Column.ORDERID.getName())));
			navigate.setSelected(Integer.valueOf(cacheList.get(i).get(Column.SELECTED.getName())));
			navigate.setCate_id(cacheList.get(i).get(Column.CATE_ID.getName()));
			navigate.setFixed(cacheList.get(i).get(Column.FIXED.getName()));
			navigate.setIsdefault(cacheList.get(i).get(Column.ISDEFAULT.getName()));
			navigate.setSort(cacheList.get(i).get(Column.SORD.getName()));

			type_data.setAuth(cacheList.get(i).get(Column.AUTH.getName()));
			type_data.setBanner_catid(cacheList.get(i).get(Column.BANNER_CATID.getName()));
			type_data.setCatid(cacheList.get(i).get(Column.CATID.getName()));
			type_data.setCheck(cacheList.get(i).get(Column.CHECK.getName()));
			type_data.setLogin(cacheList.get(i).get(Column.LOGIN.getName()));
			type_data.setType_id(cacheList.get(i).get(Column.TYPE_ID.getName()));
			type_data.setCode(cacheList.get(i).get(Column.CODE.getName()));
			navigate.setType_data(type_data);
			// Linear search for a group with the same CHANNEL_ID. For example, rows with channel
			// ids A, B, A yield two groups, and A holds the first and third channel in row order.
			for (int j = 0; j < defaultOtherChannels.size(); j++) {
				if (defaultOtherChannels.get(j).getCate_id()
						.equals(cacheList.get(i).get(Column.CHANNEL_ID.getName()))) {
					defaultOtherChannels.get(j).getLists().add(navigate);
					isAdd = true;
					break;
				}
			}
			if (!isAdd) {
				RssChannelEntity rssEntity = new RssChannelEntity();
				rssEntity.setCate_id(cacheList.get(i).get(Column.CHANNEL_ID.getName()));
				rssEntity.setName(cacheList.get(i).get(Column.CHANNEL_NAME.getName()));
				rssEntity.getLists().add(navigate);
				defaultOtherChannels.add(rssEntity);
			}
		}
		return defaultOtherChannels;
	}

	/** 保存用户频道到数据库 */
	public void saveUserChannel(RssChannelEntity rssEntity, int isSelected) {
		// The order id is the index in the full list, skipped entries included: for [推荐, X, Y], X
		// is stored with 1, Y with 2, and 推荐 is not stored.
		for (int i = 0; i < rssEntity.getLists().size(); i++) {
			// Every element of the list must be a ChannelEntity.
			ChannelEntity channel = rssEntity.getLists().get(i);
			if ("推荐".equals(channel.getName()) || channel.isAuto()) {
				continue;
			}
			channel.setOrderId(i);
			channel.setSelected(isSelected);
			// Passes the group's cate_id and name alongside the channel for the DAO to store.
			channelDao.insert(channel, rssEntity.getCate_id(), rssEntity.getName());
		}
	}
}
