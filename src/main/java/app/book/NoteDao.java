/*
 * Reads and writes the note table, which holds BookEntry rows. insert and update write the same
 * fourteen columns from a BookEntry. insert, update and delete accept an already open database so
 * they can share the caller's connection, or null to open and close one themselves.
 * countPendingNotes reports how many of a member's rows still carry a 0 flag.
 */
package app.book;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.DatabaseHelper;

public final class NoteDao {
    /**
     * Counts rows where addflag or editflag is 0 by stepping the cursor once per row; a result of
     * 0 means none of the member's rows is flagged. This method always opens and closes its own
     * connection.
     */
    public static int countPendingNotes(String memberID, Context context) {
        int result = 0;

        SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
        Cursor cursor = db.query("note", null,
                "memberid=? and ( editflag = 0 or addflag = 0)",
                new String[] { memberID }, null, null, null, null);

        while (cursor.moveToNext()) {
            ++result;
        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * A db passed in by the caller is left open for the caller to close. A null db is opened here
     * and closed before returning. Returns true only for a positive row id, since
     * SQLiteDatabase.insert yields -1 when the insert fails.
     */
    public static boolean insert(BookEntry note, Context context, SQLiteDatabase db) {
        // 初始化数据库字段的变量列表
        ContentValues values = new ContentValues();
        values.put("id", note.id);
        values.put("memberid", note.memberId);
        values.put("booktype", note.bookType);
        values.put("title", note.title);
        values.put("isbase", note.isBase);
        values.put("showtype", note.showType);
        values.put("startday", note.startDay);
        values.put("status", note.status);
        values.put("defh", note.defHour);
        values.put("defm", note.defMinute);
        values.put("defshift", note.defShift);
        values.put("sort", note.sort);
        values.put("addflag", note.addFlag);
        values.put("editflag", note.editFlag);

        DatabaseHelper dbHelper = new DatabaseHelper(context);

        // 未传入数据库连接时，首先打开数据库
        boolean needNew = db == null;   // 标识是否需要自己打开和关闭数据库
        if (needNew) {
            db = dbHelper.getReadableDatabase();
        }

        // 执行Insert操作，获取结果标识
        long rowId = db.insert("note", null, values);

        // 关闭自己打开的数据库
        if (needNew) {
            db.close();
        }

        return rowId > 0;
    }

    public static int delete(String noteID, Context context, SQLiteDatabase db) {
        // 在传入数据库为空的情况下，直接打开本地数据库
        DatabaseHelper helper = new DatabaseHelper(context);

        // 如果db为空，则手工创建一个
        boolean needNew = db == null;
        if (needNew) {
            db = helper.getReadableDatabase();
        }

        // 直接删除相应的数据
        db.delete("note", "id=?", new String[]{noteID});

        // 如果自己创建了本地数据库，则自己负责关闭
        if (needNew) {
            db.close();
        }

        // Always returns 1, whether or not a row with that id existed.
        return 1;
    }

    /**
     * Overwrites every column of the row that has note.id, including id itself, and follows the
     * same connection rules as insert.
     */
    public static boolean update(BookEntry note, Context context, SQLiteDatabase db) {
        // 初始化数据库字段的变量列表
        ContentValues values = new ContentValues();
        values.put("id", note.id);
        values.put("memberid", note.memberId);
        values.put("booktype", note.bookType);
        values.put("title", note.title);
        values.put("isbase", note.isBase);
        values.put("showtype", note.showType);
        values.put("startday", note.startDay);
        values.put("status", note.status);
        values.put("defh", note.defHour);
        values.put("defm", note.defMinute);
        values.put("defshift", note.defShift);
        values.put("sort", note.sort);
        values.put("addflag", note.addFlag);
        values.put("editflag", note.editFlag);

        DatabaseHelper dbHelper = new DatabaseHelper(context);

        // 未传入数据库连接时，首先打开数据库
        boolean needNew = db == null;   // 标识是否需要自己打开和关闭数据库
        if (needNew) {
            db = dbHelper.getReadableDatabase();
        }

        // 执行Update操作，获取结果标识
        long rowId = db.update("note", values, "id=?", new String[]{note.id});

        // 关闭自己打开的数据库
        if (needNew) {
            db.close();
        }

        return rowId > 0;
    }
}
