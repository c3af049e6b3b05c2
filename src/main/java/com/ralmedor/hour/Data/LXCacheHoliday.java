/*
 * Keeps an in-memory list of holiday models that the rest of the app reads. initHoliday fills it
 * from the local database, and loadnetHoliday refreshes it from a server JSON array.
 * getholidaylist filters it by year only. Both loaders use the database they are given or, given
 * null, open one through LXSqlHelper and close it when done. The list is a shared static that
 * initHoliday replaces outright, while loadnetHoliday removes and appends entries on the same list
 * object.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.ModelWithDB.HolidayDB;
import com.ralmedor.hour.Data.ModelWithDB.HolidayModel;
import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LXCacheHoliday {
    public static List<HolidayModel> holidaylist = new ArrayList<>();

    /**
     * 初始化本地节假日
     *
     * @param context    上下文
     * @param readableDB 打开的数据库
     */
    public static void initHoliday(Context context, SQLiteDatabase readableDB) {
        LXSqlHelper sqlhelper = new LXSqlHelper(context);
        boolean isClose = readableDB == null;
        if (isClose)
            readableDB = sqlhelper.getReadableDatabase();
        holidaylist = HolidayDB.search(context, readableDB);
        if (isClose)
            readableDB.close();
    }

    /**
     * 获取日期期间的节假日
     *
     * @param sdate 开始日期
     * @param edate 结束日期
     */
    public static List<HolidayModel> getholidaylist(String sdate, String edate) {
        // Only the year part of each date is used, so whole years are returned rather than just
        // the range. A range from December of one year to January of the next returns all holidays
        // of both years. A range spanning three years returns only the first and last year.
        if (sdate.equals("") || edate.equals("")) {
            return new ArrayList<>();
        }
        String[] sarr = sdate.split("[-]");
        String[] earr = edate.split("[-]");
        // Dates that split into different numbers of parts count as no match. Integer.parseInt
        // below throws on a non-numeric year.
        if (sarr.length != earr.length) {
            return new ArrayList<>();
        }
        int syear = Integer.parseInt(sarr[0]);
        int eyear = Integer.parseInt(earr[0]);
        if (syear == eyear) {
            return holidaylist.stream().filter(x -> x.year == syear).collect(Collectors.toList());
        } else {
            return holidaylist.stream().filter(x -> x.year == syear || x.year == eyear).collect(Collectors.toList());
        }
    }

    /**
     * 加载网络节假日
     *
     * @param holidays 网络节假日列表
     */
    public static void loadnetHoliday(JSONArray holidays, Context context, SQLiteDatabase writableDB) throws JSONException {
        int y1 = 0;
        int y2 = 0;
        int ts1 = 0;
        int ts2 = 0;
        List<HolidayModel> _network_holidays = new ArrayList<>();
        for (int i = 0; i < holidays.length(); i++) {
            JSONObject holidayjson = holidays.getJSONObject(i);
            HolidayModel holidayModel = HolidayModel.jsonToModel(holidayjson);
            // Records the first two distinct years in the array, each with the timestamp of the
            // first model seen for that year. Models of every year are still collected for
            // insertion.
            if (y1 == 0) {
                y1 = holidayModel.year;
                ts1 = holidayModel.timestamp;
            } else if (y2 == 0 && holidayModel.year != y1) {
                y2 = holidayModel.year;
                ts2 = holidayModel.timestamp;
            }
            _network_holidays.add(holidayModel);
        }
        LXSqlHelper OPENHELPER = new LXSqlHelper(context);
        boolean isClose = writableDB == null;
        if (isClose) writableDB = OPENHELPER.getReadableDatabase();
        if (y1 != 0) {
            // Each recorded year's stored rows and list entries are dropped before the new models
            // are inserted, so reloading the same year leaves no duplicates.
            LXSave.saveHoliday(String.valueOf(y1), String.valueOf(ts1), context);
            //删除本地缓存
            HolidayDB.deleteall(y1, context, writableDB);
            // Copied into an effectively final local so the lambda can capture it.
            int finalY = y1;
            holidaylist.removeIf(x -> x.year == finalY);
        }
        if (y2 != 0) {
            LXSave.saveHoliday(String.valueOf(y2), String.valueOf(ts2), context);
            //删除本地缓存
            HolidayDB.deleteall(y2, context, writableDB);
            int finalY = y2;
            holidaylist.removeIf(x -> x.year == finalY);
        }
        for (HolidayModel h : _network_holidays) {
            HolidayDB.insert(h, context, writableDB);
            holidaylist.add(h);
        }
        if (isClose) {
            writableDB.close();
        }
    }
}
