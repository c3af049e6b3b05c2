/*
 * Keeps amount rows and the in-memory list DataLoad.amountlist in step, and builds amount models
 * from server JSON. Update and Delete first write through SqliteHelper with the caller's database
 * handle, and they change the cached list only after that write succeeds. If a row is written but
 * not found in the list, the call reports to XXError with text from getParams or getParamsForDel
 * and still returns true. NetToModel sets iservice to 1 only when every field parsed.
 */
package com.ralmedor.hour.DBData.Amount;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.DBData.DataLoad;
import com.ralmedor.hour.DBData.SqliteHelper;
import com.ralmedor.hour.Token.XXConfig;
import com.ralmedor.hour.Token.XXError;
import com.ralmedor.hour.Token.XXToken;

import org.json.JSONObject;

public class AmountModelDB {

    /**
     * Matches the cached entry on both id and memberid and copies title, amount, sort and
     * isdefault into it; the first match wins.
     */
    public static boolean Update(Context context, AmountModel nam, SQLiteDatabase mdb) {
        SqliteHelper sh = new SqliteHelper(context);
        if (sh.UpdateAmount(nam, mdb)) {
            boolean isUpdate = false;
            for (int i = 0; i < DataLoad.amountlist.size(); i++) {
                if (DataLoad.amountlist.get(i).id.equals(nam.id) &&
                        DataLoad.amountlist.get(i).memberid.equals(nam.memberid)) {
                    DataLoad.amountlist.get(i).title = nam.title;
                    DataLoad.amountlist.get(i).amount = nam.amount;
                    DataLoad.amountlist.get(i).sort = nam.sort;
                    DataLoad.amountlist.get(i).isdefault = nam.isdefault;

                    isUpdate = true;
                    break;
                }
            }

            if (!isUpdate) {
                XXError.AddError(context, getParams(context, nam), "AmountModelDB_Update_Error_01");
            }

            // True reflects the database write, not whether the cache held the entry.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches on id alone and removes only the first cached entry with that id.
     */
    public static boolean Delete(Context context, String id, SQLiteDatabase mdb) {
        SqliteHelper sh = new SqliteHelper(context);
        if (sh.DeleteAmountById(id, mdb)) {
            boolean isDelete = false;
            for (int i = 0; i < DataLoad.amountlist.size(); i++) {
                if (DataLoad.amountlist.get(i).id.equals(id)) {
                    // The loop breaks right after removal, so the shifted indices are never read.
                    DataLoad.amountlist.remove(i);
                    isDelete = true;
                    break;
                }
            }
            if (!isDelete) {
                XXError.AddError(context, getParamsForDel(context, id), "AmountModelDB_Delete_Error_01");
            }
            return true;
        } else {
            return false;
        }
    }

    public static AmountModel NetToModel(JSONObject data) {
        AmountModel am = new AmountModel();
        // Each getter throws on a missing or mistyped key; the catch keeps the fields read so far
        // and leaves the rest at their defaults, including iservice at 0.
        try {
            am.id = data.getString("id");
            am.memberid = data.getString("memberid");
            am.noteid = data.getString("noteid");
            am.sort = data.getInt("sort");
            am.title = data.getString("title");
            am.amount = data.getInt("amount");
            am.isdefault = data.getInt("isdefault");

            am.iservice = 1;
        } catch (Exception ex) {
        }

        return am;
    }

    /**
     * Starts with the member id and token from XXToken and the note id from XXConfig, then appends
     * the model's fields as name:value pairs for the error log.
     */
    public static String getParams(Context context, AmountModel nam) {
        StringBuffer sb = new StringBuffer();
        sb.append("[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],");

        sb.append("id:" + nam.id + ",");
        sb.append("memberid:" + nam.memberid + ",");
        sb.append("noteid:" + nam.noteid + ",");
        sb.append("title:" + nam.title + ",");
        sb.append("amount:" + nam.amount + "");

        sb.append("isdefault:" + nam.isdefault + "");
        sb.append("sort:" + nam.sort + "");

        return sb.toString();
    }

    public static String getParamsForDel(Context context, String id) {
        StringBuffer sb = new StringBuffer();
        sb.append("[memberid:" + XXToken.getMemberid(context) + "],[token:" + XXToken.getToken(context) + "],[noteid:" + XXConfig.getNoteID(context) + "],");

        sb.append("id:" + id + "");
        return sb.toString();
    }
}
