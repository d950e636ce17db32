/*
 * Single SQLite open helper for ORMLite that owns the AticleBean and FileItem tables. onCreate
 * builds both tables on first open. Any version change drops both tables and rebuilds them, so all
 * stored rows are lost on upgrade. getDao caches each Dao by the entity's simple class name, so
 * every DAO wrapper that asks for the same class shares one instance.
 */
package com.jalrirex.readilyshoot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public static DatabaseHelper instance;
	public static String DATABASE_NAME = "sqlite-test.db";

	private Map<String, Dao> daoCache = new HashMap<String, Dao>();

	private DatabaseHelper(Context context) {
		// Schema version 5. Changing this number makes the next open run onUpgrade, which wipes
		// both tables.
		super(context, DATABASE_NAME, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, AticleBean.class);
			TableUtils.createTable(connectionSource, FileItem.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, AticleBean.class, true);// 删除原先的表
			TableUtils.dropTable(connectionSource, FileItem.class, true);
			onCreate(database, connectionSource);// 重建表
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static synchronized DatabaseHelper getInstance(Context context) {
		// The application context is stored instead of the caller's context, so the singleton does
		// not keep an Activity alive.
		Context applicationContext = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = new DatabaseHelper(applicationContext);
			}
		}
		return instance;
	}
	
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		String className = clazz.getSimpleName();
		// Keyed by simple name only, so two entity classes with the same simple name in different
		// packages would share one cache entry.
		if (daoCache.containsKey(className)) {// 如果存在则直接返回
			dao = daoCache.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daoCache.put(className, dao);
		}
		return dao;
	}

	@Override
	public void close() {
		super.close();
		for (String key : daoCache.keySet()) {
			Dao dao = daoCache.get(key);
		}
	}
	
	

}
