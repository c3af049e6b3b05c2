/*
 * Manages the hourrecorddel SQLite database, whose single table of the same name holds one id
 * column. Each method works on a database handle the caller passes in and leaves it open. Given
 * null, a method opens its own handle and closes it before returning, so a caller can batch
 * several calls on one handle.
 */
package com.ralmedor.hour.DBData.Record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

import java.util.ArrayList;

public class HourRecordDelModel_Helper extends SQLiteOpenHelper {

    private final static String DB = "hourrecorddel";

    public HourRecordDelModel_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                                     int version) {
        super(context, name, factory, version);
    }

    public HourRecordDelModel_Helper(Context context) {
        this(context, DB, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder str = new StringBuilder();
        // The table has no key or unique constraint, so inserting the same id twice stores two
        // rows; Delete by that id then removes both and returns 2.
        str.append("create table " + DB + "(");
        str.append("id varchar(100)");
        str.append(")");
        db.execSQL(str.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table, discarding any ids still waiting to be sent.
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }

    public long Insert(BaseModel model, SQLiteDatabase _db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        //外部db判断
        boolean ownsDatabase = false;
        if(_db == null){
            ownsDatabase = true;
        }
        if(ownsDatabase){
            _db= this.getReadableDatabase();
        }
        // Returns the new row id, or -1 if SQLite could not insert the row.
        long result = _db.insert(DB, null, values);
        if(ownsDatabase){
            _db.close();
        }
        return result;
    }

    public int Delete(String id, SQLiteDatabase _db) {
        return DeleteByWhere("id=?", new String[]{id}, _db);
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
        // Returns the number of rows removed, or 0 when no row matched.
        int result = _db.delete(DB, where, wherevalue);
        if(ownsDatabase) {
            _db.close();
        }
        return result;
    }

    public ArrayList<BaseModel> GetListWhere(String where, SQLiteDatabase _db) {
        //外部db判断
        boolean ownsDatabase = false;
        if(_db == null){
            ownsDatabase = true;
        }
        if(ownsDatabase){
            _db= this.getReadableDatabase();
        }
        // The where text is used as raw SQL with no bound arguments, and the empty order adds no
        // ORDER BY, so row order is whatever SQLite returns.
        Cursor cursor= _db.query(DB, new String[] {"id"}, where, null, null, null, "", null);
        ArrayList<BaseModel> list = new ArrayList<BaseModel>();

        while (cursor.moveToNext())
        {
            BaseModel model = new BaseModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            list.add(model);
        }
        cursor.close();
        if(ownsDatabase){
            _db.close();
        }

        return list;
    }
}
