/*
 * Keeps a per-member on/off flag in its own SQLite database, reached through
 * LXSqlHelper_ShowHourAmountName. Each method accepts an optional SQLiteDatabase: when it is null
 * the method opens a connection, uses it, and closes it before returning; a connection passed in
 * is used and left open for the caller. updateEx ties the pieces together: it builds a model from
 * the current member id and LXCache.isshowhouramountname, then calls searchById to choose between
 * update and insert. The table has no key on id, so updateEx's check-then-write is what keeps one
 * row per member.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.LXCache;
import com.ralmedor.hour.Data.LXCacheMember;
import com.ralmedor.hour.Data.Sql.LXSqlHelper_ShowHourAmountName;

import java.util.ArrayList;

public class ShowHourAmountNameDB
{
    /**
     * Returns the flag of the last row the cursor yields for this id, because each row overwrites
     * isFound. With flags 1 then 0 the result is false; with 0 then 1 it is true. No matching rows
     * gives false.
     */
    public static boolean search(String id, Context context, SQLiteDatabase db)
    {
        boolean isFound = false;
        LXSqlHelper_ShowHourAmountName sqlHelper = new LXSqlHelper_ShowHourAmountName(context);

        // A null db means this method owns the connection and must close it; a caller-supplied
        // connection stays open so the caller can reuse it across several calls.
        boolean isopenconn = db == null;
        if(isopenconn)
        {
            db = sqlHelper.getReadableDatabase();
        }
        // The id is bound as a selection argument rather than spliced into the SQL text. Only the
        // flag column is read in the loop.
        Cursor cursor = db.query(sqlHelper.table_showhoutamountname, new String[]{"id", "isshowhouramountname",}, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        while (cursor.moveToNext())
        {
            // a row with the flag off resets the result
            if (cursor.getInt(cursor.getColumnIndex("isshowhouramountname")) == 0)
            {
                isFound = false;
                continue;
            }

            isFound = true;
        }
        cursor.close();
        if(isopenconn)
        {
            db.close();
        }

        return isFound;
    }
    /**
     * Builds a model for every matching row but returns just the first one, or null when the id
     * has no row. updateEx relies on the null to decide on an insert.
     */
    public static ShowHourAmountNameModel searchById( String id, Context context, SQLiteDatabase db)
    {
        LXSqlHelper_ShowHourAmountName sqlHelper = new LXSqlHelper_ShowHourAmountName(context);

        ArrayList<ShowHourAmountNameModel> list = new ArrayList<ShowHourAmountNameModel>();
        boolean isopenconn = db == null;
        if(isopenconn)
        {
            db = sqlHelper.getReadableDatabase();
        }
        Cursor cursor = db.query(sqlHelper.table_showhoutamountname, new String[]{"id","isshowhouramountname",}, "id = ?", new String[]{String.valueOf(id)}, null, null, null, null);
        while (cursor.moveToNext())
        {
            ShowHourAmountNameModel model = new ShowHourAmountNameModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            model.isshowhouramountname = cursor.getInt(cursor.getColumnIndex("isshowhouramountname"));
            list.add(model);
        }
        cursor.close();
        if(isopenconn)
        {
            db.close();
        }

        // Any rows beyond the first are ignored.
        if(list.size() > 0)
            return list.get(0);

        return null;

    }

    /**
     * Acts as an upsert for the current member. The same db is passed to the search and the write,
     * so with null each step opens and closes its own connection. The boolean results of update
     * and insert are not passed back.
     */
    public static void updateEx( Context context, SQLiteDatabase db )
    {
        ShowHourAmountNameModel model = new ShowHourAmountNameModel();
        model.id = LXCacheMember.getMemberid(context);
        // The cached boolean is stored as 1 or 0, matching the int column.
        model.isshowhouramountname = LXCache.isshowhouramountname ? 1 : 0;
        ShowHourAmountNameModel searchmodel = searchById(model.id,context,db);
        if(searchmodel != null)
        {
            update(model,context,db);
        }
        else
        {
            insert(model,context,db);
        }
    }

    /**
     * Writes both id and flag as a new row and reports success when db.insert returns a row id
     * above 0; SQLiteDatabase.insert returns -1 on failure.
     */
    public static boolean insert(ShowHourAmountNameModel model, Context context, SQLiteDatabase db)
    {
        LXSqlHelper_ShowHourAmountName sqlHelper = new LXSqlHelper_ShowHourAmountName(context);
        ContentValues values = new ContentValues();
        values.put("id", model.id);
        values.put("isshowhouramountname", model.isshowhouramountname);

        boolean isopenconn = db == null;
        if(isopenconn)
        {
            db = sqlHelper.getReadableDatabase();
        }
        long insertRowNum = db.insert(sqlHelper.table_showhoutamountname, null, values);
        if(isopenconn)
        {
            db.close();
        }

        return insertRowNum > 0;
    }

    /**
     * Changes only the flag column of every row whose id equals model.id; the id itself is never
     * rewritten.
     */
    public static boolean update(ShowHourAmountNameModel model, Context context, SQLiteDatabase db)
    {
        LXSqlHelper_ShowHourAmountName sqlHelper = new LXSqlHelper_ShowHourAmountName(context);

        ContentValues values = new ContentValues();
        values.put("isshowhouramountname", model.isshowhouramountname);

        boolean isopenconn = db == null;
        if(isopenconn)
        {
            db = sqlHelper.getReadableDatabase();
        }
        String where = "id = ?";
        // The variable holds the number of rows changed, so the method returns true only when at
        // least one row matched the id.
        long insertRowNum = db.update(sqlHelper.table_showhoutamountname, values, where, new String[]{String.valueOf(model.id)});
        if(isopenconn)
        {
            db.close();
        }
        return insertRowNum > 0;
    }

}
