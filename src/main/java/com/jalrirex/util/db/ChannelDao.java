package com.jalrirex.util.db;

import android.content.ContentValues;

import com.jalrirex.model.ChannelEntity;

import java.util.List;
import java.util.Map;

/**
 * 栏目的数据库接口
 */

public interface ChannelDao {
    
    /**
     * 从数据库插入单个栏目
     * @param item 栏目对象      
     * @return 操作是否成功
     * */
    public boolean insert(com.jalrirex.model.ChannelEntity item, String channel_id,String channel_name);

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
     * 查询 map
     * @param selection
     * @param selectionArgs
     * @return
     */
    public Map<String, String> queryMap(String selection,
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
