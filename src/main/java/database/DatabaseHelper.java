/*
 * SQLiteOpenHelper for the local database "HourJobDB" at schema version 2. onCreate builds six
 * tables, each with id, memberid and addflag/editflag columns. onUpgrade drops all six and calls
 * onCreate again, so any version change wipes local data rather than migrating it.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number triggers onUpgrade on existing installs, which erases every
        // table.
        super(context, "HourJobDB", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // No column is declared as a primary key or unique, so rows with the same id can coexist.
        db.execSQL("create table IF NOT EXISTS note(id varchar(100)," +
                "memberid varchar(100)," +
                "booktype int ," +
                "title varchar(50)," +
                "isbase int , " +
                "showtype int," +
                "startday int," +
                "defh int," +
                "defm int," +
                "defshift int ," +
                "status int ," +
                "sort int ," +
                "addflag int ," +
                "editflag int)");
        // Under SQLite's type-affinity rules, "long" gets NUMERIC affinity, not INTEGER, since it
        // contains none of the INT/CHAR/TEXT/REAL substrings.
        db.execSQL("create table IF NOT EXISTS amount(id varchar(100)," +
                "memberid varchar(100)," +
                "bookid varchar(100)," +
                "sort int ," +
                "title varchar(50)," +
                "amount long," +
                "isdef int," +
                "addflag int ," +
                "editflag int)");
        db.execSQL("create table IF NOT EXISTS evrino(id varchar(100)," +
                "memberid varchar(100)," +
                "bookid varchar(100)," +
                "year int ," +
                "month int ," +
                "sdate varchar(100)," +
                "title varchar(100)," +
                "type int ," +
                "amount long," +
                "isopen int," +
                "sort int," +
                "addflag int," +
                "editflag int)");
        // basicasdid appears to hold an id from another table; SQLite does not check that link,
        // because no foreign key is declared.
        db.execSQL("create table IF NOT EXISTS record_evrino(id varchar(100)," +
                "memberid varchar(100)," +
                "bookid varchar(100)," +
                "date varchar(50)," +
                "basicasdid varchar(100)," +
                "amount long," +
                "type int," +
                "isopen int," +
                "addflag int ," +
                "editflag int " +
                ")");
        db.execSQL("create table IF NOT EXISTS record_addsubmonth(id varchar(100)," +
                "memberid varchar(100)," +
                "bookid varchar(100)," +
                "year int," +
                "month int," +
                "sdate varchar(100)," +
                "title varchat(50)," +
                "type int ," +
                "amount long," +
                "sort int ," +
                "addflag int ," +
                "editflag int)");
        db.execSQL("create table IF NOT EXISTS record(id varchar(100)," +
                "memberid varchar(100)," +
				"bookid varchar(100)," +
                "date varchar(50)," +
                "type int," +
                "shift int," +
                "h int ," +
                "m int ," +
                "wageid varchar(100)," +
                "amount long," +
                "remarks varchar(500)," +
                "sort int," +
                "addflag int," +
                "editflag int)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped without regard to oldVersion or newVersion, so every upgrade path
        // ends in the same empty schema.
        db.execSQL("DROP TABLE IF EXISTS note");
        db.execSQL("DROP TABLE IF EXISTS amount");
        db.execSQL("DROP TABLE IF EXISTS evrino");
        db.execSQL("DROP TABLE IF EXISTS record_evrino");
        db.execSQL("DROP TABLE IF EXISTS record_addsubmonth");
        db.execSQL("DROP TABLE IF EXISTS record");
        // onCreate rebuilds the tables inside the same upgrade transaction that the helper opens.
        onCreate(db);
    }
}
