/*
 * Keeps a few user settings in memory and persists them in the private SharedPreferences file
 * "XXDataConfig". getInstance builds one shared instance on first use, reading every key with its
 * default, and all the static getters and setters go through it. Each setter changes one field and
 * then calls Save, which rewrites all seven values. The fields are public, so code that writes
 * them directly must call Save itself for the change to persist.
 */
package com.ralmedor.hour.Token;

import android.content.Context;
import android.content.SharedPreferences;

public class XXConfig {
    public int noticecount;
    public String logintype;//登录类型
    public int pingfencount;//评分弹窗次数
    public boolean mobup;
    public boolean islimit;//是否限制
    public boolean isnotice;//是否有通知
    public String noteid;//当前账本ID
    private static XXConfig instance;

    /**
     * Synchronized so that two threads cannot both construct the instance. The Context is used
     * only to read preferences and is not kept.
     */
    public static synchronized XXConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XXConfig(context);
        }
        return instance;
    }

    private XXConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE);
        logintype = sp.getString("logintype", "");
        mobup = sp.getBoolean("mobup", false);
        islimit = sp.getBoolean("islimit", false);
        pingfencount = sp.getInt("pingfencount", 0);
        noticecount = sp.getInt("noticecount", 0);
        // noteid defaults to "1" and isnotice to true; the other keys default to an empty string,
        // false or 0.
        noteid = sp.getString("noteid", "1");
        isnotice = sp.getBoolean("isnotice", true);
    }

    public static void Save(Context context) {
        try {
            // Expects getInstance to have run first. With no instance, the field reads throw, the
            // empty catch swallows the exception, and nothing is written. commit writes
            // synchronously on the calling thread.
            SharedPreferences.Editor editor = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).edit();
            editor.putString("logintype", instance.logintype);
            editor.putBoolean("mobup", instance.mobup);
            editor.putBoolean("islimit", instance.islimit);
            editor.putInt("pingfencount", instance.pingfencount);
            editor.putInt("noticecount", instance.noticecount);
            editor.putString("noteid", instance.noteid);
            editor.putBoolean("isnotice", instance.isnotice);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    public static int getNoticecount(Context context) {
        XXConfig con = getInstance(context);
        return con.noticecount;
    }

    public static void setNoticecount(Context context, int noticecount) {
        XXConfig con = getInstance(context);
        con.noticecount = noticecount;
        Save(context);
    }

    public static String getLoginType(Context context) {
        XXConfig con = getInstance(context);
        return con.logintype;
    }

    public static void setLoginType(Context context, String logintype) {
        XXConfig con = getInstance(context);
        con.logintype = logintype;
        Save(context);
    }

    public static boolean getmob(Context context) {
        XXConfig con = getInstance(context);
        return con.mobup;
    }

    /**
     * This setter and setLimit can only set their flag to true; clearing a flag takes a direct
     * field write followed by Save.
     */
    public static void setmob(Context context) {
        XXConfig con = getInstance(context);
        con.mobup = true;
        Save(context);
    }

    public static boolean getLimit(Context context) {
        XXConfig con = getInstance(context);
        return con.islimit;
    }

    public static void setLimit(Context context) {
        XXConfig con = getInstance(context);
        con.islimit = true;
        Save(context);
    }

    public static String getNoteID(Context context) {
        XXConfig con = getInstance(context);
        // An empty stored id is reported as "1", the same value used when the key is missing.
        String noteid = con.noteid;
        if (noteid.equals("")) {
            noteid = "1";
        }
        return noteid;
    }

    public static void setNoteID(String id, Context context) {
        XXConfig con = getInstance(context);
        con.noteid = id;
        Save(context);
    }
}
