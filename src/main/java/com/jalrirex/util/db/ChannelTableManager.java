package com.jalrirex.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds one writable connection for the singleton's whole lifetime. Methods never close it, unlike
 * ChannelDaoImpl, and share the SQLHelper schema.
 */
public class ChannelTableManager {

    //单例对象
    private static ChannelTableManager instance;

    //使用的上下文对象
    private Context context;

    //数据库帮助类
    private SQLHelper helper;

    //读写数据库
    private SQLiteDatabase database;

    /**
     * 构造函数
     * @param context
     */
    private ChannelTableManager(Context context) {
        this.context = context; //初始化上下文对象，创建帮助类与数据库对象
        this.helper = new SQLHelper(context);
        this.database = helper.getWritableDatabase();
    }

    /**
     * 获取单例对象实例
     * @param context 上下文对象
     * @return 单例对象
     */
    public static ChannelTableManager getInstance(Context context) {
        // Only the first caller's context is kept; later arguments are ignored until close clears
        // the instance.
        if (instance == null) {
            instance = new ChannelTableManager(context);
        }
        return instance;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // After close, all fields are null and instance is cleared. The next getInstance builds a
        // new object, and the old reference must not be used again.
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
        // Results of insert, update and delete are discarded, so callers get no success signal.
        database.insert(SQLHelper.TABLE_NAME, null, values);
    }

    /**
     * 根据where条件更新数据
     * @param values 键值对
     * @param whereClause where条件
     * @param whereArgs 占位符参数
     */
    public void update(ContentValues values, String whereClause, String[] whereArgs) {
        database.update(SQLHelper.TABLE_NAME, values, whereClause, whereArgs);
    }

    /**
     * 根据where条件删除数据
     * @param whereClause where条件
     * @param whereArgs 占位符参数
     */
    public void delete(String whereClause, String[] whereArgs) {
        database.delete(SQLHelper.TABLE_NAME, whereClause, whereArgs);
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
            cursor = database.query(SQLHelper.TABLE_NAME, columns, selection, selectionArgs, groupBy, having, orderBy);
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
