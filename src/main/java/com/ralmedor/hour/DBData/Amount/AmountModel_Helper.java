/*
 * Wraps the SQLite database "houramount", whose single table has the same name, for amount rows.
 * It creates the table, recreates it empty on a version change, deletes rows by id or by a where
 * clause, and reads rows into AmountModel lists ordered by sort. Each query method takes an
 * optional open database: with null it opens and closes its own, otherwise it leaves the caller's
 * handle open.
 */
package com.ralmedor.hour.DBData.Amount;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AmountModel_Helper extends SQLiteOpenHelper {
    private final static int VERSION = 1;
    private final static String DB = "houramount";

    public AmountModel_Helper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public AmountModel_Helper(Context context) {
        this(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // GetListWhere reads only these columns, so minute, isvalid and the date fields of loaded
        // models keep their defaults.
        String sql = "create table " + DB + "(id varchar(100),memberid varchar(100),noteid varchar(100)," +
                "sort int ,title varchar(10),amount int,isdefault int,iservice int)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all stored amount rows before the table is recreated.
        String sql = "DROP TABLE IF EXISTS " + DB;
        db.execSQL(sql);
        // create new tables
        onCreate(db);
    }

    /**
     * True when at least one row with this id was removed; every row sharing that id is removed.
     */
    public boolean Delete(String id, SQLiteDatabase lsd) {
        int isdel = DeleteByWhere("id=?", new String[]{id}, lsd);
        return isdel > 0 ? true : false;
    }

    public int DeleteByWhere(String where, String[] para, SQLiteDatabase lsd) {
        // a database opened here is closed here; a passed-in one stays open
        boolean isClose = lsd == null;

        lsd = isClose ? this.getReadableDatabase() : lsd;
        int i = lsd.delete(DB, where, para);

        if (isClose) {
            lsd.close();
        }
        return i;
    }

    /**
     * where is passed as the raw selection with no bound arguments, and null reads every row; rows
     * come back ordered by sort ascending.
     */
    public ArrayList<AmountModel> GetListWhere(String where, SQLiteDatabase lsd) {
        boolean isClose = lsd == null;
        lsd = isClose ? this.getReadableDatabase() : lsd;
        Cursor rs = lsd.query(false, DB, new String[]{"id", "memberid", "noteid", "sort", "title", "amount",
                        "isdefault", "iservice"}, where, null, null,
                null, "sort asc", null);

        ArrayList<AmountModel> mms = new ArrayList<AmountModel>();
        while (rs.moveToNext()) {
            AmountModel m = new AmountModel();
            m.id = rs.getString(rs.getColumnIndex("id"));
            m.memberid = rs.getString(rs.getColumnIndex("memberid"));
            m.noteid = rs.getString(rs.getColumnIndex("noteid"));
            m.sort = rs.getInt(rs.getColumnIndex("sort"));
            m.title = rs.getString(rs.getColumnIndex("title"));
            m.amount = rs.getInt(rs.getColumnIndex("amount"));
            m.isdefault = rs.getInt(rs.getColumnIndex("isdefault"));
            m.iservice = rs.getInt(rs.getColumnIndex("iservice"));
            mms.add(m);
        }

        // The cursor is closed before the database, so it is released even when the caller keeps
        // its handle open.
        rs.close();

        if (isClose) {
            lsd.close();
        }

        return mms;
    }
}
