/*
 * Owns an SQLite database whose file and single table are both named "houraddsubamount", holding
 * AddSubAmountModel rows. Each method takes an open database or null. With null it opens one
 * itself and closes it before returning; a database passed in is left open for the caller. Rows
 * are read back in createdate order.
 */
package com.ralmedor.hour.DBData.AddSubAmount;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AddSubAmountModel_Helper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade run on the next open, which drops the table and all its
     * rows.
     */
    private static final int VERSION = 1;//每次使用不同版本，app重新运行时，会重新跑一次程序。
    private static final String DB = "houraddsubamount";//表名

    public AddSubAmountModel_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public AddSubAmountModel_Helper(Context context) {
        this(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No sort column is stored, so models read back keep sort at 100.
        db.execSQL("create table " + DB + "("
                + "id int,memberid varchar(100),noteid varchar(100),"
                + "year int,month int,type int,title varchar(100),code varchar(100),"
                + "isauto int,isautoval int,amount int,"
                + "isuse int,"
                + "createdate varchar(50)"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }

    /**
     * True when at least one row matched; every row with this id is removed.
     */
    public boolean Delete(String id, SQLiteDatabase db) {
        int result = this.DeleteByWhere("id=?", new String[]{id}, db);
        return result > 0;
    }

    /**
     * openedHere records whether this call owns the connection, so a database passed in by the
     * caller is never closed here.
     */
    public int DeleteByWhere(String where, String[] whereValue, SQLiteDatabase db) {
        int openedHere = 0;
        if (null == db) {
            openedHere = 1;
            db = getReadableDatabase();
        }
        int result = db.delete(DB, where, whereValue);
        if (openedHere == 1) {
            db.close();
        }
        return result;
    }

    public List<AddSubAmountModel> GetListWhere(String where, SQLiteDatabase db) {
        int openedHere = 0;
        if (null == db) {
            openedHere = 1;
            db = getReadableDatabase();
        }

        // where is inserted as-is with no bound arguments, so it must be a complete SQL condition;
        // null or empty returns every row. Text dates in yyyy-MM-dd HH:mm:ss form sort
        // chronologically under createdate asc.
        Cursor cursor = db.query(DB
                , new String[]{"id", "memberid", "noteid",
                        "year", "month", "type", "title", "code",
                        "isauto", "isautoval", "amount",
                        "isuse",
                        "createdate"}
                , where
                , null//参数对应where字段里面的？
                , null//字段分组
                , null//字段分组的where语句
                , "createdate asc"//字段排序
                , null);//查询数量
        List<AddSubAmountModel> list = new ArrayList<>();
        // Each column is looked up by name, so the order of the projection above does not affect
        // the mapping.
        while (cursor.moveToNext()) {
            AddSubAmountModel model = new AddSubAmountModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
            model.year = cursor.getInt(cursor.getColumnIndex("year"));
            model.month = cursor.getInt(cursor.getColumnIndex("month"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.code = cursor.getString(cursor.getColumnIndex("code"));
            model.isauto = cursor.getInt(cursor.getColumnIndex("isauto"));
            model.isautoval = cursor.getInt(cursor.getColumnIndex("isautoval"));
            model.amount = cursor.getInt(cursor.getColumnIndex("amount"));
            model.isuse = cursor.getInt(cursor.getColumnIndex("isuse"));
            model.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
            list.add(model);
        }
        cursor.close();
        if (openedHere == 1) {
            db.close();
        }
        return list;
    }
}
