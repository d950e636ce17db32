/*
 * Gives ORMLite access to FileItem rows through the shared DatabaseHelper Dao. It looks rows up by
 * primary key, by article_id, or as finished items, and it can update, refresh and delete them by
 * article. SQLExceptions are printed and swallowed: the query methods then return null, and update
 * and deleteByArticleId return false.
 */
package com.jalrirex.readilyshoot.database;

import android.content.Context;

import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.model.FileItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class FileItemDao {

	private DatabaseHelper helper;

	private Dao<FileItem, Integer> dao;

	public FileItemDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(FileItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void create(FileItem article) {
		try {
			dao.create(article);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up by the integer primary key and returns null when no row has that id.
	 */
	public FileItem queryById(int data_id) {
		FileItem fileitem = null;
		try {
			fileitem = dao.queryForId(data_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return fileitem;
	}
	
	public List<FileItem> queryByArticleId(String id){
		List<FileItem> list = null;
		try {
			QueryBuilder<FileItem, Integer> query = dao.queryBuilder();
			Where<FileItem, Integer> query_where = query.where();
			// Returns an empty list when the article has no files, and null only when the query
			// throws.
			list = query_where.eq("article_id", id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<FileItem> queryFinished(){
		List<FileItem> list = null;
		try {
			QueryBuilder<FileItem, Integer> query = dao.queryBuilder();
			Where<FileItem, Integer> query_where = query.where();
			// Matches rows whose progress is 100 or more and whose imagePath is set. A row with
			// progress 100 and a path matches; a row with progress 99 or a null imagePath does
			// not.
			query_where.and(query_where.ge("progress", 100),query_where.isNotNull("imagePath"));
			list = query_where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * A null argument returns false without touching the database. Otherwise the result is true as
	 * soon as dao.update does not throw, even if no row was changed.
	 */
	public boolean update(FileItem next) {
		boolean state = false;
		if (next != null) {
			try {
				dao.update(next);
				state = true;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return state;
	}

	public boolean deleteByArticleId(String article_id) {
		boolean state = false;
		try {
			// Only runs the delete when ObjTool.isNotNull accepts the id; otherwise it returns
			// false. True means the delete ran, not that any row was removed.
			if (ObjTool.isNotNull(article_id)) {
				DeleteBuilder<FileItem, Integer> deleteBuilder = dao.deleteBuilder();
				Where<FileItem, Integer> where = deleteBuilder.where();
				where.eq("article_id", article_id);
				deleteBuilder.delete();
				state = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return state;
	}
	
	private int deleteById(String id){
		int count = 0;
		try {
			DeleteBuilder<FileItem, Integer> deleteBuilder = dao.deleteBuilder();
			Where<FileItem, Integer> where = deleteBuilder.where();
			where.eq("id", id);
			count = deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	public List<FileItem> queryAll() {
		List<FileItem> list = null;
		try {
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reloads the given object's fields in place from its stored row.
	 */
	public void refresh(FileItem imgitem) {
		try {
			dao.refresh(imgitem);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
