/*
 * Opens the "HourJobShowHourAmountNameDB" database, holding the two-column table that
 * ShowHourAmountNameDB reads and writes through the public table-name field.
 */
package com.ralmedor.hour.Data.Sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LXSqlHelper_ShowHourAmountName extends SQLiteOpenHelper
{
    public final String table_showhoutamountname = "showhouramountname";
    public LXSqlHelper_ShowHourAmountName(Context context)
    {
        super(context, "HourJobShowHourAmountNameDB", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table IF NOT EXISTS "
                + this.table_showhoutamountname
                + "(id varchar(100),isshowhouramountname int)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本升级
    }
}
