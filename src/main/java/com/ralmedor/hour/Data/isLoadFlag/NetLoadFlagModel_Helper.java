/*
 * Keeps a local SQLite table of load-flag records and converts rows to and from NetLoadFlagModel
 * objects. Each record holds a type, note id, start and end date strings, year, month and
 * timestamp. Every read or write method takes an optional open database. Given null, it opens one
 * from this helper and closes it before returning. Given a handle, it uses that handle and leaves
 * it open, so several calls can share one connection. Update only rewrites the timestamp, so the
 * other six columns act as a row's identity.
 */
package com.ralmedor.hour.Data.isLoadFlag;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class NetLoadFlagModel_Helper extends SQLiteOpenHelper {

    /**
     * Name of both the database file and its single table; the constructor, the schema and every
     * query use it.
     */
    private final static String DB = "netloadflag";

    public NetLoadFlagModel_Helper(Context context) {
        // Schema version 1; onCreate builds the table the first time this database is opened.
        super(context, DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no primary key or unique constraint, so identical flag rows can coexist.
        sqLiteDatabase.execSQL("create table " + DB + "(type varchar(50),noteid varchar(50),startdate varchar(50),enddate varchar(50),year int , month int, timestamp long" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }


    /**
     * 插入一条加载标记
     */

    public boolean Insert(NetLoadFlagModel netLoadFlagModel, SQLiteDatabase sqLiteDatabase) {
        ContentValues initValues = new ContentValues();
        initValues.put("type", netLoadFlagModel.type);
        initValues.put("noteid", netLoadFlagModel.noteid);
        initValues.put("startdate", netLoadFlagModel.startdate);
        initValues.put("enddate", netLoadFlagModel.enddate);
        initValues.put("year", netLoadFlagModel.year);
        initValues.put("month", netLoadFlagModel.month);
        initValues.put("timestamp", netLoadFlagModel.timestamp);


        long ret = 0;
        // A null argument means this method opened the database and must close it; a
        // caller-supplied handle stays open for the caller.
        boolean ownsDatabase = sqLiteDatabase == null;
        if (ownsDatabase) {
            sqLiteDatabase = getReadableDatabase();
        }
        // insert returns the new row id, or -1 on failure, so any positive value means the row was
        // added.
        ret = sqLiteDatabase.insert(DB, null, initValues);
        if (ownsDatabase) {
            sqLiteDatabase.close();
        }
        return ret > 0 ? true : false;
    }


    /**
     * 更新单个数据
     */
    public boolean Update(NetLoadFlagModel netLoadFlagModel, SQLiteDatabase sqLiteDatabase) {
        ContentValues updateValues = new ContentValues();
        // Only the timestamp is written; the where clause selects rows by all six other columns,
        // and every matching row is changed, not just one.
        updateValues.put("timestamp", netLoadFlagModel.timestamp);

        String updateWhere = "noteid = ? and type = ? and startdate = ? and enddate = ? and year = ? and month = ?";
        // Each value goes in as a string argument, e.g. year 2024 becomes "2024" and month 3
        // becomes "3".
        String[] updateWhereDatas = new String[]{String.valueOf(netLoadFlagModel.noteid), String.valueOf(netLoadFlagModel.type), String.valueOf(netLoadFlagModel.startdate), String.valueOf(netLoadFlagModel.enddate), String.valueOf(netLoadFlagModel.year), String.valueOf(netLoadFlagModel.month)};


        long ret = 0;
        boolean ownsDatabase = sqLiteDatabase == null;
        if (ownsDatabase) {
            sqLiteDatabase = getReadableDatabase();
        }
        ret = sqLiteDatabase.update(DB, updateValues, updateWhere, updateWhereDatas);
        if (ownsDatabase) {
            sqLiteDatabase.close();
        }
        return ret > 0 ? true : false;
    }

    /**
     * 清空表
     */
    public boolean deleteall(SQLiteDatabase sqLiteDatabase) {
        // Returns true only when at least one row was removed, so clearing a table that is already
        // empty reports false.
        return DeleteByWhere("", new String[]{}, sqLiteDatabase) > 0 ? true : false;
    }


    /**
     * 删表数据 删除多条数据
     */

    public int DeleteByWhere(String deleteWhere, String[] deleteWhereDatas, SQLiteDatabase sqLiteDatabase) {
        long ret = 0;
        boolean ownsDatabase = sqLiteDatabase == null;
        if (ownsDatabase) {
            sqLiteDatabase = getReadableDatabase();
        }
        // delete reports how many rows it removed, and that count becomes the method's result.
        ret = sqLiteDatabase.delete(DB, deleteWhere, deleteWhereDatas);
        if (ownsDatabase) {
            sqLiteDatabase.close();
        }
        return (int) ret;
    }

    /**
     * 获取全部加载标记
     */
    public List<NetLoadFlagModel> GetListWhere(SQLiteDatabase sqLiteDatabase) {
        Cursor mCursor = null;
        boolean ownsDatabase = sqLiteDatabase == null;
        if (ownsDatabase) {
            sqLiteDatabase = getReadableDatabase();
        }
        // No selection, grouping or ordering is given, so every row comes back in whatever order
        // SQLite yields.
        mCursor = sqLiteDatabase.query(DB, new String[]{"type", "noteid", "startdate", "enddate", "year", "month", "timestamp"}, null, null, null, null, null, null);

        List<NetLoadFlagModel> netLoadFlagModelList = new ArrayList<>();

        // An empty table skips the loop entirely, and the method returns an empty list rather than
        // null.
        while (mCursor.moveToNext()) {
            NetLoadFlagModel netLoadFlagModel = new NetLoadFlagModel();
            netLoadFlagModel.type = mCursor.getString(mCursor.getColumnIndex("type"));
            netLoadFlagModel.noteid = mCursor.getString(mCursor.getColumnIndex("noteid"));
            netLoadFlagModel.startdate = mCursor.getString(mCursor.getColumnIndex("startdate"));
            netLoadFlagModel.enddate = mCursor.getString(mCursor.getColumnIndex("enddate"));
            netLoadFlagModel.year = mCursor.getInt(mCursor.getColumnIndex("year"));
            netLoadFlagModel.month = mCursor.getInt(mCursor.getColumnIndex("month"));
            netLoadFlagModel.timestamp = mCursor.getLong(mCursor.getColumnIndex("timestamp"));
            netLoadFlagModelList.add(netLoadFlagModel);
        }
        // The cursor is closed whoever owns the database; only a database this method opened is
        // closed after it.
        mCursor.close();

        if (ownsDatabase) {
            sqLiteDatabase.close();
        }
        return netLoadFlagModelList;
    }


}
