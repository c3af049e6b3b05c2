package com.ralmedor.hour.DBData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.hour.DBData.AddSub.AddSubModelDB;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModelDB;
import com.ralmedor.hour.DBData.Amount.AmountModelDB;
import com.ralmedor.hour.DBData.Holiday.HolidayModelDB;
import com.ralmedor.hour.DBData.Note.NoteModelDB;
import com.ralmedor.hour.DBData.Record.RecordModelDB;

import org.json.JSONArray;

/**
 * 网络数据写入本地数据库
 * Each list that is not null replaces the local rows it covers, then the matching DataLoad cache
 * is read again. When db is null a database is opened here and closed before returning; a db
 * passed in is left open for the caller.
 */
public class NetDB {

    /**
     * holidaylist and addsublist replace their whole tables, notelist replaces all notes,
     * amountlist the amounts of noteid, recordlist the records of noteid from stime to etime and
     * addsubamountlist the add/sub amounts of noteid in the month of stime. The listener gets
     * false when everything was written and true when writing failed.
     */
    public static void NetToSelf(Context context, String noteid, String stime, String etime,
                                 JSONArray holidaylist, JSONArray addsublist, JSONArray notelist,
                                 JSONArray amountlist, JSONArray recordlist, JSONArray addsubamountlist,
                                 SQLiteDatabase db, NetDBListener listener) {
        SqliteHelper helper = new SqliteHelper(context);
        boolean _closedb = false;
        if (db == null) {
            db = helper.getReadableDatabase();
            _closedb = true;
        }

        boolean isfail = false;
        try {
            if (holidaylist != null) {
                helper.ClearHoliday(db);
                for (int i = 0; i < holidaylist.length(); i++) {
                    helper.InsertHoliday(HolidayModelDB.NetToModel(holidaylist.getJSONObject(i)), db);
                }
                DataLoad.LoadHoliday(context, db);
            }
            if (addsublist != null) {
                helper.ClearAddSub(db);
                for (int i = 0; i < addsublist.length(); i++) {
                    helper.InsertAddSub(AddSubModelDB.NetToModel(addsublist.getJSONObject(i)), db);
                }
                DataLoad.LoadAddSub(context, db);
            }
            if (notelist != null) {
                helper.ClearNote(db);
                for (int i = 0; i < notelist.length(); i++) {
                    helper.InsertNote(NoteModelDB.NetToModel(notelist.getJSONObject(i)), db);
                }
                DataLoad.LoadNote(context, db);
            }
            if (amountlist != null) {
                helper.DeleteAmountByNoteId(noteid, db);
                for (int i = 0; i < amountlist.length(); i++) {
                    helper.InsertAmount(AmountModelDB.NetToModel(amountlist.getJSONObject(i)), db);
                }
                DataLoad.LoadAmount(context, db);
            }
            if (recordlist != null) {
                helper.DeleteRecordByTimestamp(noteid, toStamp(stime), toStamp(etime), db);
                for (int i = 0; i < recordlist.length(); i++) {
                    helper.InsertRecord(RecordModelDB.NetToModel(recordlist.getJSONObject(i)), db);
                }
                DataLoad.LoadRecord(context, db);
            }
            if (addsubamountlist != null) {
                saveAddSubAmount(helper, noteid, stime, addsubamountlist, db);
                DataLoad.LoadAddSubAmount(context, db);
            }
        } catch (Exception e) {
            Log.e("Catch", Log.getStackTraceString(e));
            isfail = true;
        }

        if (_closedb) {
            db.close();
        }
        if (listener != null) {
            listener.onResult(isfail);
        }
    }

    /**
     * 保存每月假期调休
     * Replaces the add/sub amounts of noteid in the month of stime with the given list and reads
     * the cache again.
     */
    public static void AddSubAmountNetToSelf(Context context, String noteid, String stime, JSONArray addsubamountlist) {
        SqliteHelper helper = new SqliteHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            saveAddSubAmount(helper, noteid, stime, addsubamountlist, db);
            DataLoad.LoadAddSubAmount(context, db);
        } catch (Exception e) {
            Log.e("Catch", Log.getStackTraceString(e));
        }
        db.close();
    }

    private static void saveAddSubAmount(SqliteHelper helper, String noteid, String stime, JSONArray list, SQLiteDatabase db) throws Exception {
        String[] parts = stime.split("-");
        if (parts.length >= 2) {
            db.delete("addsubamount", "noteid=? and year=? and month=?",
                    new String[]{noteid, String.valueOf(Integer.parseInt(parts[0])), String.valueOf(Integer.parseInt(parts[1]))});
        } else {
            helper.DeleteAddSubAmountByNoteId(noteid, db);
        }
        for (int i = 0; i < list.length(); i++) {
            helper.InsertAddSubAmount(AddSubAmountModelDB.NetToModel(list.getJSONObject(i)), db);
        }
    }

    // "2024-03-05" -> "20240305", the form of the record table's datestamp
    private static String toStamp(String date) {
        String s = date.replaceAll("-", "");
        return s.length() > 8 ? s.substring(0, 8) : s;
    }
}
