/*
 * Maps Adjustment objects onto rows of one SQLite table. insert and update write the same ten
 * columns, and deletes are keyed by id, book id or basicasdid. insert, update and delete can use a
 * database the caller already holds open, while the other methods always open their own through
 * DatabaseHelper. Nothing here catches SQLite exceptions, so they reach the caller.
 */
package app.asday;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.DatabaseHelper;

/**
 * Reads and writes rows of the record_evrino table; every method that opens its own database
 * closes it again before returning.
 */
public final class AsDayDao {

    /**
     * Returns true only for a positive row id; SQLiteDatabase.insert returns -1 when the row
     * cannot be written, and that gives false.
     */
    public static boolean insert(
            Adjustment record,
            Context context,
            SQLiteDatabase db
    ) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", record.id);
        contentValues.put("memberid", record.memberId);
        contentValues.put("bookid", record.bookId);
        contentValues.put("date", record.date);
        contentValues.put("basicasdid", record.basicAsDayId);
        contentValues.put("type", record.type);
        contentValues.put("amount", record.amount);
        contentValues.put("isopen", record.isOpen);
        contentValues.put("addflag", record.addFlag);
        contentValues.put("editflag", record.editFlag);
        // The helper is built even when db is given, but it is only asked for a database when db
        // is null.
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        // Only open and close a database when the caller did not pass one.
        boolean hasDb = true;
        if (db == null) {
            hasDb = false;
        }
        if (!hasDb) {
            // getReadableDatabase normally returns a writable database unless storage prevents it,
            // which is why writes go through it here.
            db = helper.getReadableDatabase();
        }
        long insert = db.insert("record_evrino", null, contentValues);
        if (!hasDb) {
            // A database passed in by the caller is left open for its owner to close.
            db.close();
        }
        return insert > 0;
    }

    /**
     * The affected row count is discarded, so deleting an id that has no row does nothing and
     * reports nothing.
     */
    public static void delete(String id, Context context, SQLiteDatabase db) {
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        boolean hasDb = true;
        if (db == null) {
            hasDb = false;
        }
        if (!hasDb) {
            db = helper.getReadableDatabase();
        }
        db.delete("record_evrino", "id=?", new String[]{id});
        if (!hasDb) {
            db.close();
        }
    }

    /**
     * Always opens and closes its own database, so it cannot work inside a database the caller
     * already holds.
     */
    public static void deleteByBookId(String bookId, Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("record_evrino", "bookid=?", new String[]{bookId});
        db.close();
    }

    public static void deleteByBasicAsDayId(String basicAsDayId, Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        db.delete("record_evrino", "basicasdid=?", new String[]{basicAsDayId});
        db.close();
    }

    /**
     * Counts the member's rows in which editflag, addflag or isopen is 0, stepping the cursor once
     * per row. For example, rows with flags (1,1,1), (0,1,1) and (1,0,0) give 2.
     */
    public static int countUnsynced(String memberId, Context context) {
        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.query(
                "record_evrino",
                null,
                "memberid=? and ( editflag = 0 or addflag = 0 or isopen = 0)",
                new String[]{memberId},
                null,
                null,
                null,
                null
        );
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Matches the row on record.id and rewrites all ten columns, id included. Returns false when
     * no row has that id, and it never falls back to inserting one.
     */
    public static boolean update(
            Adjustment record,
            Context context,
            SQLiteDatabase db
    ) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", record.id);
        contentValues.put("memberid", record.memberId);
        contentValues.put("bookid", record.bookId);
        contentValues.put("date", record.date);
        contentValues.put("basicasdid", record.basicAsDayId);
        contentValues.put("type", record.type);
        contentValues.put("amount", record.amount);
        contentValues.put("isopen", record.isOpen);
        contentValues.put("addflag", record.addFlag);
        contentValues.put("editflag", record.editFlag);
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        boolean hasDb = true;
        if (db == null) {
            hasDb = false;
        }
        if (!hasDb) {
            db = helper.getReadableDatabase();
        }
        long updated = db.update(
                "record_evrino",
                contentValues,
                "id=?",
                new String[]{record.id}
        );
        if (!hasDb) {
            db.close();
        }
        return updated > 0;
    }
}
