/*
 * Reads and writes rows of the "defaultset" table, opened through LXSqlHelper_DefaultSet, and maps
 * each row to a DefaultSetModel. Each method borrows the caller's SQLiteDatabase, or opens its own
 * when given null and closes it before returning. A shared connection can therefore span several
 * calls. updateEx combines searchById with update or insert to give an insert-or-update by id.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper_DefaultSet;

import java.util.ArrayList;
import java.util.List;

public class DefaultSetDB {
    /**
     * Returns all rows for the memberid in the order the database yields them, since no ORDER BY
     * is passed. The result is an empty list when none match.
     */
    public static List<DefaultSetModel> search(String memberid, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);
        // Only a connection opened here is closed at the end; a database passed in stays open for
        // the caller.
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        String selection = "memberid = ?";

        // The selected columns must match the fields read below, because getColumnIndex only finds
        // columns that appear in this list.
        Cursor cursor = database.query("defaultset",
                new String[]{"id", "memberid", "noteid", "shift", "hournum", "minutenum"},
                selection, new String[]{String.valueOf(memberid)}, null, null, null, null);

        List<DefaultSetModel> list = new ArrayList<DefaultSetModel>();
        while (cursor.moveToNext()) {
            DefaultSetModel model = new DefaultSetModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));

            model.shift = cursor.getInt(cursor.getColumnIndex("shift"));
            model.hournum = cursor.getInt(cursor.getColumnIndex("hournum"));
            model.minutenum = cursor.getInt(cursor.getColumnIndex("minutenum"));

            list.add(model);
        }
        cursor.close();
        if (isnewsql) {
            database.close();
        }
        return list;
    }

    /**
     * Returns the first row with this id, or null when none exists.
     */
    public static DefaultSetModel searchById(String id, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        String selection = "id = ?";

        Cursor cursor = database.query("defaultset",
                new String[]{"id", "memberid", "noteid", "shift", "hournum", "minutenum"},
                selection, new String[]{String.valueOf(id)}, null, null, null, null);

        List<DefaultSetModel> list = new ArrayList<DefaultSetModel>();
        while (cursor.moveToNext()) {
            DefaultSetModel model = new DefaultSetModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
            model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));

            model.shift = cursor.getInt(cursor.getColumnIndex("shift"));
            model.hournum = cursor.getInt(cursor.getColumnIndex("hournum"));
            model.minutenum = cursor.getInt(cursor.getColumnIndex("minutenum"));

            list.add(model);
        }
        cursor.close();
        if (isnewsql) {
            database.close();
        }
        // Callers such as updateEx use null to decide whether to insert.
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Updates when a row with the id exists, otherwise inserts. update also requires memberid to
     * match, so a row with this id under a different memberid is left as it is and no new row is
     * added.
     */
    public static void updateEx(DefaultSetModel model, Context context, SQLiteDatabase database) {
        DefaultSetModel existing = searchById(model.id, context, database);
        if (existing != null) {
            update(model, context, database);
        } else {
            insert(model, context, database);
        }
    }

    /**
     * Inserts all six stored fields as a new row. Returns true only when the row id from
     * SQLiteDatabase.insert is positive; it is -1 on failure.
     */
    public static boolean insert(DefaultSetModel model, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);

        // 将数据封装到Values中
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("memberid", model.memberid);
        values.put("noteid", model.noteid);

        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);


        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        // A connection passed in is used as it is, so this insert joins any transaction the caller
        // has open on it.
        long i = database.insert("defaultset", null, values);

        if (isnewsql) {
            database.close();
        }
        return i > 0;
    }

    /**
     * Rewrites noteid, shift, hournum and minutenum on the row matching both id and memberid,
     * leaving both keys unchanged. Returns true when at least one row changed.
     */
    public static boolean update(DefaultSetModel model, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);

        // 将数据封装到Values中
        ContentValues values = new ContentValues();
        values.put("noteid", model.noteid);

        values.put("shift", model.shift);
        values.put("hournum", model.hournum);
        values.put("minutenum", model.minutenum);

        String whereClause = "id = ? and memberid = ?";
        String[] whereArgs = new String[]{String.valueOf(model.id), String.valueOf(model.memberid)};

        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        // The count of changed rows is 0 when no row matches both keys.
        long i = database.update("defaultset", values, whereClause, whereArgs);

        if (isnewsql) {
            database.close();
        }
        return i > 0;
    }

    /**
     * Deletes every defaultset row for the member, whatever its noteid, and returns the number
     * removed.
     */
    public static int deleteall(String memberid, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        int i = database.delete("defaultset", "memberid=?", new String[]{memberid});
        if (isnewsql) {
            database.close();
        }
        return i;
    }

    /**
     * Deletes the rows with this id and returns the count, which is 0 when the id is absent.
     */
    public static int delete(String id, Context context, SQLiteDatabase database) {
        LXSqlHelper_DefaultSet sqlhelper = new LXSqlHelper_DefaultSet(context);
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        int i = database.delete("defaultset", "id=?", new String[]{id});
        if (isnewsql) {
            database.close();
        }
        return i;
    }
}
