/*
 * Stores the app's local data in an SQLite database named HourDB at version 1, with insert,
 * update, delete, clear and select methods for each of six tables that copy model fields into rows
 * and back. SQLiteOpenHelper calls onCreate to build all six tables only when the database file
 * does not exist yet. onUpgrade is empty, so a schema change reaches an existing install only if
 * code is added there and the version number is raised. Every data method takes an SQLiteDatabase
 * that may be null. With null, the method opens a handle itself and closes it before returning;
 * otherwise it works on the caller's handle and leaves it open. Each select walks a Cursor into a
 * new ArrayList and closes the cursor before any close of the database.
 */
package com.ralmedor.hour.DBData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmedor.hour.DBData.AddSub.AddSubModel;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.Amount.AmountModel;
import com.ralmedor.hour.DBData.Holiday.HolidayModel;
import com.ralmedor.hour.DBData.Note.NoteModel;
import com.ralmedor.hour.DBData.Record.RecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建表 及 增删改查
 * */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Table names used by onCreate and by every data method. onCreate runs only when the database
     * file is first created, so renaming a table here points existing installs at a table that is
     * not there.
     */
    private String table_holiday        = "holiday";            //节假日封装
    private String table_addsub         = "addsub";             //假期调休封装
    private String table_note            = "note";              //账本类型 table
    private String table_amount            = "amount";          //金额分类 table
    private String table_record           = "record";           //本地记录 table
    private String table_addsubamount           = "addsubamount";   //每月假期调休(统计数据) table

    //构造方法
    public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        //参1：上下文，参2：数据库名，参3：游标工厂，参4：版本号
        super(context, name, factory, version);
    }
    //一个参数的构造方法
    public SqliteHelper(Context context) {
        /**
         * 1.数据库名  HourDB
         * 2.游标工厂  传递null,表示使用默认的工厂
         * 3.当前数据库的版本号
         */
        this(context, "HourDB", null, 1);//调用的是上面四个参数的构造方法
    }

    /**
     * SQLiteOpenHelper calls this only when HourDB does not exist yet, so these statements never
     * run against an older file; IF NOT EXISTS only makes a repeated call harmless. No column is a
     * primary key or unique, so nothing stops two rows from sharing an id. SQLite also does not
     * enforce the varchar lengths, so a longer title is stored whole.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //如果不存在 则创建
        db.execSQL("create table IF NOT EXISTS " + table_holiday + "(id varchar(100),year int,date varchar(20),status int,title varchar(10),multiple int)");
        db.execSQL("create table IF NOT EXISTS " + table_addsub + "(id varchar(100),title varchar(50),code varchar(50),type int ,isauto int,isautoval int,shiftid int ,settiptitle varchar(50),setautotiptitle varchar(50)" +
                ",setautocloseline varchar(50), opentipinfo varchar(255),closetipinfo varchar(255) ,sort int)");

        db.execSQL("create table IF NOT EXISTS " + table_note + "(id varchar(100),memberid varchar(100),title varchar(50),issys int , accountdate int,createdate varchar(50))");
        db.execSQL("create table IF NOT EXISTS " + table_amount + "(id varchar(100),memberid varchar(100),noteid varchar(100),sort int ,title varchar(10),amount int,isdefault int)");
        // datestamp is declared long, a type name that SQLite maps to NUMERIC affinity. Stamps put
        // in as Java longs therefore stay integers, and range tests on them compare numbers.
        db.execSQL("create table IF NOT EXISTS " + table_record + "(id varchar(100),memberid varchar(100),noteid varchar(100),date varchar(50),datestamp long ,recordtype int,shift int" +
                ",hournum int ,minutenum int ,houramountid varchar(100),info varchar(100),createdate varchar(50))");

        // Unlike the other tables, this id is declared int. INTEGER affinity turns a text id that
        // looks like a number into an integer when it is stored.
        db.execSQL("create table IF NOT EXISTS " + table_addsubamount + "(id int,memberid varchar(100),noteid varchar(100),year int,month int,type int,title varchar(100),code varchar(100)" +
                ",isauto int,isautoval int,amount int,isuse int,createdate varchar(50))");
    }

    //   ========================================================================================
    //   ====                                      holiday  节假日                             ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertHoliday(HolidayModel model, SQLiteDatabase db) {
        // Fills the row from the model. The holiday column not listed here, multiple, is left
        // null.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("year", model.year);
        values.put("date", model.date);
        values.put("status", model.status);
        values.put("title", model.title);

        // A null db means this call owns the connection: it opens one here and must close it
        // before returning. A non-null db belongs to the caller and is left open, so several calls
        // can share one handle, for example inside a transaction the caller runs. The same pattern
        // repeats in every method below.
        boolean isOpenOrClose = db == null; // true: open false: close
        // Writes also go through getReadableDatabase, which normally returns the same writable
        // handle as getWritableDatabase.
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long row = db.insert(table_holiday, null, values);

        // Only the handle opened by this call is closed. getReadableDatabase returns the helper's
        // cached handle when it is already open. A caller holding that same handle should
        // therefore pass it in rather than null, or this close shuts it under them.
        if (isOpenOrClose) {
            db.close();
        }

        // insert returns the new rowid, or -1 when the row could not be stored, so a positive
        // value means success. The first row of an empty table gets rowid 1, which gives true.
        return row > 0;
    }
    /**
     * update
     * */
    public boolean UpdateHoliday(HolidayModel model, SQLiteDatabase db) {
        // Only year, date, status and title are rewritten; id serves as the match key and keeps
        // its value.
        ContentValues values = new ContentValues();
        values.put("year", model.year);
        values.put("date", model.date);
        values.put("status", model.status);
        values.put("title", model.title);

        String whereClause = "id = ?";
        // If model.id is null, String.valueOf turns it into the text "null". That text matches
        // only a row whose id literally holds it.
        String[] whereArgs = {String.valueOf(model.id)};
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作
        // Because id is not unique, every row sharing this id is rewritten and the count of all of
        // them comes back.
        long row = db.update(table_holiday, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        // True when at least one row matched. False when no row carries this id.
        return row > 0;
    }
    /**
     * clear
     * */
    public int ClearHoliday(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Null for both the where clause and its arguments removes every row in the table. The
        // method hands back delete's result unchanged instead of reducing it to a boolean as the
        // id-based deletes do.
        int cont = db.delete(table_holiday, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<HolidayModel> GetHoliday(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // The query below passes no orderBy, so rows come back in no guaranteed order. The
        // multiple column is not read.
        String[] columns = new String[]{"id", "year", "date", "status", "title"} ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_holiday, columns, null, null, null, null, null,null);
        List<HolidayModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
            HolidayModel model = new HolidayModel();
            // getColumnIndex resolves each name against the columns array above. A name missing
            // from that array gives -1 and the getter then fails, so a new field must be added in
            // both places.
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.year = cursor.getInt(cursor.getColumnIndex("year"));
            model.date = cursor.getString(cursor.getColumnIndex("date"));
            model.status = cursor.getInt(cursor.getColumnIndex("status"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            datas.add(model);
        }
        // The cursor is closed before the database, so no open cursor is left on a closed handle.
        // On an empty table the loop never runs and an empty list is returned.
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }
        //返回
        return datas;
    }

    //   ========================================================================================
    //   ====                                      addsub  假期调休                             ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertAddSub(AddSubModel model, SQLiteDatabase db) {
        // Writes all thirteen addsub columns, so none keeps a default after this insert.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("type", model.type);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("shiftid", model.shiftid);
        values.put("settiptitle", model.settiptitle);
        values.put("setautotiptitle", model.setautotiptitle);
        values.put("setautocloseline", model.setautocloseline);
        values.put("opentipinfo", model.opentipinfo);
        values.put("closetipinfo", model.closetipinfo);
        values.put("sort", model.sort);

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.insert(table_addsub, null, values);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }
    /**
     * update
     * */
    public boolean UpdateAddSub(AddSubModel model, SQLiteDatabase db) {
        // Unlike UpdateHoliday, this also writes id. The where clause selects rows holding that
        // same id, so the value does not actually change.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("type", model.type);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("shiftid", model.shiftid);
        values.put("settiptitle", model.settiptitle);
        values.put("setautotiptitle", model.setautotiptitle);
        values.put("setautocloseline", model.setautocloseline);
        values.put("opentipinfo", model.opentipinfo);
        values.put("closetipinfo", model.closetipinfo);
        values.put("sort", model.sort);

        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(model.id)};

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Every row whose id equals model.id receives the same set of values.
        long rows = db.update(table_addsub, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }
    /**
     * clear
     * */
    public int ClearAddSub(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Removes every addsub row and returns delete's result as is.
        int cont = db.delete(table_addsub, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<AddSubModel> GetAddSub(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // The query orders by sort ascending, so a row with sort 1 comes before one with sort 2.
        // Rows with equal sort come back in no fixed order.
        String[] columns = new String[]{"id", "title", "code", "type", "isauto", "isautoval", "shiftid","settiptitle" ,"setautotiptitle" ,"setautocloseline" ,"opentipinfo" ,"closetipinfo" ,"sort" } ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_addsub, columns, null, null, null, null,"sort asc", null);
        List<AddSubModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
           AddSubModel model = new AddSubModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.code = cursor.getString(cursor.getColumnIndex("code"));
            model.type = cursor.getInt(cursor.getColumnIndex("type"));
            model.isauto = cursor.getInt(cursor.getColumnIndex("isauto"));
            model.isautoval = cursor.getInt(cursor.getColumnIndex("isautoval"));
            model.shiftid = cursor.getInt(cursor.getColumnIndex("shiftid"));
            model.settiptitle = cursor.getString(cursor.getColumnIndex("settiptitle"));
            model.setautotiptitle = cursor.getString(cursor.getColumnIndex("setautotiptitle"));
            model.setautocloseline = cursor.getString(cursor.getColumnIndex("setautocloseline"));
            model.opentipinfo = cursor.getString(cursor.getColumnIndex("opentipinfo"));
            model.closetipinfo = cursor.getString(cursor.getColumnIndex("closetipinfo"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            datas.add(model);
        }
        // Closing the cursor first releases its window before the self-opened database is closed.
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }

        //返回
        return datas;
    }

    //   ========================================================================================
    //   ====                                      note  账本类型                             ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertNote(NoteModel model, SQLiteDatabase db) {
        // memberid is stored with the note because UpdateNote requires both id and memberid to
        // match.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("title", model.title);
        values.put("issys", model.issys);
        values.put("accountdate", model.accountdate);
        values.put("createdate", model.createdate);

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.insert(table_note, null, values);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * 更新账本
     * */
    public boolean UpdateNote(NoteModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("title", model.title);
        values.put("issys", model.issys);
        values.put("accountdate", model.accountdate);
        values.put("createdate", model.createdate);

        // Both id and memberid must match. A model whose memberid differs from the stored one
        // updates nothing and the method returns false. memberid itself is never rewritten here.
        String whereClause = "id = ? and memberid = ?";
        String[] whereArgs = {String.valueOf(model.id), String.valueOf(model.memberid)};

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.update(table_note, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }
    /**
     * clear
     * */
    public int ClearNote(SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Removes every note row. Amounts and records that reference a note through noteid are
        // left as they are.
        int cont = db.delete(table_note, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<NoteModel> GetNote(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // The query orders by createdate ascending. createdate is a varchar column, so this is
        // text order: "10" sorts before "9". The order is chronological only if the stored strings
        // are written in a form that sorts that way.
        String[] columns = new String[]{"id", "memberid", "title", "issys" ,"accountdate" ,"createdate"} ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_note, columns, null, null, null, null,"createdate asc", null);
        List<NoteModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
            NoteModel model = new NoteModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.issys = cursor.getInt(cursor.getColumnIndex("issys"));
            model.accountdate = cursor.getInt(cursor.getColumnIndex("accountdate"));
            model.createdate = cursor.getString(cursor.getColumnIndex("createdate"));
            datas.add(model);
        }
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }
        //返回
        return datas;
    }

    //   ========================================================================================
    //   ====                               amount  金额分类                             ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertAmount(AmountModel model, SQLiteDatabase db) {
        // Writes all seven amount columns, including noteid, which DeleteAmountByNoteId later
        // matches on.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("sort", model.sort);
        values.put("title", model.title);
        values.put("amount", model.amount);
        values.put("isdefault", model.isdefault);

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.insert(table_amount, null, values);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Rewrites all seven columns, id included, for every row with this id. Changing memberid or
     * noteid in the model changes those columns as well, unlike UpdateNote, where memberid is part
     * of the match key.
     */
    public boolean UpdateAmount(AmountModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("sort", model.sort);
        values.put("title", model.title);
        values.put("amount", model.amount);
        values.put("isdefault", model.isdefault);

        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(model.id)};

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.update(table_amount, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Removes every amount row with this id and reports only whether any was removed. Records that
     * point at it through houramountid stay; DeleteRecordByAmountId removes those.
     */
    public boolean DeleteAmountById(String amountid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_amount;
        String whereClause = "id=?";
        String[] whereArgs = {amountid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Deletes every amount row whose noteid equals the given accountid. A note with no amounts
     * gives false, not an error.
     */
    public boolean DeleteAmountByNoteId(String accountid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_amount;
        String whereClause = "noteid=?";
        String[] whereArgs = {accountid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }
    /**
     * clear
     * */
    public int ClearAmount(SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Removes every amount row and returns delete's result unchanged.
        int cont = db.delete(table_amount, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<AmountModel> GetAmount(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Rows are ordered by sort ascending, so amount categories come back in their sort order.
        // Ties have no fixed order.
        String[] columns = new String[]{"id", "memberid", "noteid", "sort" , "title", "amount" ,"isdefault"} ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_amount, columns, null, null, null, null,"sort asc", null);
        List<AmountModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
            AmountModel model = new AmountModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
            model.sort = cursor.getInt(cursor.getColumnIndex("sort"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            model.amount = cursor.getInt(cursor.getColumnIndex("amount"));
            model.isdefault = cursor.getInt(cursor.getColumnIndex("isdefault"));
            datas.add(model);
        }
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }
        //返回
        return datas;
    }


    //   ========================================================================================
    //   ====                               record 记录                                       ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertRecord(RecordModel model, SQLiteDatabase db) {
        // datestamp is stored as given. DeleteRecordByTimestamp later compares it against a range,
        // so callers must use one unit for stamps and bounds.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("date", model.date);
        values.put("datestamp", model.datestamp);
        values.put("recordtype", model.recordtype);
        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);
        values.put("houramountid", model.houramountid);
        values.put("info", model.info);

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.insert(table_record, null, values);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Rewrites every listed column, id included, for each row holding this id.
     */
    public boolean UpdateRecord(RecordModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("date", model.date);
        values.put("datestamp", model.datestamp);
        values.put("recordtype", model.recordtype);
        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);
        values.put("houramountid", model.houramountid);
        values.put("info", model.info);

        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(model.id)};

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.update(table_record, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Removes each record with this id and returns true if at least one went.
     */
    public boolean DeleteRecordById(String recordid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_record;
        String whereClause = "id=?";
        String[] whereArgs = {recordid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * Returns how many records of this noteid were removed, so 0 means the note had none. Unlike
     * DeleteAmountByNoteId, it returns the count rather than a boolean.
     */
    public int DeleteRecordByNoteId(String noteid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_record;
        String whereClause = "noteid=?";
        String[] whereArgs = {noteid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows;
    }

    /**
     * Matches houramountid, the column InsertRecord fills from model.houramountid, so this removes
     * each record tied to one amount row and returns how many.
     */
    public int DeleteRecordByAmountId(String amountid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_record;
        String whereClause = "houramountid=?";
        String[] whereArgs = {amountid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows;
    }

    /**
     * Deletes one note's records whose datestamp falls between start and end, with both bounds
     * inclusive. It returns the number removed.
     */
    public int DeleteRecordByTimestamp(String accountId, String startDateStamp, String endDateStamp, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_record;
        // The bounds arrive as strings and are bound as text. datestamp's NUMERIC affinity makes
        // SQLite convert numeric text before comparing, so the test is numeric. With bounds "100"
        // and "200", a stamp of 150 is deleted and 1500 is kept. A plain text comparison would
        // treat 1500 as below "200".
        String whereClause = "noteid=? and datestamp >= ? and datestamp <= ?";
        String[] whereArgs = {accountId, startDateStamp, endDateStamp};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows;
    }
    /**
     * clear
     * */
    public int ClearRecord(SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Removes every record row and returns delete's result as is.
        int cont = db.delete(table_record, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<RecordModel> GetRecord(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // The query orders by createdate, which is not among the selected columns. SQLite allows
        // ORDER BY on a column the query does not return.
        String[] columns = new String[]{"id", "memberid", "noteid", "date" ,"datestamp" ,"recordtype" ,"shift" ,"hournum" ,"minutenum" ,"houramountid" ,"info" } ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_record, columns, null, null, null, null,"createdate asc", null);
        List<RecordModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
            RecordModel model = new RecordModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
            model.date = cursor.getString(cursor.getColumnIndex("date"));
            // datestamp is read with getLong to keep its full range; getInt would cut a large
            // stamp.
            model.datestamp = cursor.getLong(cursor.getColumnIndex("datestamp"));
            model.recordtype = cursor.getInt(cursor.getColumnIndex("recordtype"));
            model.shift = cursor.getInt(cursor.getColumnIndex("shift"));
            model.hournum = cursor.getInt(cursor.getColumnIndex("hournum"));
            model.minutenum = cursor.getInt(cursor.getColumnIndex("minutenum"));
            model.houramountid = cursor.getString(cursor.getColumnIndex("houramountid"));
            model.info = cursor.getString(cursor.getColumnIndex("info"));
            datas.add(model);
        }
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }
        //返回
        return datas;
    }



    //   ========================================================================================
    //   ====                               addsubamount 假期调休统计                             ====
    //   ========================================================================================
    /**
     * insert
     * */
    public boolean InsertAddSubAmount(AddSubAmountModel model, SQLiteDatabase db) {
        // id goes into an int column, so text that looks like a number is stored as an integer.
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("year", model.year);
        values.put("month", model.month);
        values.put("type", model.type);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("amount", model.amount);
        values.put("isuse", model.isuse);

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.insert(table_addsubamount, null, values);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * id is left out of the values and used only to find the rows to change.
     */
    public boolean UpdateAddSubAmount(AddSubAmountModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);
        values.put("year", model.year);
        values.put("month", model.month);
        values.put("type", model.type);
        values.put("title", model.title);
        values.put("code", model.code);
        values.put("isauto", model.isauto);
        values.put("isautoval", model.isautoval);
        values.put("amount", model.amount);
        values.put("isuse", model.isuse);

        String whereClause = "id = ?";
        // The id column has INTEGER affinity, so the text argument is converted before comparing,
        // and "5" matches a stored 5.
        String[] whereArgs = {String.valueOf(model.id)};

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        long rows = db.update(table_addsubamount, values, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }

    /**
     * recordid is matched against this table's id, not the record table's id. The column's INTEGER
     * affinity lets a text argument such as "5" match a stored 5.
     */
    public boolean DeleteAddSubAmountById(String recordid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_addsubamount;
        String whereClause = "id=?";
        String[] whereArgs = {recordid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows > 0;
    }


    /**
     * Returns how many statistic rows of this noteid were removed; 0 means there were none.
     */
    public int DeleteAddSubAmountByNoteId(String noteid, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_addsubamount;
        String whereClause = "noteid=?";
        String[] whereArgs = {noteid};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows;
    }

    /**
     * Removes one note's rows for a single year and month and returns how many went.
     */
    public int DeleteAddSubAmountByYearMonth(String noteid, int year, int month, SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        String table = table_addsubamount;
        String whereClause   = "noteid=? and year = ? and month = ?";
        // year and month are sent as text, for example 3 and 7 become "3" and "7". INTEGER
        // affinity on both columns turns them back into numbers, so they equal the stored ints.
        String[] whereArgs = new String[]{noteid, String.valueOf(year), String.valueOf(month)};

        int rows = db.delete(table, whereClause, whereArgs);

        if (isOpenOrClose) {
            db.close();
        }

        return rows;
    }

    /**
     * clear
     * */
    public int ClearAddSubAmount(SQLiteDatabase db) {

        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // Removes every statistic row and returns delete's result unchanged.
        int cont = db.delete(table_addsubamount, null, null);

        if (isOpenOrClose) {
            db.close();
        }

        return cont;
    }
    /**
     * select
     * */
    public List<AddSubAmountModel> GetAddSubAmount(SQLiteDatabase db) {
        boolean isOpenOrClose = db == null; // true: open false: close
        db = isOpenOrClose ? this.getReadableDatabase() : db; //本地数据库操作

        // createdate, used for ordering below, is not among these columns. It is compared as text,
        // as in GetNote.
        String[] columns = new String[]{"id", "memberid", "noteid", "year" ,"month" ,"type" , "title" ,"code" ,"isauto" ,"isautoval" ,"amount" ,"isuse" } ;
         /*
        * 参数1：表名
        * 参数2：要想显示的列
        * 参数3：where子句
        * 参数4：where子句对应的条件值
        * 参数5：分组方式
        * 参数6：having条件
        * 参数7：排序方式
        * 参数8：限制条数
        * */
        Cursor cursor = db.query(table_addsubamount, columns, null, null, null, null,"createdate asc", null);
        List<AddSubAmountModel> datas = new ArrayList<>();
        //遍历结果集  判断是否有下一个
        while(cursor.moveToNext()){
            AddSubAmountModel model = new AddSubAmountModel();
            // id is stored with INTEGER affinity, so getString returns its text form: a stored 5
            // reads as "5".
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
            datas.add(model);
        }
        // The cursor is closed before the optional close of the database. On an empty table the
        // returned list is empty, not null.
        cursor.close();

        if (isOpenOrClose) {
            db.close();
        }
        //返回
        return datas;
    }

    /**
     * 数据库更新
     * */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
