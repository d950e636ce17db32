/*
 * Opens the SQLite database of browse records and defines its one table of category id, content id
 * and an integer record value. On upgrade, a table that already has the category-id column is kept
 * as it is. Otherwise the table is dropped and rebuilt through onCreate, so its old rows are lost.
 */
package com.jalrirex.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 浏览记录缓存工具
 *
 *
 */
public class RecordDbHelper extends SQLiteOpenHelper {

	public static final String dbName = "record.db";
	
	public static final int  dbVersion = 4;
	
	/**
	 * 表
	 */
	public static final String tableName = "channel";
	
	/**
	 * 表列
	 */
	public static final String catIdColumn = "catID";
	
	public static final String conIdColumn = "conID";
	
	public static final String recordColumn = "record";
	
	private Context context;
	
	public RecordDbHelper(Context context){
		super(context, dbName, null, dbVersion);
		this.context = context;
	}
	
	public Context getContext(){
		return context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		  
		// _id autoincrements; catID and conID are stored as text and record as an integer.
		String createSql = "create table if not exists "+tableName+"(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
		  		 catIdColumn+" TEXT , " +
				 conIdColumn+" TEXT , " +
		  		 recordColumn+" INTEGER)";
		
        db.execSQL(createSql);  
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// The column check runs before any drop, so a table that already has catID survives a
		// version bump with its data intact.
		if(!columnExists(db, tableName, catIdColumn)){
			//删除表  
            String deleteSql = "drop table "+tableName;
            db.execSQL(deleteSql);  
          
            //调用创建  
            onCreate(db);  
		}
	}
	
	//判断列是否存在   
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {  
        boolean result = false;  
        Cursor cursor = null;  
        // LIMIT 0 returns no rows but still exposes the column names; any query failure is printed
        // and reported as false.
        try{  
            //不取数据，只取列信息  
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );  
            result = null != cursor && -1 != cursor.getColumnIndex(columnName);
        }catch (Exception e){  
            e.printStackTrace();  
        }finally{  
            if(null != cursor && !cursor.isClosed()){  
                cursor.close();  
            }  
        }  
          
        return result;  
    }  

}
