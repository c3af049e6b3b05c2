/*
 * Owns the SQLite database named netloadflag, at version 2, which holds one table of the same
 * name, and writes single LoadFlagRecord rows into it. Each row keys a flag by type, member, book,
 * start and end date, or year and month, and carries a timestamp that NetLoadFlagStore compares
 * with the current time.
 */
package app.loadflag;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LoadFlagDbHelper extends SQLiteOpenHelper
{
    public LoadFlagDbHelper(Context context) {
        // Version 2 is passed here; SQLiteOpenHelper calls onUpgrade when a stored database has a
        // lower version.
        super(context, "netloadflag", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table netloadflag(" +
                "id varchar(50)," +
                "type varchar(50)," +
                "memberid varchar(50)," +
                "bookid varchar(50)," +
                "sdate varchar(50)," +
                "edate varchar(50)," +
                "y int , m int, " +
                "timestamp long)");
    }

    /**
     * Returns true when SQLite gives a positive row id; insert returns -1 on failure, so false
     * means the row was not written.
     */
    public final boolean insertRecord(LoadFlagRecord record) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("type", record.type);
        values.put("memberid", record.memberId);
        values.put("bookid", record.bookId);
        values.put("sdate", record.startDate);
        values.put("edate", record.endDate);
        values.put("y", record.year);
        values.put("m", record.month);
        values.put("timestamp", record.timestamp);
        // A database handle is opened on each call and closed right after the single insert.
        SQLiteDatabase db = getReadableDatabase();
        long rowId = db.insert("netloadflag", null, values);
        db.close();
        if (rowId > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the timestamp column is rewritten, on every row whose id equals record.id. The method
     * returns false when no row has that id.
     */
    public final boolean updateTimestamp(LoadFlagRecord record) {
        ContentValues values = new ContentValues();
        values.put("timestamp", record.timestamp);
        SQLiteDatabase db = getReadableDatabase();
        long updatedRows = db.update("netloadflag", values, "id=?", new String[]{record.id});
        db.close();
        if (updatedRows > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade runs only when oldVersion is below the new version 2, so oldVersion is always
        // under 519 here and every upgrade drops the table, with all stored flags, before
        // recreating it with the same columns as onCreate.
        if (oldVersion < 519) {
            db.execSQL("DROP TABLE IF EXISTS netloadflag");
            db.execSQL("create table netloadflag(" +
                    "id varchar(50)," +
                    "type varchar(50)," +
                    "memberid varchar(50)," +
                    "bookid varchar(50)," +
                    "sdate varchar(50)," +
                    "edate varchar(50)," +
                    "y int , m int, " +
                    "timestamp long)");
        }
    }
}
