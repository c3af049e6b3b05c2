/*
 * Reads and writes rows of the record_addsubmonth table, copying each row to and from a
 * RecordAddSubMonthModel field by field. Every method takes an optional open database. When it is
 * null, the method opens one through LXSqlHelper and closes it before returning. Otherwise it uses
 * the caller's handle and leaves it open, so a caller can run several calls on one connection.
 * updateEx combines searchById with update or insert to upsert by id.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordAddSubMonthDB {

    /**
     * Returns the rows for one member and note, sorted by type ascending. A non-empty date selects
     * rows whose sdate equals it. An empty date filters on year and month instead; these are
     * written into the SQL text, while memberid and noteid are bound as arguments. date must not
     * be null, since equals is called on it. With no matching rows the list is empty.
     */
    public static List<RecordAddSubMonthModel> search(String memberid, String noteid,int year,int month,String date, Context mContext, SQLiteDatabase mdb){
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        // isolate records whether this call owns the connection and so must close it at the end.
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
        String[] wargs = null;
        if(date.equals("")){
            wstr = "memberid = ? and noteid = ? and year = "+year+" and month = "+month+" ";
            wargs = new String[]{String.valueOf(memberid), String.valueOf(noteid)};
        }else{
            wstr = "memberid = ? and noteid = ? and sdate = ? ";
            wargs = new String[]{String.valueOf(memberid), String.valueOf(noteid), date};
        }

        // The projection names all thirteen columns, so each getColumnIndex lookup below finds its
        // column.
        c = db.query("record_addsubmonth", new String[] { "id","code","amount","isauto","isautoval","isuse","memberid","month","noteid","sdate","title","type","year"},wstr, wargs, null, null, "type asc", null);
        List<RecordAddSubMonthModel> dblist = new ArrayList<>();
        while (c.moveToNext()) {

            RecordAddSubMonthModel model = new RecordAddSubMonthModel();
            model.id = c.getString(c.getColumnIndex("id"));
            model.memberid = c.getString(c.getColumnIndex("memberid"));
            model.noteid = c.getString(c.getColumnIndex("noteid"));
            model.year = c.getInt(c.getColumnIndex("year"));
            model.month = c.getInt(c.getColumnIndex("month"));
            model.sdate = c.getString(c.getColumnIndex("sdate"));

            model.type = c.getInt(c.getColumnIndex("type"));
            model.title = c.getString(c.getColumnIndex("title"));
            model.code = c.getString(c.getColumnIndex("code"));
            model.isauto = c.getInt(c.getColumnIndex("isauto"));
            model.isautoval = c.getInt(c.getColumnIndex("isautoval"));
            model.amount = c.getInt(c.getColumnIndex("amount"));
            model.isuse = c.getInt(c.getColumnIndex("isuse"));

            dblist.add(model);
        }
        // The cursor is closed before the database it reads from is closed.
        c.close();
        // Only a connection opened by this call is closed; a passed-in handle stays open for the
        // caller.
        if(isolate){
            if(db != null){
                db.close();
            }
        }
        return dblist;
    }

    /**
     * Looks up one row by id. It reads every match into a list and returns the first, or null when
     * nothing matches. No orderBy is given, so if several rows share the id, SQLite decides which
     * comes first.
     */
    public static RecordAddSubMonthModel searchById(String id, Context mContext, SQLiteDatabase mdb){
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

        Cursor c = db.query("record_addsubmonth", new String[] { "id","code","amount","isauto","isautoval","isuse","memberid","month","noteid","sdate","title","type","year"},wstr, new String[]{String.valueOf(id)}, null, null, null, null);
        List<RecordAddSubMonthModel> dblist = new ArrayList<>();
        while (c.moveToNext()) {

            RecordAddSubMonthModel model = new RecordAddSubMonthModel();
            model.id = c.getString(c.getColumnIndex("id"));
            model.memberid = c.getString(c.getColumnIndex("memberid"));
            model.noteid = c.getString(c.getColumnIndex("noteid"));
            model.year = c.getInt(c.getColumnIndex("year"));
            model.month = c.getInt(c.getColumnIndex("month"));
            model.sdate = c.getString(c.getColumnIndex("sdate"));

            model.type = c.getInt(c.getColumnIndex("type"));
            model.title = c.getString(c.getColumnIndex("title"));
            model.code = c.getString(c.getColumnIndex("code"));
            model.isauto = c.getInt(c.getColumnIndex("isauto"));
            model.isautoval = c.getInt(c.getColumnIndex("isautoval"));
            model.amount = c.getInt(c.getColumnIndex("amount"));
            model.isuse = c.getInt(c.getColumnIndex("isuse"));

            dblist.add(model);
        }
        c.close();
        if(isolate){
            if(db != null){
                db.close();
            }
        }
        RecordAddSubMonthModel resultmodel = null;
        if(dblist.size() > 0){
            resultmodel = dblist.get(0);
        }
        return resultmodel;
    }

    /**
     * Upsert: if a row with this id exists, the model is written with update, otherwise it is
     * inserted. The lookup matches on id alone, while update also requires memberid to match, so a
     * row stored under another memberid is found but update changes nothing. The results of both
     * calls are discarded.
     */
    public static void updateEx(RecordAddSubMonthModel model, Context mContext, SQLiteDatabase mdb){
        String id = model.id;
        RecordAddSubMonthModel admodel = searchById(id,mContext,mdb);
        if(admodel != null){
            update(model,mContext,mdb);
        }else{
            insert(model,mContext,mdb);
        }
    }

    /**
     * Inserts every model field, including id, as a new row. Returns true only when SQLite reports
     * a positive row id; SQLiteDatabase.insert returns -1 on failure, which gives false.
     */
    public static boolean insert(final RecordAddSubMonthModel model, final Context mContext, final SQLiteDatabase mdb) {

        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);
        //创建ContentValues对象
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("year", model.year);
        values.put("month", model.month);
        values.put("sdate", model.sdate);

        values.put("type", model.type);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("amount", model.amount);
        values.put("isuse", model.isuse);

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

        long rowid = db.insert("record_addsubmonth", null, values);//插入数据操作

        if(isolate){
            if(db != null){
                db.close();
            }
        }

        // Example: rowid -1 gives false, and rowid 5 gives true.
        boolean result = true;
        if(rowid <= 0) {
            result = false;
        }
        return result;
    }
    /**
     * Rewrites every column except id and memberid on the row matching both; those two serve only
     * as the key. Returns true when at least one row changed and false when none matched.
     */
    public static boolean update(final RecordAddSubMonthModel model, final Context mContext, final SQLiteDatabase mdb) {
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        //创建ContentValues对象
        ContentValues values = new ContentValues();
        values.put("noteid", model.noteid);
        values.put("year", model.year);
        values.put("month", model.month);
        values.put("sdate", model.sdate);

        values.put("type", model.type);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("amount", model.amount);
        values.put("isuse", model.isuse);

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
        // update returns the number of affected rows, so here rowid holds a count, not a row id.
        long rowid = db.update("record_addsubmonth",values,wstr,wargs);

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
     * Deletes rows for a member and note, choosing the filter the same way search does. An empty
     * date removes a whole year and month; a non-empty one removes only rows with that sdate. Here
     * year and month are bound as string arguments. Returns the number of rows deleted, 0 when
     * none matched.
     */
    public static int deleteall(String memberid, String noteid,int year,int month,String date,Context mContext,SQLiteDatabase mdb) {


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
        if(date.equals("")){
            count = db.delete("record_addsubmonth", "memberid=? and noteid=? and year=? and month=?", new String[]{memberid,noteid, String.valueOf(year),String.valueOf(month)});
        }else{
            count = db.delete("record_addsubmonth", "memberid=? and noteid=? and sdate=?", new String[]{memberid,noteid, date});
        }


        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

    /**
     * Deletes the row with this id and returns how many rows were removed.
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

        int count = db.delete("record_addsubmonth", "id=?", new String[]{id});

        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

}
