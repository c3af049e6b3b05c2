/*
 * Manages the hourrecord SQLite database, whose table of the same name stores one row per hour
 * record plus an iservice column. GetListWhere reads rows into RecordModel objects, and the delete
 * methods remove rows. Given a null handle, a method opens and closes its own database; a handle
 * the caller passes in is left open.
 */
package com.ralmedor.hour.DBData.Record;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class RecordModel_Helper extends SQLiteOpenHelper {

    private final static String DB = "hourrecord";
    private final static int VERSION = 1;

    public RecordModel_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public RecordModel_Helper(Context context) {
        this(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder str = new StringBuilder();
        str.append("create table " + DB + "(");
        str.append("id varchar(100),");
        str.append("memberid varchar(100),");
        str.append("noteid varchar(100),");
        str.append("date varchar(50),");
        // SQLite gives the declared type long numeric affinity, so yyyyMMdd numbers are kept as
        // integers and come back intact through getLong.
        str.append("datestamp long ,");
        str.append("recordtype int,");
        str.append("shift int,");
        str.append("hournum int ,");
        str.append("minutenum int ,");
        str.append("houramountid varchar(100),");
        str.append("info varchar(100),");
        str.append("iservice int");
        str.append(")");
        db.execSQL(str.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION drops the table and recreates it empty, so every stored record is lost.
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }


    public boolean Delete(String id, SQLiteDatabase _db) {
        // Returns true when at least one row had this id; if the id appears more than once, all of
        // those rows are removed.
        return DeleteByWhere("id=?", new String[]{id}, _db) > 0;
    }

    public int DeleteByWhere(String where, String[] wherevalue, SQLiteDatabase _db) {
        //外部db判断
        boolean ownsDatabase = false;
        if(_db == null){
            ownsDatabase = true;
        }
        if(ownsDatabase){
            _db= this.getReadableDatabase();
        }
        int result = _db.delete(DB, where, wherevalue);
        if(ownsDatabase) {
            _db.close();
        }
        return result;
    }

    public ArrayList<RecordModel> GetListWhere(String where, SQLiteDatabase _db) {
        //外部db判断
        boolean ownsDatabase = false;
        if(_db == null){
            ownsDatabase = true;
        }
        if(ownsDatabase){
            _db= this.getReadableDatabase();
        }
        // The where text is raw SQL with no bound arguments. An empty string selects every row,
        // and the empty order leaves row order to SQLite.
        Cursor cursor= _db.query(DB, new String[] {"id","memberid","noteid","date","datestamp","recordtype","shift","hournum","minutenum","houramountid","info","iservice"}, where, null, null, null, "", null);
        ArrayList<RecordModel> list = new ArrayList<RecordModel>();

        while (cursor.moveToNext())
        {
            RecordModel model = new RecordModel();
            // Columns are looked up by name, so the copy does not depend on the order of the
            // projection above.
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
            model.date = cursor.getString(cursor.getColumnIndex("date"));
            model.datestamp = cursor.getLong(cursor.getColumnIndex("datestamp"));
            model.recordtype = cursor.getInt(cursor.getColumnIndex("recordtype"));
            model.shift = cursor.getInt(cursor.getColumnIndex("shift"));
            model.hournum = cursor.getInt(cursor.getColumnIndex("hournum"));
            model.minutenum = cursor.getInt(cursor.getColumnIndex("minutenum"));
            model.houramountid = cursor.getString(cursor.getColumnIndex("houramountid"));
            model.info = cursor.getString(cursor.getColumnIndex("info"));
            model.iservice=cursor.getInt(cursor.getColumnIndex("iservice"));

            list.add(model);
        }
        cursor.close();
        if(ownsDatabase) {
            _db.close();
        }
        return list;
    }
}
