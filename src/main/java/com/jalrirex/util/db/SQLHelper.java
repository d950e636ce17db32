/*
 * Creates and upgrades the SQLite file database.db, which holds a single channel table whose
 * columns come from the Column enum, so adding a constant adds a column. onCreate turns the enum
 * into a CREATE TABLE statement after an autoincrement _id key. When the version number rises,
 * onUpgrade keeps the existing table if it already has every enum column. Otherwise it drops and
 * recreates the table, losing its rows.
 */
package com.jalrirex.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnoto.util.ObjTool;

import java.util.Arrays;
import java.util.List;

/**
 * 数据库帮助类
 */

public class SQLHelper extends SQLiteOpenHelper {

    // 数据库名称
    public static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices whose file was created
     * with a lower number.
     */
    public static final int DATABASE_VERSION = 5;

    // 表名
    public static final String TABLE_NAME = "channel";

    private Context mContext;
    //get context
    public Context getContext() {
    	return mContext;
    }

    /**
     * Each constant pairs a column name with its SQLite type. The declaration order is the column
     * order in the created table.
     */
    public enum Column {
        ID("rss_id", "INTEGER"),
        NAME("name", "TEXT"),
        ORDERID("orderId", "INTEGER"),
        SELECTED("isSelected", "INTEGER"),
        ISDEFAULT("isdefault", "TEXT"),
        FIXED("fixed", "TEXT"),
        CATE_ID("cate_id", "TEXT"),
        CATE_NAME("cate_name", "TEXT"),
        SORD("sord", "TEXT"),
        TYPE_ID("type_id", "TEXT"),
        LOGIN("login", "TEXT"),
        AUTH("auth", "TEXT"),
        CHECK("checked", "TEXT"),
        CATID("catid", "TEXT"),
        BANNER_CATID("banner_catid", "TEXT"),
        CHANNEL_ID("channel_id", "TEXT"),
        CHANNEL_NAME("channel_name", "TEXT"),
        CODE("code", "TEXT");

        private String columnName;
        private String columnType;

        Column(String name, String type) {
            this.columnName = name;
            this.columnType = type;
        }
        
        public String getName() {
            return this.columnName;
        }
        /**
         * Enum constants are single shared objects, so renaming one changes the name used
         * everywhere: in onCreate, in hasAllColumns and in ChannelDaoImpl, which calls getName.
         */
        public void setName(String _name) {
            this.columnName = _name;
        }
        public String getType() {
            return this.columnType;
        }
        public void setType(String _type) {
            this.columnType = _type;
        }
        
    }

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Produces, for example, create table if not exists channel(_id INTEGER PRIMARY KEY
     * AUTOINCREMENT, rss_id INTEGER, name TEXT, ..., code TEXT) with all 18 enum columns. The "if
     * not exists" lets onUpgrade call it without error if the drop failed and left the table in
     * place.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sql_buffer = new StringBuffer();
        sql_buffer.append("create table if not exists ");
        sql_buffer.append(TABLE_NAME);
        sql_buffer.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for(Column s : Column.values()){
            sql_buffer.append(", "+s.getName() + " " + s.getType());
        }
        sql_buffer.append(")");
        db.execSQL(sql_buffer.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // Only a missing column triggers a rebuild. A table that has all the enum columns keeps its
       // data whatever the version change, and extra columns are not checked.
       if(!hasAllColumns(db, TABLE_NAME))
       {
    	   String sql = "drop table " + TABLE_NAME;

    	   try {
               db.execSQL(sql);
           } catch (SQLException e) {
               e.printStackTrace();
           } finally{
               // onCreate runs in finally, so the table is created even when the drop fails, for
               // example because the table was absent.
               try {
                   onCreate(db);
               } catch (Exception e1) {
                   e1.printStackTrace();
               }
           }
       }

    }
    /**
     * Checks a single column the same way hasAllColumns checks them all; any failure reports
     * false.
     */
    private boolean hasColumn(SQLiteDatabase db, String table_name, String key)
    {
        boolean updated = false;
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM " + table_name + " LIMIT 0", null);
            if(c != null && c.getColumnIndex(key) != -1) {
                updated = true;
            }
            else
            {
                updated = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(c!=null && !c.isClosed())
            {
                c.close();
            }
        }
        return updated;
    }

    private boolean hasAllColumns(SQLiteDatabase db, String table_name)
    {
        boolean updated = true;
        Cursor c = null;
        try {
            // LIMIT 0 fetches no rows, but the cursor still knows the column names, which is all
            // this check needs.
            c = db.rawQuery("SELECT * FROM " + table_name + " LIMIT 0", null);
            if(ObjTool.isNotNull(c)) {
                String[] names = c.getColumnNames();

                List<String> list = Arrays.asList(names);
                for (Column s : Column.values())
                {
                      if(!list.contains(s.getName()))
                      {
                          updated = false;
                          break;
                      }
                }
            }
            else
            {
                updated = false;
            }

        } catch (Exception e) {
            // A failing query, such as one on a missing table, counts as not having the columns,
            // so onUpgrade recreates the table.
            updated = false;
        }finally {
            if(c!=null && !c.isClosed())
            {
                c.close();
            }
        }
        return updated;
    }
}
