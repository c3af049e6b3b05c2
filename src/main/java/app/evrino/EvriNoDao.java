/*
 * Reads and writes rows of the local evrino table, mapping each EvriNoRecord field to its own
 * column, and also offers a delete by book and a count of a member's rows whose add or edit flag
 * is still 0. insert, update and delete take an optional open database: a passed-in one is reused
 * and left open, while null makes the method open and close its own.
 */
package app.evrino;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import database.DatabaseHelper;

/**
 * Static helpers for the "evrino" table. Every call builds its own DatabaseHelper, and the row
 * id is the key used for single-row updates and deletes.
 */
public final class EvriNoDao {
    /**
     * Removes every row of the book in one statement and closes the connection it opened; how many
     * rows went is not reported.
     */
    public static void deleteByBookId(String bookId, Context context) {
        SQLiteOpenHelper databaseHelper = new DatabaseHelper(context);
        SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
        readableDatabase.delete("evrino", "bookid=?", new String[] { bookId });
        readableDatabase.close();
    }

    /**
     * Counts the member's rows where either flag is 0 by stepping through the cursor. A row with
     * both flags at 0 is counted once, and no matching rows gives 0.
     */
    public static int countUnsynced(String memberId, Context context) {
        SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase();
        Cursor query = readableDatabase.query("evrino", null, "memberid=? and ( editflag = 0 or addflag = 0)", new String[] { memberId }, null, null, null, null);
        int i = 0;
        while (query.moveToNext()) {
            i++;
        }
        query.close();
        readableDatabase.close();
        return i;
    }

    /**
     * Deletes the single row whose id matches; an unknown id deletes nothing and raises no error.
     * A DatabaseHelper is built even when a database is passed in, but it is only used when none
     * is.
     */
    public static void delete(String id, Context context, SQLiteDatabase database) {
        boolean hasDatabase = true;
        SQLiteOpenHelper asDayDbHelper = new DatabaseHelper(context);
        if (database == null) {
            hasDatabase = false;
        }
        // Only a database opened here is closed here
        boolean ownsDatabase = !hasDatabase;
        if (ownsDatabase) {
            database = asDayDbHelper.getReadableDatabase();
        }
        database.delete("evrino", "id=?", new String[] { id });
        if (ownsDatabase) {
            database.close();
        }
    }

    /**
     * Writes every field of the record as a new row and returns whether the insert produced a row
     * id above 0. SQLiteDatabase.insert gives -1 when the row cannot be written, so that case
     * returns false.
     */
    public static boolean insert(EvriNoRecord evriNoRecord, Context context, SQLiteDatabase database) {
        boolean success = true;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", evriNoRecord.id);
        contentValues.put("memberid", evriNoRecord.memberId);
        contentValues.put("bookid", evriNoRecord.bookId);
        contentValues.put("year", Integer.valueOf(evriNoRecord.year));
        contentValues.put("month", Integer.valueOf(evriNoRecord.month));
        contentValues.put("sdate", evriNoRecord.sdate);
        contentValues.put("type", Integer.valueOf(evriNoRecord.type));
        contentValues.put("title", evriNoRecord.title);
        contentValues.put("amount", Long.valueOf(evriNoRecord.amount));
        contentValues.put("isopen", Integer.valueOf(evriNoRecord.isOpen));
        contentValues.put("sort", Integer.valueOf(evriNoRecord.sort));
        contentValues.put("addflag", Integer.valueOf(evriNoRecord.addFlag));
        contentValues.put("editflag", Integer.valueOf(evriNoRecord.editFlag));
        SQLiteOpenHelper asDayDbHelper = new DatabaseHelper(context);
        // As in delete, a caller's database stays open; one opened here is closed before the
        // result is checked.
        boolean ownsDatabase = database == null;
        if (ownsDatabase) {
            database = asDayDbHelper.getReadableDatabase();
        }
        long insert = database.insert("evrino", null, contentValues);
        if (ownsDatabase) {
            database.close();
        }
        if (insert <= 0) {
            success = false;
        }
        return success;
    }

    /**
     * Overwrites all columns, id included, of the row whose id equals the record's id, and returns
     * true only if at least one row was affected. An id not in the table gives 0 rows and false;
     * no row is inserted.
     */
    public static boolean update(EvriNoRecord evriNoRecord, Context context, SQLiteDatabase database) {
        boolean success = true;
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", evriNoRecord.id);
        contentValues.put("memberid", evriNoRecord.memberId);
        contentValues.put("bookid", evriNoRecord.bookId);
        contentValues.put("year", Integer.valueOf(evriNoRecord.year));
        contentValues.put("month", Integer.valueOf(evriNoRecord.month));
        contentValues.put("sdate", evriNoRecord.sdate);
        contentValues.put("type", Integer.valueOf(evriNoRecord.type));
        contentValues.put("title", evriNoRecord.title);
        contentValues.put("amount", Long.valueOf(evriNoRecord.amount));
        contentValues.put("isopen", Integer.valueOf(evriNoRecord.isOpen));
        contentValues.put("sort", Integer.valueOf(evriNoRecord.sort));
        contentValues.put("addflag", Integer.valueOf(evriNoRecord.addFlag));
        contentValues.put("editflag", Integer.valueOf(evriNoRecord.editFlag));
        SQLiteOpenHelper asDayDbHelper = new DatabaseHelper(context);
        boolean ownsDatabase = database == null;
        if (ownsDatabase) {
            database = asDayDbHelper.getReadableDatabase();
        }
        long update = (long) database.update("evrino", contentValues, "id=?", new String[] { evriNoRecord.id });
        if (ownsDatabase) {
            database.close();
        }
        if (update <= 0) {
            success = false;
        }
        return success;
    }
}
