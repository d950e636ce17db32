/*
 * Holds a message string and a list of ListsEntity rows, each row carrying eight string fields
 * such as ids, type, title, start and end. Every String getter in both classes returns its field
 * through StringTool.getNoNullString, while getLists returns the stored list reference, which is
 * null until setLists runs.
 */
package com.jalrirex.model.response;

import com.evnoto.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class Cdtv5Interactions implements Serializable{

	private List<ListsEntity> lists;
	private String message;

	public String getMessage() {
		return StringTool.getNoNullString(message);
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ListsEntity> getLists() {
		return lists;
	}

	public void setLists(List<ListsEntity> lists) {
		this.lists = lists;
	}

	/**
	 * Static, so a row can be built and serialized on its own; it implements Serializable itself
	 * because the elements of the outer list are written out along with the outer object.
	 */
	public static class ListsEntity implements Serializable {

		private String my_right;
		private String cms_id;
		private String type;
		private String catid;
		private String id;
		private String title;
		/**
		 * start and end are kept as raw strings; no parsing and no ordering check between them
		 * happens here.
		 */
		private String start;
		private String end;

		public String getMy_right() {
			return StringTool.getNoNullString(my_right);
		}

		public void setMy_right(String my_right) {
			this.my_right = my_right;
		}

		public String getCms_id() {
			return StringTool.getNoNullString(cms_id);
		}

		public void setCms_id(String cms_id) {
			this.cms_id = cms_id;
		}

		public String getType() {
			return StringTool.getNoNullString(type);
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCatid() {
			return StringTool.getNoNullString(catid);
		}

		public void setCatid(String catid) {
			this.catid = catid;
		}

		public String getId() {
			return StringTool.getNoNullString(id);
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return StringTool.getNoNullString(title);
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getStart() {
			return StringTool.getNoNullString(start);
		}

		public void setStart(String start) {
			this.start = start;
		}

		public String getEnd() {
			return StringTool.getNoNullString(end);
		}

		public void setEnd(String end) {
			this.end = end;
		}

	}
}
