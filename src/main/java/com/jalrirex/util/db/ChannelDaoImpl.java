/*
 * Stores channel entries in the channel table that SQLHelper creates, using a short-lived
 * connection per call: the public methods open the database through the helper, run one statement
 * and close it in a finally block. Rows come back as maps from column name to string, with SQL
 * NULL turned into an empty string. Failures inside insert, delete, update and both query methods
 * are caught, so callers see false or an empty result rather than an exception. clear is the one
 * method that lets SQL errors reach the caller.
 */
package com.jalrirex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrirex.model.ChannelEntity;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ObjTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目的数据库操作类
 */
public class ChannelDaoImpl implements ChannelDao {

    // 数据库操作
    private SQLHelper helper = null;

    // 构造函数初始化数据库接口类
    public ChannelDaoImpl(Context context) {
        // The helper is built here, but the database file is opened only when a method first asks
        // the helper for a readable or writable database.
        helper = new SQLHelper(context);
    }

    /**
     * Copies the entity's fields and the two channel arguments into one new row. Returns true when
     * SQLite reports a row id, and false when insert returns -1 or anything throws, for example
     * when item is null.
     */
    @Override
    public boolean insert(ChannelEntity item, String channel_id, String channel_name) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SQLHelper.Column.NAME.getName(), item.getName());
            values.put(SQLHelper.Column.ID.getName(), item.getRss_id());
            values.put(SQLHelper.Column.ORDERID.getName(), item.getOrderId());
            values.put(SQLHelper.Column.SELECTED.getName(), item.getSelected());

            values.put(SQLHelper.Column.CATE_ID.getName(), item.getCate_id());
            values.put(SQLHelper.Column.FIXED.getName(), item.getFixed());
            values.put(SQLHelper.Column.ISDEFAULT.getName(), item.getIsdefault());
            values.put(SQLHelper.Column.SORD.getName(), item.getSort());
            // When the entity has no type data, the seven type columns get empty strings rather
            // than NULL, so reads return the same "" either way. cate_name is never written here,
            // so it stays NULL and the query methods report it as "".
            if(ObjTool.isNotNull(item.getType_data()))
            {
                values.put(SQLHelper.Column.AUTH.getName(), item.getType_data().getAuth());
                values.put(SQLHelper.Column.BANNER_CATID.getName(), item.getType_data().getBanner_catid());
                values.put(SQLHelper.Column.CATID.getName(), item.getType_data().getCatid());
                values.put(SQLHelper.Column.CHECK.getName(), item.getType_data().getCheck());
                values.put(SQLHelper.Column.LOGIN.getName(), item.getType_data().getLogin());
                values.put(SQLHelper.Column.TYPE_ID.getName(), item.getType_data().getType_id());
                values.put(SQLHelper.Column.CODE.getName(), item.getType_data().getCode());
            }
            else
            {
                values.put(SQLHelper.Column.AUTH.getName(), "");
                values.put(SQLHelper.Column.BANNER_CATID.getName(), "");
                values.put(SQLHelper.Column.CATID.getName(), "");
                values.put(SQLHelper.Column.CHECK.getName(), "");
                values.put(SQLHelper.Column.LOGIN.getName(), "");
                values.put(SQLHelper.Column.TYPE_ID.getName(), "");
                values.put(SQLHelper.Column.CODE.getName(), "");
            }

            values.put(SQLHelper.Column.CHANNEL_ID.getName(), channel_id);
            values.put(SQLHelper.Column.CHANNEL_NAME.getName(), channel_name);
            long count = db.insert(SQLHelper.TABLE_NAME, null, values);
            if (count != -1) {
                result = true;
            }
            else
            {
                result = false;
            }
        } catch (Exception e) {
            LogUtils.e("插入数据库失败：" + e.getMessage());
        } finally {
            // Closing here releases the connection even after a failure; the next call opens the
            // database again through the helper.
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Returns true only when at least one row matched. No match and an exception both give false,
     * so the caller cannot tell them apart. A null whereClause deletes every row.
     */
    @Override
    public boolean delete(String whereClause, String[] whereArgs) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int count = db.delete(SQLHelper.TABLE_NAME, whereClause, whereArgs);
            if (count > 0) {
                result = true;
            }
            else
            {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Follows the same result rule as delete: true only when one or more rows changed, false for
     * no match or a caught exception.
     */
    @Override
    public boolean update(ContentValues values,String whereClause, String[] whereArgs) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int count = db.update(SQLHelper.TABLE_NAME, values, whereClause, whereArgs);
            if (count > 0) {
                result = true;
            }
            else
            {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }




    /**
     * Runs a DISTINCT query over all columns and folds every matching row into one map. If two
     * rows match, the second row's values overwrite the first's under the same keys. No match or a
     * failure gives an empty map, never null.
     */
    @Override
    public Map<String, String> queryMap(String selection,
                                             String[] selectionArgs) {
        SQLiteDatabase db = null;
        Cursor c = null;

        Map<String, String> map = new HashMap<String, String>();
        try {
            db = helper.getReadableDatabase();

            // 调用系统查询接口
            c = db
                    .query(true, SQLHelper.TABLE_NAME,
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null, null);
            int cols_len = c.getColumnCount();
            // 遍历查询结果
            while (c.moveToNext()) {
                for (int i = 0; i < cols_len; i++) {

                    String cols_name = c.getColumnName(i);
                    String cols_values = c.getString(c.getColumnIndex(cols_name));

                    // Null column values are stored as "", so a caller cannot tell SQL NULL from
                    // an empty string.
                    if (cols_values == null) {
                        cols_values = "";
                    }
                    map.put(cols_name, cols_values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
            if(db != null)
            {
                db.close();
            }
        }
        return map;
    }

    @Override
    public List<Map<String, String>> queryList(String selection,
                                               String[] selectionArgs) {

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = helper.getReadableDatabase();

            // 调用系统查询接口
            c = db
                    .query(false, SQLHelper.TABLE_NAME,
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null, null);
            int cols_len = c.getColumnCount();
            // 遍历查询结果
            while (c.moveToNext()) {
                // A fresh map per row keeps the rows apart. Each map holds every column as a
                // string, _id included, for example _id="3" and rss_id="12".
                Map<String, String> map = new HashMap<String, String>();
                for (int i = 0; i < cols_len; i++) {

                    String cols_name = c.getColumnName(i);
                    String cols_values = c.getString(c.getColumnIndex(cols_name));
                    if (cols_values == null) {
                        cols_values = "";
                    }
                    map.put(cols_name, cols_values);
                }
                data.add(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return data;
    }

    // 清空数据库
    @Override
    public void clear() {
        // Empties the table and then resets its autoincrement counter. There is no catch here, so
        // SQL errors reach the caller, but the finally block still closes the connection.
        String sql = "DELETE FROM " + SQLHelper.TABLE_NAME + ";";

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(sql);
            resetSequence();
        } finally {
            db.close();
        }
    }

    // 重置id序列
    private void resetSequence() {
        // The AUTOINCREMENT key that SQLHelper creates keeps its last value in sqlite_sequence.
        // Setting seq to 0 makes the first insert after clear get _id 1 instead of continuing
        // from, say, 42. This method fetches the writable database again and leaves closing it to
        // clear.
        String sql = "update sqlite_sequence set seq=0 where name='"
                + SQLHelper.TABLE_NAME + "'";
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql);
    }

}
