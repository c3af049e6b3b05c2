package app.loadflag;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This opens the database file "netloadflag" at schema version 2. onCreate and onUpgrade must both
 * build the same table.
 */
public final class LoadFlagDbHelper extends SQLiteOpenHelper
{
    public LoadFlagDbHelper(Context context) {
        super(context, "netloadflag", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique constraint. Inserting the same id twice keeps
        // both rows, and updateTimestamp then changes both.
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
     * All fields of the record are written. The method returns true only for a positive row id,
     * and insert returns -1 on failure.
     */
    public final boolean insertRecord(LoadFlagRecord n) {
        ContentValues v = new ContentValues();
        v.put("id", n.id);
        v.put("type", n.type);
        v.put("memberid", n.memberId);
        v.put("bookid", n.bookId);
        v.put("sdate", n.startDate);
        v.put("edate", n.endDate);
        v.put("y", n.year);
        v.put("m", n.month);
        v.put("timestamp", n.timestamp);
        SQLiteDatabase s = getReadableDatabase();
        long inst = s.insert("netloadflag", null, v);
        s.close();
        if (inst > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the timestamp column is rewritten, on every row whose id equals n.id. The method
     * returns false when no row has that id.
     */
    public final boolean updateTimestamp(LoadFlagRecord n) {
        ContentValues v = new ContentValues();
        v.put("timestamp", n.timestamp);
        SQLiteDatabase s = getReadableDatabase();
        long updt = s.update("netloadflag", v, "id=?", new String[]{n.id});
        s.close();
        if (updt > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any old version below 519 drops and recreates the table, discarding every stored flag.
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
