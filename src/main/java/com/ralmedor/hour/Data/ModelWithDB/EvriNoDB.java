/*
 * Maps EvriNoModel objects to and from the ten columns of the evrino table. toValues builds the
 * values for writes and readModel reads one cursor row. The public methods all follow the same
 * order: choose the connection, run one query, insert, update or delete, then close the connection
 * only if they opened it.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the evrino table. Every method takes an optional open database. When mdb is
 * null it opens its own connection through LXSqlHelper and closes it before returning. Otherwise
 * it uses mdb and leaves it open.
 */
public class EvriNoDB {

    /**
     * Lists the rows of one member and note, ordered by sort. An empty date selects by year and
     * month, any other date selects by sdate alone.
     */
    public static List<EvriNoModel> search(String memberid, String noteid,int year,int month,String date, Context mContext, SQLiteDatabase mdb){
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);

        // isolate marks that this call owns the connection and must close it.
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

        String wstr = "";
        String[] wargs = null;
        // date must not be null, because equals is called on it. An empty string switches to the
        // year and month filter.
        if(date.equals("")){
            wstr = "memberid = ? and noteid = ? and year = ? and month = ?";
            wargs = new String[]{String.valueOf(memberid), String.valueOf(noteid), String.valueOf(year), String.valueOf(month)};
        }else{
            wstr = "memberid = ? and noteid = ? and sdate = ?";
            wargs = new String[]{String.valueOf(memberid), String.valueOf(noteid), date};
        }

        // The projection lists every column that readModel reads. A column missing here would make
        // getColumnIndex return -1 in readModel.
        Cursor c = db.query("evrino", new String[] { "id","memberid","noteid","title","sdate","sort","amount","type","year","month"},wstr, wargs, null, null, "sort asc", null);
        List<EvriNoModel> dblist = new ArrayList<>();
        // No matching rows gives an empty list, never null.
        while (c.moveToNext()) {
            dblist.add(readModel(c));
        }
        // The cursor is closed before the connection it came from.
        c.close();
        if(isolate){
            if(db != null){
                db.close();
            }
        }
        return dblist;
    }

    /**
     * Updates when a row with this id exists, otherwise inserts.
     */
    public static void updateEx(EvriNoModel model, Context mContext, SQLiteDatabase mdb){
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

        // A lookup on id alone, whatever the type, decides between update and insert.
        Cursor c = db.query("evrino", new String[] { "id" }, "id = ?", new String[]{String.valueOf(model.id)}, null, null, null, null);
        boolean exists = c.moveToNext();
        c.close();

        if(exists){
            ContentValues values = toValues(model);
            // The update also rewrites id, memberid and the other keys with the model's values.
            db.update("evrino", values, "id = ?", new String[]{String.valueOf(model.id)});
        }else{
            db.insert("evrino", null, toValues(model));
        }

        if(isolate){
            if(db != null){
                db.close();
            }
        }
    }

    /**
     * Writes every field. Returns false when insert reports failure.
     */
    public static boolean insert(final EvriNoModel model, final Context mContext, final SQLiteDatabase mdb) {
        LXSqlHelper sqlHelper = new LXSqlHelper(mContext);
        ContentValues values = toValues(model);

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

        // SQLiteDatabase.insert returns -1 when the row could not be written.
        long rowid = db.insert("evrino", null, values);

        if(isolate){
            if(db != null){
                db.close();
            }
        }

        boolean result = true;
        // Any non-positive row id, -1 included, counts as failure.
        if(rowid <= 0) {
            result = false;
        }
        return result;
    }

    /**
     * Mirrors search for one type: deletes by year and month when date is empty, else by sdate.
     * Returns the number of rows removed.
     */
    public static int deleteall(String memberid, String noteid,int year,int month,String date,int type,Context mContext,SQLiteDatabase mdb) {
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
        // Uses the same date switch as search, with type added to both filters. Rows of other
        // types are kept.
        if(date.equals("")){
            count = db.delete("evrino", "memberid=? and noteid=? and year=? and month=? and type=?", new String[]{memberid,noteid, String.valueOf(year),String.valueOf(month),String.valueOf(type)});
        }else{
            count = db.delete("evrino", "memberid=? and noteid=? and sdate=? and type=?", new String[]{memberid,noteid, date,String.valueOf(type)});
        }

        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

    /**
     * Removes the row with this id and type. Returns the number of rows deleted.
     */
    public static int delete(String id,int type,Context mContext,SQLiteDatabase mdb) {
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

        // Both id and type must match. A right id with the wrong type deletes nothing and returns
        // 0.
        int count = db.delete("evrino", "id=? and type=?", new String[]{id,String.valueOf(type)});

        if(isolate){
            if(db!=null){
                db.close();
            }
        }
        return count;
    }

    private static ContentValues toValues(EvriNoModel model) {
        ContentValues values = new ContentValues();
        // id is written explicitly, so inserted rows carry the caller's id.
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("title", model.title);
        values.put("sdate", model.sdate);
        values.put("sort", model.sort);
        values.put("amount", model.amount);
        values.put("type", model.type);
        values.put("year", model.year);
        values.put("month", model.month);
        return values;
    }

    private static EvriNoModel readModel(Cursor c) {
        EvriNoModel model = new EvriNoModel();
        model.id = c.getString(c.getColumnIndex("id"));
        model.memberid = c.getString(c.getColumnIndex("memberid"));
        model.noteid = c.getString(c.getColumnIndex("noteid"));
        model.title = c.getString(c.getColumnIndex("title"));
        model.sdate = c.getString(c.getColumnIndex("sdate"));
        model.sort = c.getInt(c.getColumnIndex("sort"));
        // amount is read as an int, matching the int the network calls send for it.
        model.amount = c.getInt(c.getColumnIndex("amount"));
        model.type = c.getInt(c.getColumnIndex("type"));
        model.year = c.getInt(c.getColumnIndex("year"));
        model.month = c.getInt(c.getColumnIndex("month"));
        return model;
    }
}
