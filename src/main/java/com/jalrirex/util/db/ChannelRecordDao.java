package com.jalrirex.util.db;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 栏目的数据库接口
 */

public interface ChannelRecordDao {
    
    /**
     * 插入一条浏览记录
     * @return 操作是否成功
     * */
    public boolean insert(String catID, String conID,long record);

    /**
     * 根据where条件删除数据
     * @param selection
     * @param selectionArgs
     * @return
     */
    public boolean delete(String selection, String[] selectionArgs);


    /**
     * 根据where条件更新数据
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     */
    public boolean update(ContentValues values, String selection,
                          String[] selectionArgs);

    /**
     * 查询 record
     * @param selection
     * @param selectionArgs
     * @return
     */
    public long queryRecord(String selection,
                                             String[] selectionArgs);


    /**
     * 查询
     * @param selection
     * @param selectionArgs
     * @return
     */
    public List<Map<String, String>> queryList(String selection,
                                               String[] selectionArgs);



    /**
     * 
     * @Description: 清空数据库
     * 
     * */
    public void clear();
}
