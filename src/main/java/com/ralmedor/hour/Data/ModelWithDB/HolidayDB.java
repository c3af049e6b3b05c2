/*
 * Lists, inserts and deletes by year the rows of the "holiday" table, opened through LXSqlHelper,
 * and maps them to HolidayModel. Each method uses the caller's SQLiteDatabase when one is given.
 * On null it opens its own connection and closes it before returning, so callers can share one
 * connection across several calls. No method here updates a row; replacing a year's rows means
 * calling deleteall and then insert for each new row.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class HolidayDB {
    /**
     * Returns every holiday row with no filter and no ORDER BY, so the order is whatever the
     * database yields. The result is an empty list when the table is empty.
     */
    public static List<HolidayModel> search(Context context, SQLiteDatabase database) {
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        Cursor cursor = database.query("holiday",
                new String[]{"id", "year", "date", "status", "title", "timestamp"},
                null, null, null, null, null, null);
        List<HolidayModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            HolidayModel model = new HolidayModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.year = cursor.getInt(cursor.getColumnIndex("year"));
            model.date = cursor.getString(cursor.getColumnIndex("date"));

            model.status = cursor.getInt(cursor.getColumnIndex("status"));
            model.title = cursor.getString(cursor.getColumnIndex("title"));
            // timestamp is read with getInt, so only values that fit in a 32-bit int come back
            // intact.
            model.timestamp = cursor.getInt(cursor.getColumnIndex("timestamp"));

            list.add(model);
        }
        cursor.close();
        if (isnewsql) {
            database.close();
        }
        return list;
    }

    /**
     * Writes all six fields as a new row and returns true when the returned row id is positive;
     * SQLiteDatabase.insert gives -1 on failure.
     */
    public static boolean insert(HolidayModel model, Context context, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("title", model.title);
        values.put("date", model.date);
        values.put("status", model.status);
        values.put("year", model.year);
        values.put("timestamp", model.timestamp);

        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        // The helper is created in every case, but its database is opened only when the caller
        // passed none.
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }

        long i = database.insert("holiday", null, values);
        if (isnewsql) {
            database.close();
        }
        return i > 0;
    }

    /**
     * Deletes every holiday row for the given year and returns how many were removed. The year is
     * bound as text, for example 2 becomes "2".
     */
    public static int deleteall(int year, Context context, SQLiteDatabase database) {
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isnewsql = false;
        if (database == null) {
            isnewsql = true;
        }
        if (isnewsql) {
            database = sqlhelper.getReadableDatabase();
        }
        int i = database.delete("holiday", "year=?", new String[]{String.valueOf(year)});
        if (isnewsql) {
            database.close();
        }
        return i;
    }
}
