/*
 * Reads and writes wage rows in the SQLite table "amount", creating a new DatabaseHelper on each
 * call. delete, insert and both update overloads take an optional open database. Passing null
 * makes the method open and close its own connection. Passing one uses it and leaves it open, so a
 * caller can run several writes on one connection. Rows carry addflag and editflag columns, and a
 * 0 in either makes countUnsynced count the row.
 */
package app.wage;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

public final class WageDatabase {
    public static void deleteByBookId(String bookId, Context context) {
        var dbHelper = new DatabaseHelper(context);
        var db = dbHelper.getReadableDatabase();
        String[] whereArgs = {bookId};
        // Removes all of the book's wage rows in one statement and discards the number deleted.
        db.delete("amount", "bookid=?", whereArgs);
        db.close();
    }

    public static int countUnsynced(String memberId, Context context) {
        var dbHelper = new DatabaseHelper(context);
        var db = dbHelper.getReadableDatabase();
        String[] whereArgs = {memberId};
        // A row matches when either flag is 0. For example, addflag 1 with editflag 0 is still
        // counted, and only once.
        var cursor = db.query("amount", null, "memberid=? and ( editflag = 0 or addflag = 0)", whereArgs, null, null, null, null);
        var count = 0;
        // Each step passes one row, so count ends as the number of matching rows, or 0 when none
        // match.
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count;
    }

    // db 为 null 时自行打开并关闭连接
    public static void delete(String wageId, Context context, SQLiteDatabase db) {
        var dbHelper = new DatabaseHelper(context);
        // ownConn records whether this call opened the connection, so only such a connection is
        // closed below. A caller-supplied db stays open.
        var ownConn = (db == null) ? true : false;
        if (ownConn) {
            db = dbHelper.getReadableDatabase();
        }
        String[] whereArgs = {wageId};
        db.delete("amount", "id=?", whereArgs);
        if (ownConn) {
            db.close();
        }
    }

    public static boolean insert(WageRecord record, Context context, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("memberid", record.memberId);
        values.put("bookid", record.bookId);
        values.put("title", record.title);
        values.put("amount", record.amount);
        values.put("isdef", record.isDef);
        values.put("sort", record.sort);
        values.put("addflag", record.addFlag);
        values.put("editflag", record.editFlag);

        var dbHelper = new DatabaseHelper(context);
        var ownConn = (db == null) ? true : false;
        if (ownConn) {
            db = dbHelper.getReadableDatabase();
        }
        var rowId = db.insert("amount", null, values);
        if (ownConn) {
            db.close();
        }
        // SQLiteDatabase.insert returns -1 on error, so the result is true only when a row was
        // written.
        return rowId > 0;
    }

    public static boolean update(WageRecord record, Context context, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", record.id);
        values.put("memberid", record.memberId);
        values.put("bookid", record.bookId);
        values.put("title", record.title);
        values.put("amount", record.amount);
        values.put("isdef", record.isDef);
        values.put("sort", record.sort);
        values.put("addflag", record.addFlag);
        values.put("editflag", record.editFlag);

        var dbHelper = new DatabaseHelper(context);
        var ownConn = (db == null) ? true : false;
        if (ownConn) {
            db = dbHelper.getReadableDatabase();
        }
        String[] whereArgs = {record.id};
        // Every column is rewritten, id included, on the row whose id matches. The result is true
        // when at least one row matched.
        var rowCount = db.update("amount", values, "id=?", whereArgs);
        if (ownConn) {
            db.close();
        }
        return rowCount > 0;
    }

    /**
     * Partial update: memberid, bookid and sort keep their stored values, while title, amount,
     * isdef and both flags are overwritten.
     */
    public static boolean update(String wageId, String title, long amount, int isDef, int addFlag, int editFlag, Context context, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("amount", amount);
        values.put("isdef", isDef);
        values.put("addflag", addFlag);
        values.put("editflag", editFlag);

        var dbHelper = new DatabaseHelper(context);
        var ownConn = (db == null) ? true : false;
        if (ownConn) {
            db = dbHelper.getReadableDatabase();
        }
        String[] whereArgs = {wageId};
        var rowCount = db.update("amount", values, "id=?", whereArgs);
        if (ownConn) {
            db.close();
        }
        return rowCount > 0;
    }
}
