/*
 * A singleton that holds app settings read from the "XXDataConfig" SharedPreferences, plus a
 * static list of per-year holiday timestamps. getInstance loads all eight keys once, using
 * defaults for missing keys. Each setter changes a field on the instance and then calls Save,
 * which writes all eight keys back. Holiday data is kept in the holiday string as year.timestamp
 * pairs joined by '|'. loadHoliday parses that string into holidaylist, and saveHoliday rebuilds
 * the string from the list. Save reads the static instance directly, so getInstance must have run
 * first; the setters ensure this by calling getInstance before Save.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 保存
 */

public class LXSave {
    /**
     * getHolidayTimestamp reads only this static list, so it returns "0" for every year until
     * loadHoliday or saveHoliday has filled it.
     */
    static List<hc> holidaylist = new ArrayList<>();
    //region 成员

    private static LXSave instance;
    //登录类型
    public String logintype;
    //是否上传mob
    public boolean mobup;
    //是否限定
    public boolean islimit;
    public int pingfencount;
    //提示次数
    public int noticecount;
    //当前默认账本
    public String noteid;
    //节假日
    public String holiday;
    //是否提示
    public boolean isnotice;

    //endregion

    //region 实现单例模式

    private LXSave(Context context) {
        // 载入配置文件
        SharedPreferences sharedata = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE);

        this.logintype = sharedata.getString("logintype","");
        this.mobup = sharedata.getBoolean("mobup",false);
        this.islimit = sharedata.getBoolean("islimit",false);
        this.pingfencount = sharedata.getInt("pingfencount",0);
        this.noticecount = sharedata.getInt("noticecount",0);
        // A missing key falls back to note id "1".
        this.noteid = sharedata.getString("noteid","1");
        this.holiday = sharedata.getString("holiday","");
        this.isnotice = sharedata.getBoolean("isnotice",true);
    }

    /**
     * Creates the instance once, lazily. Only the Context of the first call is used for loading,
     * and later contexts are ignored.
     */
    public static synchronized LXSave getInstance(Context context) {
        if (instance == null) {
            instance = new LXSave(context);
        }
        return instance;
    }

    //endregion

    /**
     * 保存配置文件
     * @param context 上下文
     */
    public static void Save(Context context) {
        // Any exception is swallowed, so a failed write leaves the changed values in memory
        // without storing them.
        try {
            SharedPreferences sharedata = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedata.edit();
            editor.putString("logintype", instance.logintype);
            editor.putBoolean("mobup", instance.mobup);
            editor.putBoolean("islimit", instance.islimit);
            editor.putInt("pingfencount", instance.pingfencount);
            editor.putInt("noticecount", instance.noticecount);
            editor.putString("noteid", instance.noteid);
            editor.putString("holiday", instance.holiday);
            editor.putBoolean("isnotice", instance.isnotice);

            // commit writes synchronously and returns a success flag, which is not checked here.
            editor.commit();
        }
        catch (Exception ex) {

        }
    }

    /**
     * 获取提示次数
     * @param context 上下文
     */
    public static int getNoticecount(Context context) {
        // getInstance is static, so calling it through instance works even while instance is still
        // null.
        return instance.getInstance(context).noticecount;
    }
    /**
     * 设置提示次数
     * @param context 上下文
     * @param count 次数
     */
    public static void setNoticecount(Context context, int count) {
        instance.getInstance(context).noticecount = count;
        Save(context);
    }

    /**
     * 获取登录类型
     * @param context 上下文
     */
    public static String getLoginType(Context context) {
        return instance.getInstance(context).logintype;
    }
    /**
     * 保存登录类型
     * @param context 上下文
     * @param type 登录类型
     */
    public static void setLoginType(Context context, String type) {
        instance.getInstance(context).logintype = type;
        Save(context);
    }

    /**
     * 获取是否mob上传
     * @param context 上下文
     */
    public static boolean getmob(Context context) {
        return instance.getInstance(context).mobup;
    }
    /**
     * 保存mob上传
     * @param context 上下文
     */
    public static void setmob(Context context) {
        // Can only set the flag to true; nothing in this class sets it back to false.
        instance.getInstance(context).mobup = true;
        Save(context);
    }


    /**
     * 获取是否限定
     * @param context 上下文
     */
    public static boolean getLimit(Context context) {
        return instance.getInstance(context).islimit;
    }
    /**
     * 保存是否限定
     * @param context 上下文
     */
    public static void setLimit(Context context) {
        instance.getInstance(context).islimit = true;
        Save(context);
    }

    /**
     * 获取账本ID
     * @param context 上下文
     */
    public static String getNoteID(Context context) {
        String id = instance.getInstance(context).noteid;
        // A stored empty id maps to "1", the same as the default for a missing key.
        if(id.equals("")) {
            id = "1";
        }
        return id;
    }
    /**
     * 保存账本ID
     * @param context 上下文
     */
    public static void setNoteID(String id, Context context) {
        instance.getInstance(context).noteid = id;
        Save(context);
    }

    /**
     * 加载节假日
     * @param context 上下文
     */
    public static void loadHoliday(Context context) {
        holidaylist.clear();
        String str = instance.getInstance(context).holiday;
        if(!str.equals("")) {
            // "A.1|B.2" becomes two entries: year A with timestamp 1, and year B with timestamp 2.
            // A piece with no dot, or with more than one dot, is skipped.
            String[] valary = str.split("[|]");
            for (String val : valary) {
                String[] yearstamp = val.split("[.]");
                if(yearstamp.length == 2) {
                    hc hc = new hc();
                    hc.year = yearstamp[0];
                    hc.timestamp = yearstamp[1];
                    holidaylist.add(hc);
                }
            }
        }
    }

    /**
     * 获取节假日
     * @param year 年
     */
    public static String getHolidayTimestamp(String year) {
        if(holidaylist.size() > 0) {
            // The first entry for the year wins. "0" is returned when the year is not listed.
            List<hc> list = holidaylist.stream().filter(hc -> hc.year.equals(year)).collect(Collectors.toList());
            if(list.size() > 0) {
                return list.get(0).timestamp;
            }
            else{
                return "0";
            }
        }
        else{
            return "0";
        }
    }

    /**
     * 保存节假日
     * @param year 年
     * @param timestamp 节假日时間戳
     * @param context 上下文
     */
    public static void saveHoliday(String year,String timestamp, Context context) {
        // An existing year is overwritten in place; a new year is appended at the end.
        boolean isfind = false;
        for(hc hc : holidaylist) {
            if(hc.year.equals(year)) {
                hc.timestamp = timestamp;
                isfind = true;
                break;
            }
        }
        if(!isfind) {
            hc entry = new hc();
            entry.year = year;
            entry.timestamp = timestamp;
            holidaylist.add(entry);
        }

        // The string is rebuilt from the whole list in list order. Years still only in the stored
        // string are dropped unless loadHoliday ran first.
        String str = "";
        if(holidaylist.size() > 0) {
            for(hc hc : holidaylist) {
                if(!str.equals("")) {
                    str += "|";
                }
                str += hc.year + "." + hc.timestamp;
            }
        }
        // Stored through the instance so that Save writes the new string along with the other
        // seven keys.
        instance.getInstance(context).holiday = str;

        Save(context);
    }
}
