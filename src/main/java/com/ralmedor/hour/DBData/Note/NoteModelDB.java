/*
 * Keeps note rows and the in-memory list DataLoad.notelist in step, and converts server JSON into
 * notes. Insert and Update write through SqliteHelper with the caller's database handle and touch
 * the cached list only after the write succeeds. An update whose note is absent from the list is
 * logged through XXError with the text from getParams, but it still reports success.
 */
package com.ralmedor.hour.DBData.Note;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXToken;

import org.json.JSONObject;

public class NoteModelDB {
    /**
     * The same object, not a copy, is added to the list, so later changes to nm show up in the
     * cache.
     */
    public static boolean Insert(Context context,NoteModel nm, SQLiteDatabase mdb) {
        SqliteHelper sh = new SqliteHelper(context);
        if (sh.InsertNote(nm, mdb)) {
            DataLoad.notelist.add(nm);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Only title and accountdate are copied into the cached note matched on id and memberid.
     */
    public static boolean Update(Context context, NoteModel nm, SQLiteDatabase mdb) {
        SqliteHelper sh = new SqliteHelper(context);
        if (sh.UpdateNote(nm, mdb)) {

            boolean isUpdate = false;
            for (int i = 0; i < DataLoad.notelist.size(); i++) {
                if (DataLoad.notelist.get(i).id.equals(nm.id) &&
                        DataLoad.notelist.get(i).memberid.equals(nm.memberid)) {
                    DataLoad.notelist.get(i).title = nm.title;
                    DataLoad.notelist.get(i).accountdate = nm.accountdate;

                    isUpdate = true;
                    break;
                }
            }

            if (!isUpdate) {
                XXError.AddError(context, getParams(context, nm), "NoteModelDB_Update_Error_01");
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike the amount parser, any failure returns null rather than a partly filled model, so
     * callers must check the result.
     */
    public static NoteModel NetToModel(JSONObject data) {
        NoteModel nm = new NoteModel();
        try {
            nm.id = data.getString("id");
            nm.memberid = data.getString("memberid");
            nm.title = data.getString("title");
            nm.accountdate = data.getInt("accountdate");
            nm.issys = data.getInt("issys");
            // Turns a timestamp of the form yyyy-MM-ddTHH:mm:ss.fff into yyyy-MM-dd HH:mm:ss by
            // replacing T and keeping 19 characters; a shorter string throws and yields null.
            nm.createdate = data.getString("createdate").replace("T", " ").substring(0, 19);
            return nm;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String getParams(Context context, NoteModel nm) {
        StringBuffer sb = new StringBuffer();
        sb.append("[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],");

        sb.append("id:" + nm.id + ",");
        sb.append("memberid:" + nm.memberid + ",");
        sb.append("title:" + nm.title + ",");
        sb.append("accountdate:" + nm.accountdate + ",");
        sb.append("issys:" + nm.issys + ",");
        sb.append("createdate:" + nm.createdate + "");


        return sb.toString();
    }

    public static String getParamsForDel(Context context, String id) {
        StringBuffer sb = new StringBuffer();
        sb.append("[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],");

        sb.append("id:" + id + "");
        return sb.toString();
    }
}
