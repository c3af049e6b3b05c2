/*
 * Opens a separate database file, "HourJobDefaultSetDB", with a single defaultset table. It has
 * its own version number, independent of HourJobDB.
 */
package com.ralmedor.hour.Data.Sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LXSqlHelper_DefaultSet extends SQLiteOpenHelper
{
    public final String table_defaultset = "defaultset";
    public LXSqlHelper_DefaultSet(Context context)
    {
        super(context, "HourJobDefaultSetDB", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table IF NOT EXISTS "
                + this.table_defaultset
                + "(id varchar(100),memberid varchar(100),noteid varchar(100),shift int,hournum int,minutenum int)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本升级
    }
}
