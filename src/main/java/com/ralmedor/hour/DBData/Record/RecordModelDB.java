/*
 * Applies record changes to SQLite through SqliteHelper, then mirrors each successful change into
 * the in-memory list DataLoad.recordlist so the two stay in step. Only a successful database write
 * touches the list. If Update or Delete cannot find the matching cached entry, the database change
 * still stands and the method still returns true. A description built by getParams or
 * getParamsForDel is then recorded through XXError. NetToModel turns a server JSON object into a
 * RecordModel.
 */
package com.ralmedor.hour.DBData.Record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXToken;

import org.json.JSONObject;

public class RecordModelDB {
    public static boolean Insert(Context context, RecordModel model,SQLiteDatabase _db){
        boolean result = false;
        SqliteHelper helper = new SqliteHelper(context);
        boolean _r = helper.InsertRecord(model,_db);
        if (_r) {
            // The cache entry is the same object the caller passed in, so later changes to that
            // object also show up in DataLoad.recordlist.
            DataLoad.recordlist.add(model);
            result = true;
        }
        return result;
    }
    public static boolean Update(Context context,RecordModel model,SQLiteDatabase _db){
        boolean result = false;
        SqliteHelper helper = new SqliteHelper(context);
        boolean _r = helper.UpdateRecord(model,_db);
        if (_r) {
            boolean hasfind = false;
            for (int ii = 0; ii < DataLoad.recordlist.size(); ii++) {
                // A cached entry matches on the same id, so an update that changes the date still
                // finds its entry here.
                if (DataLoad.recordlist.get(ii).id.equals(model.id)) {
                    hasfind = true;
                    DataLoad.recordlist.get(ii).memberid = model.memberid;
                    DataLoad.recordlist.get(ii).noteid = model.noteid;
                    DataLoad.recordlist.get(ii).shift = model.shift;
                    DataLoad.recordlist.get(ii).date = model.date;
                    DataLoad.recordlist.get(ii).datestamp = model.datestamp;
                    DataLoad.recordlist.get(ii).recordtype = model.recordtype;
                    DataLoad.recordlist.get(ii).hournum = model.hournum;
                    DataLoad.recordlist.get(ii).minutenum = model.minutenum;
                    DataLoad.recordlist.get(ii).houramountid = model.houramountid;
                    DataLoad.recordlist.get(ii).info = model.info;
                    DataLoad.recordlist.get(ii).createdate = model.createdate;
                    break;
                }
            }
            // A missing cache entry is only reported, not added, so the list still lacks this
            // record afterwards.
            if (!hasfind) {
                XXError.AddError(context, getParams(context,model),"RecordModelDB_Update_Error_01");
            }
            result = true;
        }
        return result;
    }
    public static boolean Delete(Context context,String id,SQLiteDatabase _db){
        boolean result = false;
        SqliteHelper helper=new SqliteHelper(context);
        boolean _r = helper.DeleteRecordById(id,_db);
        if (_r) {
            boolean hasfind = false;
            for (int ii = 0; ii < DataLoad.recordlist.size(); ii++) {
                if (DataLoad.recordlist.get(ii).id.equals(id)) {
                    hasfind = true;
                    // Only the first entry with this id is removed, and the break also keeps the
                    // index loop from skipping the element that shifts into slot ii.
                    DataLoad.recordlist.remove(ii);
                    break;
                }
            }
            if (!hasfind) {
                XXError.AddError(context,getParamsForDel(context, id),  "RecordModelDB_Delete_Error_01");
            }
            result = true;
        }
        return result;
    }
    public static RecordModel NetToModel(JSONObject obj){
        RecordModel model=new RecordModel();
        try {
            model.id=obj.getString("id");
            model.memberid=obj.getString("memberid");
            model.noteid=obj.getString("noteid");
            // Only the first ten characters, the yyyy-MM-dd part, are kept. Removing the hyphens
            // leaves an eight-digit yyyyMMdd number, so datestamp values sort in date order. A
            // shorter string throws and stops parsing here.
            model.date=obj.getString("date").substring(0,10);
            model.datestamp=Long.parseLong(model.date.replace("-",""));
            model.recordtype=obj.getInt("recordtype");
            model.shift=obj.getInt("shift");
            model.hournum=obj.getInt("hournum");
            model.minutenum=obj.getInt("minutenum");
            model.houramountid=obj.getString("houramountid");
            model.info=obj.getString("info");
            // The text null, in any letter case, is stored as an empty string.
            if(model.info.toLowerCase().equals("null")){
                model.info="";
            }
        }catch (Exception e){
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return model;
    }

    public static String getParams(Context context,RecordModel model){
        String result = "";
        // The prefix identifies the signed-in member, its token and the configured note before the
        // record's own fields are listed.
        result = "[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],";
        result += "id:" + model.id + ",memberid:" + model.memberid + ",noteid:" + model.noteid + ",date:" + model.date
                + ",datestamp:" + model.datestamp + "houramountid:" + model.houramountid
                + "hournum:" + model.hournum + "minutenum:" + model.minutenum + "recordtype:" + model.recordtype + "shift:" + model.shift+ "info:" + model.info;
        return result;
    }

    public static String getParamsForDel(Context context, String id) {
        String result = "";
        result = "[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],";
        result += "id:" + id;
        return result;
    }



}
