/*
 * Keeps the SQLite table and the shared in-memory list DataLoad.addsubamountlist in step. Each
 * write goes to the database through SqliteHelper first, and the list changes only when that write
 * reports success. Cached entries are matched by id. When a successful database change finds no
 * matching cached entry, an error record from getParams or getParamsForDel goes to XXError and the
 * call still returns true. NetToModel and Copy build new AddSubAmountModel instances from server
 * JSON or from an existing model.
 */
package com.ralmedor.hour.DBData.AddSubAmount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXToken;

import org.json.JSONObject;

public class AddSubAmountModelDB {
    /**
     * On database failure the cache is left untouched and false is returned.
     */
    public static boolean Insert(Context context, AddSubAmountModel model, SQLiteDatabase db) {
        SqliteHelper handler = new SqliteHelper(context);
        boolean dbresult = handler.InsertAddSubAmount(model, db);
        if (dbresult) {
            DataLoad.addsubamountlist.add(model);
            return true;
        } else {
            return false;
        }
    }

    public static boolean Update(Context context, AddSubAmountModel model, SQLiteDatabase db) {
        SqliteHelper handler = new SqliteHelper(context);
        boolean dbresult = handler.UpdateAddSubAmount(model, db);
        if (dbresult) {
            boolean isdo = false;
            // Fields are copied into the cached object rather than replacing it, so anything
            // already holding that object sees the new values; sort is not copied.
            for (int i = 0; i < DataLoad.addsubamountlist.size(); i++) {
                if (DataLoad.addsubamountlist.get(i).id.equals(model.id)) {
                    isdo = true;
                    DataLoad.addsubamountlist.get(i).memberid = model.memberid;
                    DataLoad.addsubamountlist.get(i).noteid = model.noteid;
                    DataLoad.addsubamountlist.get(i).year = model.year;
                    DataLoad.addsubamountlist.get(i).month = model.month;
                    DataLoad.addsubamountlist.get(i).type = model.type;
                    DataLoad.addsubamountlist.get(i).title = model.title;
                    DataLoad.addsubamountlist.get(i).code = model.code;
                    DataLoad.addsubamountlist.get(i).isauto = model.isauto;
                    DataLoad.addsubamountlist.get(i).isautoval = model.isautoval;
                    DataLoad.addsubamountlist.get(i).amount = model.amount;
                    DataLoad.addsubamountlist.get(i).isuse = model.isuse;
                    DataLoad.addsubamountlist.get(i).createdate = model.createdate;
                    break;
                }
            }
            // The database row was already updated, so a missing cache entry is only recorded as
            // an error and the result stays true.
            if (!isdo) {
                XXError.AddError(context, getParams(context, model), "AddSubAmountModelDB_Update_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean Delete(Context context, String id, SQLiteDatabase db) {
        SqliteHelper handler = new SqliteHelper(context);
        boolean dbresult = handler.DeleteAddSubAmountById(id, db);
        if (dbresult) {
            boolean isdo = false;
            // Removes only the first cached entry with this id, then stops.
            for (int i = 0; i < DataLoad.addsubamountlist.size(); i++) {
                if (DataLoad.addsubamountlist.get(i).id.equals(id)) {
                    isdo = true;
                    DataLoad.addsubamountlist.remove(i);
                    break;
                }
            }
            if (!isdo) {
                XXError.AddError(context, getParamsForDel(context, id), "AddSubAmountModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Field-by-field copy; sort is not copied, so the copy keeps the default of 100.
     */
    public static AddSubAmountModel Copy(AddSubAmountModel model) {
        AddSubAmountModel newmodel = new AddSubAmountModel();
        newmodel.id = model.id;
        newmodel.memberid = model.memberid;
        newmodel.noteid = model.noteid;
        newmodel.year = model.year;
        newmodel.month = model.month;
        newmodel.type = model.type;
        newmodel.title = model.title;
        newmodel.code = model.code;
        newmodel.isauto = model.isauto;
        newmodel.isautoval = model.isautoval;
        newmodel.amount = model.amount;
        newmodel.isuse = model.isuse;
        newmodel.createdate = model.createdate;
        return newmodel;
    }

    /**
     * Unlike AddSubModelDB.NetToModel, a failing key is logged and the partly filled model is
     * still returned. Fields read before the failure keep their values; later ones keep their
     * defaults.
     */
    public static AddSubAmountModel NetToModel(JSONObject json) {
        AddSubAmountModel model = new AddSubAmountModel();
        try {
            model.id = json.getString("id");
            model.memberid = json.getString("memberid");
            model.noteid = json.getString("noteid");
            model.year = json.getInt("year");
            model.month = json.getInt("month");
            model.type = json.getInt("type");
            model.title = json.getString("title");
            model.code = json.getString("code");
            model.isauto = json.getInt("isauto");
            model.isautoval = json.getInt("isautoval");
            model.amount = json.getInt("amount");
            model.isuse = json.getInt("isuse");
            // A server value shaped like yyyy-MM-ddTHH:mm:ss.fff becomes yyyy-MM-dd HH:mm:ss. A
            // value shorter than 19 characters throws, the catch below handles it, and createdate
            // keeps its previous value.
            model.createdate = json.getString("createdate").replace("T", " ").substring(0, 19);
        } catch (Exception e) {
            Log.e("Catch", Log.getStackTraceString(e));
        }
        return model;
    }


    /**
     * Builds a diagnostic string for error records: the current login member id, token and note
     * id, followed by the model's fields.
     */
    public static String getParams(Context context, AddSubAmountModel model) {
        return "[memberid:" + XXToken.getMemberid(context) +
                "],[token:" + XXToken.getToken(context) +
                "],[noteid:" + XXConfig.getNoteID(context) + "]," +
                "id:" + model.id +
                ",memberid:" + model.memberid +
                ",noteid:" + model.noteid +

                "year:" + model.year +
                "month:" + model.month +
                "type:" + model.type +
                ",title:" + model.title +
                ",code:" + model.code +

                "isauto:" + model.isauto +
                "isautoval" + model.isautoval +
                "amount:" + model.amount +
                "isuse:" + model.isuse +

                ",iservice:" + model.iservice +
                ",createdate:" + model.createdate;
    }

    /**
     * Same login prefix as getParams, followed only by the deleted id.
     */
    public static String getParamsForDel(Context context, String id) {
        return "[memberid:" + XXToken.getMemberid(context) +
                "],[token:" + XXToken.getToken(context) +
                "],[noteid:" + XXConfig.getNoteID(context) + "]," +
                "id:" + id;
    }
}
