package com.jalrirex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Same single-connection design as ChannelTableManager, but it works on the database opened
 * through RecordDbHelper, not SQLHelper.
 */
public class ChannelDbManager {

    //单例对象
    private static ChannelDbManager instance;

    //使用的上下文对象
    private Context context;

    //数据库帮助类
    private RecordDbHelper helper;

    //读写数据库
    private SQLiteDatabase database;

    /**
     * 构造函数
     * @param context
     */
    private ChannelDbManager(Context context) {
        this.context = context; //初始化上下文对象，创建帮助类与数据库对象
        this.helper = new RecordDbHelper(context);
        this.database = helper.getWritableDatabase();
    }

    /**
     * 获取单例对象实例
     * @param context 上下文对象
     * @return 单例对象
     */
    public static ChannelDbManager getInstance(Context context) {
        // The first context wins; later arguments are ignored until close sets instance back to
        // null.
        if (instance == null) {
            instance = new ChannelDbManager(context);
        }
        return instance;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Every field is nulled, so any method call on this object after close throws
        // NullPointerException. Obtain a fresh instance instead.
        helper.close();
        helper = null;
        database.close();
        database = null;
        instance = null;
    }

    /**
     * 插入
     * @param values
     */
    public void insert(ContentValues values) {
        // "channel" is written literally and refers to the table in RecordDbHelper's database, not
        // SQLHelper.TABLE_NAME. Return values are discarded.
        database.insert("channel", null, values);
    }

    /**
     * 根据where条件更新数据
     * @param values 键值对
     * @param whereClause where条件
     * @param whereArgs 占位符参数
     */
    public void update(ContentValues values, String whereClause, String[] whereArgs) {
        database.update("channel", values, whereClause, whereArgs);
    }

    /**
     * 根据where条件删除数据
     * @param whereClause where条件
     * @param whereArgs 占位符参数
     */
    public void delete(String whereClause, String[] whereArgs) {
        database.delete("channel", whereClause, whereArgs);
    }

    /**
     * 查询数据，返回游标
     * @param columns 返回的字段
     * @param selection where条件
     * @param selectionArgs 占位符参数
     * @param groupBy 分组条件
     * @param having 分组查询的结果集的二次过滤条件
     * @param orderBy 排序条件
     * @return 游标
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        boolean state = false;
        Cursor cursor = null;
        try {
            // On an exception the method returns null.
            cursor = database.query("channel", columns, selection, selectionArgs, groupBy, having, orderBy);
            state = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            if(!state && cursor != null)
            {
                cursor.close();
            }
        }

        return cursor;
    }
}
