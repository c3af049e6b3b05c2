/*
 * Opens the "HourJobDB" SQLite database at schema version 1 and creates its seven tables the first
 * time the file is created. The table names are public final fields, so other code can query the
 * same tables without repeating the literals. None of the tables declares a primary key or unique
 * column, so uniqueness of id is not enforced by the schema.
 */
package com.ralmedor.hour.Data.Sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LXSqlHelper extends SQLiteOpenHelper
{
    public final String table_holiday = "holiday";
    public final String table_note = "note";
    public final String table_amount = "amount";
    public final String table_record = "record";
    //EvriNo
    public final String table_recordaddsubday = "record_evrino";
    //AddSubMonth
    public final String table_recordaddsubmonth = "record_addsubmonth";
    public final String table_evrino = "evrino";
    public LXSqlHelper(Context context)
    {
        // Passing null as the cursor factory uses the default cursor. The version number 1 is what
        // SQLiteOpenHelper compares against the stored version to decide whether onCreate or
        // onUpgrade runs.
        super(context, "HourJobDB", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table IF NOT EXISTS "
                + this.table_evrino
                + "(id varchar(100),memberid varchar(100),noteid varchar(100),title varchar(100),sdate varchar(30),sort int ,amount int,type int,year int,month int)");


        db.execSQL("create table IF NOT EXISTS "
                + this.table_amount
                + "(id varchar(100),memberid varchar(100),noteid varchar(100),sort int ,title varchar(10),amount int,isdefault int)");

        db.execSQL("create table IF NOT EXISTS "
                + this.table_holiday
                + "(id varchar(32),year int,date varchar(20),status int,title varchar(10),timestamp int)");

        db.execSQL("create table IF NOT EXISTS "
                + this.table_note
                + "(id varchar(100),memberid varchar(100),title varchar(50),issys int , accountdate int,accountdatetype int,sort int)");

        db.execSQL("create table IF NOT EXISTS "
                + this.table_recordaddsubday
                + "(id varchar(100),memberid varchar(100),noteid varchar(100),date varchar(50),addsubid varchar(100),amount int,type int,updatedate varchar(30))");

        db.execSQL("create table IF NOT EXISTS "
                + this.table_recordaddsubmonth
                + "(id varchar(100),code varchar(50),amount int,isauto int,isautoval int,isuse int,memberid varchar(100),month int,noteid varchar(100),sdate varchar(50),title varchat(50),type int ,year int)");

        db.execSQL("create table IF NOT EXISTS "
                + this.table_record
                + "(id varchar(100),memberid varchar(100),noteid varchar(100),date varchar(50),recordtype int,shift int,hournum int ,minutenum int ,houramountid varchar(100),info varchar(200),createdate varchar(50),updatedate varchar(50))");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 版本升级
    }
}
