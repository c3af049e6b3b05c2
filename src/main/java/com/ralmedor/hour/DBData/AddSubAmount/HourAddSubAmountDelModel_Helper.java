/*
 * Owns a separate SQLite database and table, both named "houraddsubamountdel", that hold only id
 * strings. As in the amount helper, each method opens and closes its own connection when given
 * null and leaves a connection passed in open.
 */
package com.ralmedor.hour.DBData.AddSubAmount;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

import java.util.ArrayList;

public class HourAddSubAmountDelModel_Helper extends SQLiteOpenHelper {
    private static final int VERSION = 1;//每次使用不同版本，app重新运行时，会重新跑一次程序。
    private static final String DB = "houraddsubamountdel";//表名

    public HourAddSubAmountDelModel_Helper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public HourAddSubAmountDelModel_Helper(Context context) {
        this(context, DB, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or uniqueness constraint, so the same id can be queued more than once.
        db.execSQL("create table " + DB + "(id varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table on a version change discards any ids still waiting to be sent.
        db.execSQL("DROP TABLE IF EXISTS " + DB);
        onCreate(db);
    }

    public long Insert(BaseModel model, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", model.id);

        int openedHere = 0;
        if (null == db) {
            openedHere = 1;
            db = getReadableDatabase();
        }
        // insert gives -1 on failure, otherwise the new row id.
        long result = db.insert(DB, null, values);
        if (openedHere == 1) {
            db.close();
        }
        return result;
    }

    public int Delete(String id, SQLiteDatabase db) {
        // Returns the number of rows removed, which counts every duplicate of id.
        return DeleteByWhere("id=?", new String[]{id}, db);
    }

    public int DeleteByWhere(String where, String[] whereValue, SQLiteDatabase db) {
        int openedHere = 0;
        if (null == db) {
            openedHere = 1;
            db = getReadableDatabase();
        }
        int result = db.delete(DB, where, whereValue);
        if (openedHere == 1) {
            db.close();
        }
        return result;
    }

    public ArrayList<BaseModel> GetListWhere(String where, SQLiteDatabase db) {
        int openedHere = 0;
        if (null == db) {
            openedHere = 1;
            db = getReadableDatabase();
        }

        // An empty order string adds no ORDER BY, so rows come back in whatever order SQLite
        // returns them; an empty or null where selects all rows.
        Cursor cursor = db.query(DB
                , new String[]{"id"}
                , where
                , null//参数对应where字段里面的？
                , null//字段分组
                , null//字段分组的where语句
                , ""//字段排序
                , null);//查询数量
        ArrayList<BaseModel> list = new ArrayList<BaseModel>();
        while (cursor.moveToNext()) {
            BaseModel model = new BaseModel();
            model.id = cursor.getString(cursor.getColumnIndex("id"));
            list.add(model);
        }
        cursor.close();
        if (openedHere == 1) {
            db.close();
        }
        return list;
    }

}
