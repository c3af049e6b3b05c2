/*
 * Reads and writes rows of the record table through DatabaseHelper, copying columns to and from
 * BudgetItem fields; the columns h and m hold hour and minute. The two bulk deletes and the two
 * unsynced queries each open a database, use it and close it before returning. delete, insert and
 * update take an optional SQLiteDatabase, which lets several calls share one connection, and they
 * close only a database they opened themselves. A row counts as unsynced when its addflag or its
 * editflag is 0.
 */
package l3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class RecordDao {
    /**
     * Deletes every record row of the book in one statement. A bookId with no rows deletes
     * nothing, and the row count SQLite returns is ignored.
     */
    public static void deleteByBookId(String bookId, Context context) {
        SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase();
        readableDatabase.delete("record", "bookid=?", new String[]{bookId});
        readableDatabase.close();
    }

    /**
     * Same as deleteByBookId but keyed on the wageid column.
     */
    public static void deleteByWageId(String wageId, Context context) {
        SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase();
        readableDatabase.delete("record", "wageid=?", new String[]{wageId});
        readableDatabase.close();
    }

    /**
     * Counts the member's unsynced rows by stepping the cursor one row at a time. For example,
     * rows flagged (addflag 1, editflag 0), (0, 1) and (1, 1) give 2, and a member with no such
     * rows gives 0.
     */
    public static int countUnsynced(String memberId, Context context) {
        SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase();
        Cursor query = readableDatabase.query("record", null, "memberid=? and ( editflag = 0 or addflag = 0)", new String[]{memberId}, null, null, null, null);
        int count = 0;
        while (query.moveToNext()) {
            count++;
        }
        query.close();
        readableDatabase.close();
        return count;
    }

    /**
     * Uses the same filter as countUnsynced and builds a new BudgetItem for each row. When nothing
     * matches it returns an empty list, never null.
     */
    public static List listUnsynced(String memberId, Context context) {
        SQLiteDatabase readableDatabase = new DatabaseHelper(context).getReadableDatabase();
        Cursor query = readableDatabase.query("record", null, "memberid=? and ( editflag = 0 or addflag = 0)", new String[]{memberId}, null, null, null, null);
        ArrayList arrayList = new ArrayList();
        while (query.moveToNext()) {
            BudgetItem budgetItem = new BudgetItem();
            budgetItem.id = query.getString(query.getColumnIndex("id"));
            budgetItem.memberId = query.getString(query.getColumnIndex("memberid"));
            budgetItem.bookId = query.getString(query.getColumnIndex("bookid"));
            budgetItem.date = query.getString(query.getColumnIndex("date"));
            budgetItem.type = query.getInt(query.getColumnIndex("type"));
            budgetItem.shift = query.getInt(query.getColumnIndex("shift"));
            budgetItem.hour = query.getInt(query.getColumnIndex("h"));
            budgetItem.minute = query.getInt(query.getColumnIndex("m"));
            budgetItem.wageId = query.getString(query.getColumnIndex("wageid"));
            budgetItem.amount = query.getLong(query.getColumnIndex("amount"));
            budgetItem.remarks = query.getString(query.getColumnIndex("remarks"));
            budgetItem.sort = query.getInt(query.getColumnIndex("sort"));
            budgetItem.addFlag = query.getInt(query.getColumnIndex("addflag"));
            budgetItem.editFlag = query.getInt(query.getColumnIndex("editflag"));
            arrayList.add(budgetItem);
        }
        query.close();
        readableDatabase.close();
        return arrayList;
    }

    // A database passed in by the caller is left open
    public static void delete(String recordId, Context context, SQLiteDatabase db) {
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        // ownsDatabase records whether this call opened the database, so the close below never
        // shuts a connection the caller will keep using.
        boolean ownsDatabase = db == null;
        if (ownsDatabase) {
            db = helper.getReadableDatabase();
        }
        // Deleting an id that isn't present changes nothing and is not reported.
        db.delete("record", "id=?", new String[]{recordId});
        if (ownsDatabase) {
            db.close();
        }
    }

    /**
     * Writes every BudgetItem field as a new row, with the sync flags stored exactly as the item
     * holds them. SQLiteDatabase.insert returns -1 when the row can't be added, so the result is
     * true only for a positive row id.
     */
    public static boolean insert(BudgetItem item, Context context, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.id);
        contentValues.put("memberid", item.memberId);
        contentValues.put("bookid", item.bookId);
        contentValues.put("date", item.date);
        contentValues.put("type", Integer.valueOf(item.type));
        contentValues.put("shift", Integer.valueOf(item.shift));
        contentValues.put("h", Integer.valueOf(item.hour));
        contentValues.put("m", Integer.valueOf(item.minute));
        contentValues.put("wageid", item.wageId);
        contentValues.put("remarks", item.remarks);
        contentValues.put("amount", Long.valueOf(item.amount));
        contentValues.put("sort", Integer.valueOf(item.sort));
        contentValues.put("addflag", Integer.valueOf(item.addFlag));
        contentValues.put("editflag", Integer.valueOf(item.editFlag));
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        boolean ownsDatabase = db == null;
        if (ownsDatabase) {
            db = helper.getReadableDatabase();
        }
        long rowId = db.insert("record", null, contentValues);
        if (ownsDatabase) {
            db.close();
        }
        return rowId > 0;
    }

    /**
     * Rewrites every column of the row whose id equals item.id, including the id itself and both
     * flags. An id with no row updates 0 rows and returns false, and nothing is inserted in that
     * case.
     */
    public static boolean update(BudgetItem item, Context context, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", item.id);
        contentValues.put("memberid", item.memberId);
        contentValues.put("bookid", item.bookId);
        contentValues.put("date", item.date);
        contentValues.put("type", Integer.valueOf(item.type));
        contentValues.put("shift", Integer.valueOf(item.shift));
        contentValues.put("h", Integer.valueOf(item.hour));
        contentValues.put("m", Integer.valueOf(item.minute));
        contentValues.put("wageid", item.wageId);
        contentValues.put("remarks", item.remarks);
        contentValues.put("amount", Long.valueOf(item.amount));
        contentValues.put("sort", Integer.valueOf(item.sort));
        contentValues.put("addflag", Integer.valueOf(item.addFlag));
        contentValues.put("editflag", Integer.valueOf(item.editFlag));
        SQLiteOpenHelper helper = new DatabaseHelper(context);
        boolean ownsDatabase = db == null;
        if (ownsDatabase) {
            db = helper.getReadableDatabase();
        }
        long rowsUpdated = db.update("record", contentValues, "id=?", new String[]{item.id});
        if (ownsDatabase) {
            db.close();
        }
        return rowsUpdated > 0;
    }
}
