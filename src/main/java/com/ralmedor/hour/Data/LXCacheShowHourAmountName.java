/*
 * Loads the member's show-hour-amount-name setting from its own SQLite helper into the shared
 * LXCache.isshowhouramountname flag.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.ShowHourAmountNameDB;
import com.ralmedor.hour.Data.Sql.LXSqlHelper_ShowHourAmountName;

/**
 * 是否显示时金名称
 */

public class LXCacheShowHourAmountName {
    /**
     * 初始化
     * @param context 上下文
     * @param db db
     */
    public static void initShowHourAmountName(Context context, SQLiteDatabase db){
        String memberid = LXCacheMember.getMemberid(context);
        if(!memberid.equals("")){
            LXSqlHelper_ShowHourAmountName helper = new LXSqlHelper_ShowHourAmountName(context);
            // The connection is closed here only when this method opened it.
            boolean isautodb = false;
            if(db == null) {
                isautodb = true;
            }
            if(isautodb) {
                db = helper.getReadableDatabase();
            }
            LXCache.isshowhouramountname = ShowHourAmountNameDB.search(memberid,context,db);
            if(isautodb) {
                db.close();
            }
        }
        else{
            // With no member id, the flag falls back to false without opening the database.
            LXCache.isshowhouramountname = false;
        }
    }

}
