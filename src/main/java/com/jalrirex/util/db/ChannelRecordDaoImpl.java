/*
 * Keeps browsing records in a table named channel through RecordDbHelper; each row pairs a catID
 * and a conID with a long record value. Callers can share one object through getInstance, and
 * release closes the helper and clears that instance so the next getInstance builds a fresh one.
 * The write and query methods open a database from the helper, run one statement and close it in
 * finally. Their errors are printed or logged and turned into false, 0 or an empty list instead of
 * being thrown. hasRecord and queryRecord read back what insert wrote, matched by a where clause
 * and arguments supplied by the caller.
 */
package com.jalrirex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.jalrirex.protollib.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 栏目的数据库操作类
 */
public class ChannelRecordDaoImpl implements ChannelRecordDao {

    /**
     * This is the shared instance handed out by getInstance. The constructor is public too, so
     * objects made with new are separate from it.
     */
    private static ChannelRecordDaoImpl instance;

    // 数据库操作
    private RecordDbHelper helper = null;

    // 构造函数初始化数据库接口类
    public ChannelRecordDaoImpl(Context context) {
        helper = new RecordDbHelper(context);
    }

    //获取栏目的浏览记录数据库操作对象
    public static  ChannelRecordDaoImpl getInstance(Context context)
    {
        // The first caller's context goes into the helper and is kept for the life of the shared
        // instance; later contexts are ignored until release clears it.
        if(instance == null)
        {
            instance = new ChannelRecordDaoImpl(context);
        }

        return instance;
    }

    /**
     * Adds one row with the three given values. Returns true when SQLite returns a row id, and
     * false on -1 or on any exception, which is logged. It does not look for an existing row with
     * the same catID and conID first.
     */
    @Override
    public boolean insert(String cat_id, String con_id, long record) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("catID", cat_id);
            values.put("conID", con_id);
            values.put("record", record);
            long count = db.insert("channel", null, values);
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
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * Returns true only when at least one row was deleted. No match and an exception both give
     * false.
     */
    @Override
    public boolean delete(String whereClause, String[] whereArgs) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int count = db.delete("channel", whereClause, whereArgs);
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
     * Returns true only when at least one row changed. No match and an exception both give false.
     */
    @Override
    public boolean update(ContentValues values,String whereClause, String[] whereArgs) {
        boolean result = false;
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            int count = db.update("channel", values, whereClause, whereArgs);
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
     * Reports whether any row matches the where clause. The loop stops at the first row, so it
     * checks only that a row exists, not how many match. A failed query leaves the default of
     * false.
     */
    public boolean hasRecord(String selection, String[] selectionArgs)
    {
        //default value
        boolean hasRecord=false;
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = helper.getReadableDatabase();

            // 调用系统查询接口
            c = db
                    .query(true, "channel",
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null, null);

            //遍历查询结果
            while (c.moveToNext()) {
                hasRecord=true;
                break;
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
        return hasRecord;
    }
    /**
     * Returns the record column of the matching row, or 0 when nothing matches, the value is empty
     * or NULL, or the query fails. If several rows match, each one overwrites the previous value,
     * so the last row the cursor yields wins: rows with record 5 and then 9 give 9.
     */
    @Override
    public long queryRecord(String selection,
                                  String[] selectionArgs) {
        long record=0;

        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = helper.getReadableDatabase();

            // 调用系统查询接口
            c = db
                    .query(true, "channel",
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

                    if (cols_values == null) {
                        cols_values = "";
                    }
                    // Only the record column is used; the other columns are read but ignored. A
                    // non-numeric value makes parseLong throw, and the catch returns whatever
                    // value was found before it.
                    if(cols_name.equals("record"))
                    {
                        if(!TextUtils.isEmpty(cols_values)) {
                            record = Long.parseLong(cols_values);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if(db != null)
            {
                db.close();
            }
        }
        return record;
    }

    @Override
    public List<Map<String, String>> queryList(String selection,
                                               String[] selectionArgs) {

        // Builds one map per row with every column as a string and NULL mapped to "". An empty
        // list means either no match or a failed query.
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        SQLiteDatabase db = null;
        Cursor c = null;

        try {
            db = helper.getReadableDatabase();

            // 调用系统查询接口
            c = db
                    .query(false, "channel",
                            null,
                            selection,
                            selectionArgs,
                            null,
                            null,
                            null, null);
            int cols_len = c.getColumnCount();
            // 遍历查询结果
            while (c.moveToNext()) {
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

    /**
     * Deletes every row without touching sqlite_sequence. Only SQLException is caught; other
     * errors reach the caller, and the connection is closed either way.
     */
    @Override
    public void clear() {
        SQLiteDatabase db = null;
        try {
            String sql = "DELETE FROM channel;";
            db = helper.getWritableDatabase();
            db.execSQL(sql);
        }catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

    }

    // 重置id序列
    private void resetSequence() {
        SQLiteDatabase db = null;
        try {
            // Sets the sqlite_sequence counter for the channel table to 0, so the next
            // autoincrement id would be 1. If no entry exists for the table, the update changes
            // nothing. A missing sqlite_sequence table raises an SQLException, which is caught and
            // printed.
            String sql = "update sqlite_sequence set seq=0 where name='channel'";
            db = helper.getWritableDatabase();
            db.execSQL(sql);
        }catch (SQLException e)
        {
            e.printStackTrace();
        }
        finally {
            if (db != null) {
                db.close();
            }
        }

    }

    //释放资源
    public void release()
    {
        // Closes the helper's database and clears instance, so the next getInstance creates a new
        // object with a new helper.
        helper.close();

        instance = null;
    }
}
