/*
 * Holds the signed-in member's profile in one lazily created instance that is mirrored in the
 * private SharedPreferences file XXTOKEN. The constructor loads every field from that file, Save
 * writes every field back, and setInfo overwrites the fields from a login reply; XXLogin calls
 * setInfo and then Save. The static getters and setters reach the instance through getInstance,
 * and the nickname, head image and rilistart setters save at once. A non-empty token marks the
 * user as logged in.
 */
package com.ralmedor.hour.Token;

import android.content.Context;
import android.content.SharedPreferences;

import com.littlexiu.lib_shop.common.ShopConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class XXToken {
    public String id;
    public String mobile;
    public String nickname;
    public String headimg;
    public String token;

    public int iswechat;
    public String wechatnickname;
    public String wechatheadimg;
    public int isqq;
    public String qqnickname;
    public String qqheadimg;

    public boolean vip;
    public String vipdate;

    public int issound;
    public int rilistart;

    /**
     * Created by the first getInstance call; Save and setInfo read this field directly, so they
     * act on whatever instance already exists.
     */
    private static XXToken instance;

    /**
     * Missing keys fall back to empty strings, 0 or false, so on a fresh install the token is
     * empty and isLogin returns false.
     */
    private XXToken(Context context) {

        SharedPreferences pref = context.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE);

        this.id = pref.getString("id", "");
        this.mobile = pref.getString("mobile", "");
        this.nickname = pref.getString("nickname", "");
        this.headimg = pref.getString("headimg", "");
        this.token = pref.getString("token", "");

        this.iswechat = pref.getInt("iswechat", 0);
        this.wechatnickname = pref.getString("wechatnickname", "");
        this.wechatheadimg = pref.getString("wechatheadimg", "");
        this.isqq = pref.getInt("isqq", 0);
        this.qqnickname = pref.getString("qqnickname", "");
        this.qqheadimg = pref.getString("qqheadimg", "");

        this.vip = pref.getBoolean("vip", false);
        this.vipdate = pref.getString("vipdate", "");

        this.rilistart = pref.getInt("rilistart", 0);

        this.issound = pref.getInt("issound", 0);
    }

    /**
     * Only the creation is synchronized; field reads and writes through the instance take no lock.
     */
    public static synchronized XXToken getInstance(Context context) {
        if (instance == null)
            instance = new XXToken(context);

        return instance;
    }

    /**
     * commit writes synchronously before returning; its result is ignored and any exception is
     * swallowed, so a failed save is silent.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).edit();
            editor.putString("id", instance.id);
            editor.putString("mobile", instance.mobile);
            editor.putString("nickname", instance.nickname);
            editor.putString("headimg", instance.headimg);
            editor.putString("token", instance.token);

            editor.putInt("iswechat", instance.iswechat);
            editor.putString("wechatnickname", instance.wechatnickname);
            editor.putString("wechatheadimg", instance.wechatheadimg);
            editor.putInt("isqq", instance.isqq);
            editor.putString("qqnickname", instance.qqnickname);
            editor.putString("qqheadimg", instance.qqheadimg);

            editor.putBoolean("vip", instance.vip);
            editor.putString("vipdate", instance.vipdate);

            editor.putInt("rilistart", instance.rilistart);

            editor.putInt("issound", instance.issound);

            editor.commit();
        }
        catch (Exception ex)
        {

        }
    }

    public static String getNickname(Context context){
        return XXToken.getInstance(context).nickname;
    }

    public static void setNickname(Context context,String nickname){
        XXToken.getInstance(context).nickname = nickname;
        XXToken.Save(context);
    }

    public static String getHeadimg(Context context){
        return XXToken.getInstance(context).headimg;
    }

    public static void setHeadimg(Context context,String headimg){
        XXToken.getInstance(context).headimg = headimg;
        XXToken.Save(context);
    }

    public static boolean isVip(Context context){
        // A stored vip of true still reads as false while the token is empty.
        return isLogin(context) ? XXToken.getInstance(context).vip : false;
    }

    public static boolean isLogin(Context context) {
        // Logged in means a non-empty token; setInfo turns a server "null" token into "", which
        // counts as logged out.
        return !XXToken.getInstance(context).token.equals("");
    }

    public static String getVipdate(Context context) {
        return XXToken.getInstance(context).vipdate;
    }

    public static String getToken(Context context) {
        return XXToken.getInstance(context).token;
    }

    public static String getMemberid(Context context) {
        return XXToken.getInstance(context).id;
    }

    public static String getGuid(Context context){
        // Concatenates the member id, the current time as 20 digits (14 for year to second, then
        // milliseconds zero-padded to 6, e.g. 45 ms as 000045), and a random number from 0 to
        // 99998 with no padding. Lengths therefore vary: member id "7" gives "7", then 20 digits,
        // then e.g. "123".
        return XXToken.getMemberid(context) + new SimpleDateFormat("yyyyMMddHHmmssSSSSSS").format(new Date(System.currentTimeMillis())) + (new Random()).nextInt(99999);
    }

    public static int getRili(Context context){
        return XXToken.getInstance(context).rilistart;
    }

    public static void setRili(Context context, int value){
        XXToken.getInstance(context).rilistart = value;
        XXToken.Save(context);
    }

    // the server sends missing text values as the string "null"
    public static void setInfo(JSONObject jsonObj){
        // Any exception, such as a missing key or a non-integer flag, stops parsing at that point
        // and is swallowed; fields already assigned keep their new values and the rest keep their
        // old ones.
        try {

            // id is taken as sent, with no "null" check.
            XXToken.instance.id = jsonObj.getString("id");

            XXToken.instance.nickname = jsonObj.getString("nickname");
            if (XXToken.instance.nickname.toLowerCase().equals("null"))
                XXToken.instance.nickname = "";

            XXToken.instance.mobile = jsonObj.getString("mobile");
            if (XXToken.instance.mobile.toLowerCase().equals("null"))
                XXToken.instance.mobile = "";

            XXToken.instance.headimg = jsonObj.getString("headimg");
            if (XXToken.instance.headimg.toLowerCase().equals("null"))
                XXToken.instance.headimg = "";

            XXToken.instance.token = jsonObj.getString("token");
            if (XXToken.instance.token.toLowerCase().equals("null"))
                XXToken.instance.token = "";

            // ShopConfig gets the id and token before the remaining fields are parsed, so a later
            // failure still leaves ShopConfig updated.
            ShopConfig.memberid = XXToken.instance.id;
            ShopConfig.token = XXToken.instance.token;

            XXToken.instance.iswechat = jsonObj.getInt("iswechat");

            XXToken.instance.wechatnickname = jsonObj.getString("wechatnickname");
            if (XXToken.instance.wechatnickname.toLowerCase().equals("null"))
                XXToken.instance.wechatnickname = "";

            XXToken.instance.wechatheadimg = jsonObj.getString("wechatheadimg");
            if (XXToken.instance.wechatheadimg.toLowerCase().equals("null"))
                XXToken.instance.wechatheadimg = "";

            XXToken.instance.isqq = jsonObj.getInt("isqq");

            XXToken.instance.qqnickname = jsonObj.getString("qqnickname");
            if (XXToken.instance.qqnickname.toLowerCase().equals("null"))
                XXToken.instance.qqnickname = "";

            XXToken.instance.qqheadimg = jsonObj.getString("qqheadimg");
            if (XXToken.instance.qqheadimg.toLowerCase().equals("null"))
                XXToken.instance.qqheadimg = "";

            // Only 1 means VIP; any other integer gives false.
            XXToken.instance.vip = jsonObj.getInt("vip") == 1;

            // Every "T" becomes a space before the "null" check; a "null" value has no "T", so the
            // check still matches it.
            XXToken.instance.vipdate = jsonObj.getString("vipdate").replace("T", " ");
            if (XXToken.instance.vipdate.toLowerCase().equals("null"))
                XXToken.instance.vipdate = "";
            // Keeps 19 characters, the length of yyyy-MM-dd HH:mm:ss, so a value with fractional
            // seconds or a zone suffix is cut to whole seconds.
            if (XXToken.instance.vipdate.length() > 19)
                XXToken.instance.vipdate = XXToken.instance.vipdate.substring(0, 19);
            XXToken.instance.issound = jsonObj.getInt("issound");

            XXToken.instance.rilistart = jsonObj.getInt("rilistart");

        }
        catch (Exception ex)
        {

        }
    }

}
