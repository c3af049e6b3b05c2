/*
 * Reads and writes rows of the record table, copying each row to and from a RecordModel field by
 * field. Each method accepts an optional open database. When it is null, the method opens one from
 * LXSqlHelper and closes it at the end; otherwise it works on the caller's handle and leaves it
 * open. Rows are selected by id, by member and note plus a date range, or by member, note and
 * houramountid. updateEx joins searchById with update or insert to upsert by id.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordDB {

    /**
     * Returns every record of one member and note whose date lies between sdate and edate, both
     * ends included, with all four values bound as arguments. No sort order is given, so rows
     * arrive in whatever order SQLite returns them. The list is empty when nothing matches.
     * String.valueOf turns a null argument into the text "null" rather than passing null.
     */
    public static List<RecordModel> search(String memberid, String
                                             noteid,String sdate,String edate, Context mContext, SQLiteDatabase mdb){
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        // isolate is true when this call opens its own connection and therefore must close it.
        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }

        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        Cursor c = null;

        String wstr = "";
        wstr = "memberid = ? and noteid = ? and date >= ? and date <= ? ";
        String[] wargs = new String[]{String.valueOf(memberid), String.valueOf(noteid), String.valueOf(sdate), String.valueOf(edate)};

        // The twelve projected columns cover every field read below, so each getColumnIndex lookup
        // finds its column.
        c = db.query("record", new String[] { "id","memberid","noteid","date","recordtype","shift","hournum","minutenum","houramountid","info","createdate", "updatedate"},wstr, wargs, null, null, null, null);
        List<RecordModel> dblist = new ArrayList<>();
        while (c.moveToNext()) {

            RecordModel model = new RecordModel();
            model.id = c.getString(c.getColumnIndex("id"));
            model.memberid = c.getString(c.getColumnIndex("memberid"));
            model.noteid = c.getString(c.getColumnIndex("noteid"));
            model.date = c.getString(c.getColumnIndex("date"));

            model.recordtype = c.getInt(c.getColumnIndex("recordtype"));
            model.shift = c.getInt(c.getColumnIndex("shift"));
            model.hournum = c.getInt(c.getColumnIndex("hournum"));
            model.minutenum = c.getInt(c.getColumnIndex("minutenum"));
            model.houramountid = c.getString(c.getColumnIndex("houramountid"));
            model.info = c.getString(c.getColumnIndex("info"));
            model.updatedate = c.getString(c.getColumnIndex("updatedate"));
            model.createdate = c.getString(c.getColumnIndex("createdate"));

            dblist.add(model);
        }
        // The cursor is closed before any connection this call owns is closed.
        c.close();
        if(isolate){
            if(db != null){
                db.close();
            }
        }
        return dblist;
    }

    /**
     * Finds a record by id. It collects all matches and returns the first, or null when none
     * exist.
     */
    public static RecordModel searchById(String id, Context mContext, SQLiteDatabase mdb){
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }

        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        String wstr = "id = ?";

        Cursor c = db.query("record", new String[] { "id","memberid","noteid","date","recordtype","shift","hournum","minutenum","houramountid","info","createdate", "updatedate"},wstr, new String[]{String.valueOf(id)}, null, null, null, null);
        List<RecordModel> dblist = new ArrayList<>();
        while (c.moveToNext()) {

            RecordModel model = new RecordModel();
            model.id = c.getString(c.getColumnIndex("id"));
            model.memberid = c.getString(c.getColumnIndex("memberid"));
            model.noteid = c.getString(c.getColumnIndex("noteid"));
            model.date = c.getString(c.getColumnIndex("date"));

            model.recordtype = c.getInt(c.getColumnIndex("recordtype"));
            model.shift = c.getInt(c.getColumnIndex("shift"));
            model.hournum = c.getInt(c.getColumnIndex("hournum"));
            model.minutenum = c.getInt(c.getColumnIndex("minutenum"));
            model.houramountid = c.getString(c.getColumnIndex("houramountid"));
            model.info = c.getString(c.getColumnIndex("info"));
            model.updatedate = c.getString(c.getColumnIndex("updatedate"));
            model.createdate = c.getString(c.getColumnIndex("createdate"));

            dblist.add(model);
        }
        c.close();
        if(isolate){
            if(db != null){
                db.close();
            }
        }
        RecordModel resultmodel = null;
        if(dblist.size() > 0){
            resultmodel = dblist.get(0);
        }
        return resultmodel;
    }

    /**
     * Upsert by id: an existing row is updated, otherwise the model is inserted. The existence
     * check looks at id only, while update also requires memberid to match, so a row stored under
     * another memberid is found but not changed. The return values are dropped.
     */
    public static void updateEx(RecordModel model, Context mContext, SQLiteDatabase mdb){
        String id = model.id;
        RecordModel admodel = searchById(id,mContext,mdb);
        if(admodel != null){
            update(model,mContext,mdb);
        }else{
            insert(model,mContext,mdb);
        }
    }

    /**
     * Inserts all fields, including id, createdate and updatedate, exactly as given. Returns true
     * only for a positive row id; SQLiteDatabase.insert returns -1 on failure, which yields false.
     */
    public static boolean insert(final RecordModel model, final Context mContext, final SQLiteDatabase mdb) {

        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);
        //创建ContentValues对象
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("date", model.date);

        values.put("recordtype", model.recordtype);
        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);
        values.put("houramountid", model.houramountid);
        values.put("info", model.info);
        values.put("createdate", model.createdate);
        values.put("updatedate", model.updatedate);


        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }
        // 调用insert方法，就可以将数据插入到数据库当中
        // 第一个参数:表名
        // 第二个参数:SQl语句无法插入一个空行，一般指定为null
        // 第三个参数:ContentValues对象
        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        long rowid = db.insert("record", null, values);//插入数据操作

        if(isolate){
            if(db != null){
                db.close();
            }
        }

        boolean result = true;
        if(rowid <= 0) {
            result = false;
        }
        return result;
    }
    /**
     * Overwrites every column except id and memberid, including createdate, on the row matching
     * both. Returns true when at least one row changed; the long holds the affected-row count from
     * update, not a row id.
     */
    public static boolean update(final RecordModel model, final Context mContext, final SQLiteDatabase mdb) {
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        //创建ContentValues对象
        ContentValues values = new ContentValues();
        values.put("noteid", model.noteid);
        values.put("date", model.date);

        values.put("recordtype", model.recordtype);
        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);
        values.put("houramountid", model.houramountid);
        values.put("info", model.info);
        values.put("createdate", model.createdate);
        values.put("updatedate", model.updatedate);

        String wstr = "id = ? and memberid = ?";
        String[] wargs = new String[]{String.valueOf(model.id), String.valueOf(model.memberid)};

        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }

        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }
        long rowid = db.update("record",values,wstr,wargs);

        if(isolate){
            if(db!=null){
                db.close();
            }
        }

        boolean result = true;
        if(rowid <= 0) {
            result = false;
        }
        return result;

    }
    /**
     * Deletes all records of a member and note dated from sdate to edate inclusive, the same range
     * search reads, and returns how many were removed.
     */
    public static int deleteall(String memberid, String noteid,String sdate,String edate,Context mContext,SQLiteDatabase mdb) {


        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);
        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }

        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        int count = 0;

        count = db.delete("record", "memberid=? and noteid=? and date>=? and date<=?", new String[]{memberid,noteid, sdate,edate});


        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

    /**
     * Deletes every record of a member and note that refers to the given houramountid, and returns
     * the number removed, 0 when none match.
     */
    public static int deleteByamountid(String memberid, String noteid,String houramountid,Context mContext,SQLiteDatabase mdb) {


        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);
        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }

        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        int count = 0;

        count = db.delete("record", "memberid=? and noteid=? and houramountid=?", new String[]{memberid,noteid, houramountid});


        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

    /**
     * Deletes the record with this id and returns the number of rows removed, 0 when none match.
     */
    public static int delete(String id,Context mContext,SQLiteDatabase mdb) {
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        boolean isolate = false;
        if(mdb == null){
            isolate = true;
        }
        SQLiteDatabase db = null;
        if(isolate){
            db = sqlHelper.getReadableDatabase();
        }else{
            db = mdb;
        }

        int count = db.delete("record", "id=?", new String[]{id});

        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

}
