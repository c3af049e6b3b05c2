/*
 * Reads and writes rows of the record_addsubmonth SQLite table through DatabaseHelper. insert and
 * update map each MonthRecord field to its lower-case column. deleteByBook and countPending always
 * open and close their own connection. The per-record methods can instead reuse a connection the
 * caller already holds, so several writes can share it.
 */
package app.telvimex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.DatabaseHelper;

public final class RecordDao {
    /**
     * 删除账本下的数据
     */
    public static void deleteByBook(String bookid,Context context) {
        SQLiteOpenHelper helper=new DatabaseHelper(context);
        SQLiteDatabase db= helper.getReadableDatabase();
        // Every row of the book goes, whatever its add and edit flags hold.
        db.delete("record_addsubmonth","bookid=?",new String[]{bookid});
        db.close();
    }

    /**
     * 计算需要更新的数量
     */
    public static int countPending(String memberid,Context context) {
        int c=0;
        SQLiteOpenHelper helper=new DatabaseHelper(context);
        SQLiteDatabase db= helper.getReadableDatabase();
        // Rows of the member count as pending when either flag is 0. The cursor is walked only to
        // tally them, so no column is read.
        Cursor cursor=db.query("record_addsubmonth",null,"memberid=? and ( editflag = 0 or addflag = 0)",new String[]{memberid},null,null,null,null);
        while(cursor.moveToNext()){
            c++;
        }
        cursor.close();
        db.close();
        return c;
    }

    /**
     * 根据ID删除数据
     */
    public static void delete(String id,Context context,SQLiteDatabase db) {
        SQLiteOpenHelper helper=new DatabaseHelper(context);
        // A null db makes the method open a connection and close it afterwards. A passed db is
        // used as is and left open for the caller to close.
        boolean needClose=db==null;
        if(needClose) db= helper.getReadableDatabase();
        db.delete("record_addsubmonth","id=?",new String[]{id});
        if(needClose) db.close();
    }

    /**
     * 保存数据
     */
    public static boolean insert(MonthRecord b,Context context,SQLiteDatabase db) {
        ContentValues values=new ContentValues();
        values.put("id",b.id);
        values.put("memberid",b.memberId);
        values.put("bookid",b.bookId);
        values.put("year",b.year);
        values.put("month",b.month);
        values.put("sdate",b.sdate);
        values.put("type",b.type);
        values.put("title",b.title);
        values.put("amount",b.amount);
        values.put("sort",b.sort);
        values.put("addflag",b.addFlag);
        values.put("editflag",b.editFlag);

        SQLiteOpenHelper helper=new DatabaseHelper(context);
        boolean needClose=db==null;
        if(needClose) db= helper.getReadableDatabase();
        long re= db.insert("record_addsubmonth",null,values);
        if(needClose) db.close();
        // SQLite returns the new row id, or -1 on failure, so only a positive id counts as saved.
        return re>0;
    }

    /**
     * 更新数据
     */
    public static boolean update(MonthRecord b,Context context,SQLiteDatabase db) {
        ContentValues values=new ContentValues();
        values.put("id",b.id);
        values.put("memberid",b.memberId);
        values.put("bookid",b.bookId);
        values.put("year",b.year);
        values.put("month",b.month);
        values.put("sdate",b.sdate);
        values.put("type",b.type);
        values.put("title",b.title);
        values.put("amount",b.amount);
        values.put("sort",b.sort);
        values.put("addflag",b.addFlag);
        values.put("editflag",b.editFlag);

        SQLiteOpenHelper helper=new DatabaseHelper(context);
        boolean needClose=db==null;
        if(needClose) db= helper.getReadableDatabase();
        // Rows are matched by id, and the id column is rewritten with its own value. The result is
        // true when at least one row changed.
        long re= db.update("record_addsubmonth",values,"id=?",new String[]{b.id});
        if(needClose) db.close();
        return re>0;
    }
}
