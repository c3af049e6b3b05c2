/*
 * Wraps the SQLite database "note", whose one table shares its name, for note rows. It creates the
 * table, drops and recreates it on a version change, deletes rows by id or by a where clause, and
 * loads NoteModel lists ordered by createdate. Methods that take a database use the caller's open
 * handle, or open and close their own when given null.
 */
package com.ralmedor.hour.DBData.Note;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class NoteModel_Helper extends SQLiteOpenHelper {
    private final static int VERSION = 1;
    private final static String DB = "note";

    public NoteModel_Helper(Context context, String name,
                            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public NoteModel_Helper(Context context) {
        this(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // createdate is text, so ordering by it is lexical; it follows time only while values keep
        // the fixed yyyy-MM-dd HH:mm:ss form that NoteModelDB.NetToModel produces.
        String sql = "create table " + DB + "(id varchar(100),memberid varchar(100)," +
                "title varchar(50)," +
                "issys int , accountdate int,createdate varchar(50),iservice int)";


        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising VERSION wipes every stored note, since the table is dropped before onCreate runs
        // again.
        String sql = "DROP TABLE IF EXISTS " + DB;
        db.execSQL(sql);
        // create new tables
        onCreate(db);
    }

    /**
     * Returns true when one or more rows with this id were deleted.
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

    public ArrayList<NoteModel> GetListWhere(String where, SQLiteDatabase lsd) {
        boolean isClose = lsd == null;
        lsd = isClose ? this.getReadableDatabase() : lsd;
        // where goes in without bound arguments, and null selects all rows.
        Cursor rs = lsd.query(false, DB, new String[]{"id", "memberid", "title", "issys", "accountdate",
                        "createdate","iservice"}, where, null, null,
                null, "createdate asc", null);

        ArrayList<NoteModel> mms = new ArrayList<NoteModel>();
        while (rs.moveToNext()) {
            NoteModel m = new NoteModel();
            m.id = rs.getString(rs.getColumnIndex("id"));
            m.memberid = rs.getString(rs.getColumnIndex("memberid"));
            m.title = rs.getString(rs.getColumnIndex("title"));
            m.issys = rs.getInt(rs.getColumnIndex("issys"));
            m.accountdate = rs.getInt(rs.getColumnIndex("accountdate"));
            m.createdate= rs.getString(rs.getColumnIndex("createdate"));
            m.iservice= rs.getInt(rs.getColumnIndex("iservice"));
            mms.add(m);
        }

        // Closing the cursor here releases it even when the caller's database stays open.
        rs.close();

        if (isClose) {
            lsd.close();
        }

        return mms;
    }

}
