/*
 * Wraps an ORMLite Dao for AticleBean rows, taken from the shared DatabaseHelper singleton, and
 * offers create, update, query, delete, count and single-column update. Every SQLException is
 * printed and swallowed. Callers therefore get null from queries, 0 from delete and count, and no
 * signal from the void methods when something fails.
 */
package com.jalrirex.readilyshoot.database;

import android.content.Context;

import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ArticleDao<T> {

	private DatabaseHelper helper;

	private Dao<AticleBean, Integer> dao;

	public ArticleDao(Context context) {
		try {
			helper = DatabaseHelper.getInstance(context);
			dao = helper.getDao(AticleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void create(AticleBean acitle) {
		try {
			dao.create(acitle);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(AticleBean acitle) {
		try {
			dao.update(acitle);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<AticleBean> queryAll(){
		List<AticleBean> acticles = null;
		try {
			acticles = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return acticles;
	}

	public AticleBean queryById(String article_id) {
		AticleBean acticle = null;
		try {
			List<AticleBean> acticles = dao.queryForEq("article_id", article_id);
			// queryForEq can match several rows. Only the first is returned, and an empty or null
			// result gives null.
			acticle = (acticles == null || acticles.isEmpty()) ? null : acticles.get(0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return acticle;
	}

	public int delete(AticleBean acticle) {
		int count = 0;
		try {
			count = dao.delete(acticle);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}

	public long count() {
		long count = 0;
		try {
			count = dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public void updateColumn(AticleBean article,String column,Object newVal){
		try {
			// the new value and the article id are passed as bound arguments
			String sql = "UPDATE 'acticle' SET \"" + column.replace("\"", "\"\"") + "\"= ? WHERE article_id= ?;";
			LogUtils.e("sql==" + sql);
			dao.updateRaw(sql, new String[] { toArgument(newVal), String.valueOf(article.getArticle_id()) });
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Converts a value into a bound string argument. Null stays null and a Boolean becomes "1" or
	 * "0" to match SQLite integer storage. Anything else goes through String.valueOf, so 42
	 * becomes "42".
	 */
	private static String toArgument(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? "1" : "0";
		}
		return String.valueOf(value);
	}

}
