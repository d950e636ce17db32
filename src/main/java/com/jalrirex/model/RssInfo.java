/*
 * Holds a list of category groups, each of which holds channel entries, together with a long
 * lastadd value. RssChannelEntity orders groups by their category id. A call to Collections.sort
 * on a list of them therefore arranges them by whatever integer StringTool.strIntoInt reads from
 * each cate_id.
 */
package com.jalrirex.model;

import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RssInfo implements Serializable {
	/**
	 * A long that defaults to 0. This class only stores it.
	 */
	private long lastadd;
	/**
	 * Null until setLists is called, unlike the inner class's list, which starts empty.
	 */
	private List<RssChannelEntity> lists;

	public void setLastadd(long lastadd) {
		this.lastadd = lastadd;
	}

	public void setLists(List<RssChannelEntity> lists) {
		this.lists = lists;
	}

	public long getLastadd() {
		return lastadd;
	}

	public List<RssChannelEntity> getLists() {
		return lists;
	}

	@Override
	public String toString() {
		return "RssInfo [lastadd=" + lastadd + ", lists=" + lists + "]";
	}

	public static class RssChannelEntity implements Comparable<RssChannelEntity>, Serializable {
		private String cate_id;
		private String name;
		/**
		 * Starts as an empty ArrayList, so getLists never returns null unless setLists(null) is
		 * called.
		 */
		private List<ChannelEntity> lists = new ArrayList<ChannelEntity>();

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setLists(List<ChannelEntity> lists) {
			this.lists = lists;
		}

		public String getCate_id() {
			return StringTool.getNoNullString(cate_id);
		}

		public String getName() {
			return StringTool.getNoNullString(name);
		}

		public List<ChannelEntity> getLists() {
			return lists;
		}

		@Override
		public String toString() {
			return "RssChannelEntity [cate_id=" + cate_id + ", name=" + name + ", lists=" + lists + "]";
		}

		@Override
		public int compareTo(RssChannelEntity another) {
			// Stays 0 whenever the guard fails. A rejected argument therefore compares as equal
			// rather than throwing.
			int i = 0;
			if (ObjTool.isNotNull(another) && (another instanceof RssChannelEntity)) {
				RssChannelEntity u = another;
				// Reads the raw field for this side but the getter for the other side. If
				// strIntoInt reads "3" and "12" as 3 and 12, the result is -1, which puts "3"
				// before "12"; comparing the strings as text would order them the other way.
				int a = StringTool.strIntoInt(cate_id);
				int b = StringTool.strIntoInt(u.getCate_id());
				// Uses explicit comparisons rather than returning a - b, so very large ids cannot
				// overflow into a wrong sign.
				i = a < b ? -1 : (a == b ? 0 : 1);
			}
			return i;
		}
	}
}
