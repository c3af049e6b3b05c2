/*
 * Caches the signed-in user's profile and settings in one process-wide instance. The instance is
 * read from the XXTOKEN SharedPreferences file the first time getInstance runs and written back in
 * full by Save. The static getters read through getInstance, and each setter changes one field and
 * then calls Save. setInfo copies a server JSON object into the instance and pushes the id and
 * token into ShopConfig and one flag into LXCache, but does not save. setInfo and Save both use
 * the instance field directly, so getInstance must have run first.
 */
package com.ralmedor.hour.Data;

import android.content.Context;
import android.content.SharedPreferences;

import com.littlexiu.lib_shop.common.ShopConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 缓存-用户信息
 */
public class LXCacheMember {

    /**
     * Created once by getInstance; Save and setInfo read it without creating it.
     */
    private static LXCacheMember instance;

    public String id;
    public String nickname;//昵称
    public int sex;//0-未知 1-男 2-女
    public String headimg;//头像
    public String mobile;//手机号
    /**
     * isLogin treats an empty token as logged out, which in turn makes isVip and isshowad return
     * false.
     */
    public String token;
    public int iswechat;//微信
    public String wechatnickname;//微信昵称
    public String wechatheadimg;//微信头像
    public int isqq;//QQ
    public String qqnickname;//QQ昵称
    public String qqheadimg;//QQ头像
    /**
     * isVip counts the values 1 and 100 as VIP.
     */
    public int vip;//会员
    public String vipdate;//会员到期时间
    public int issound;//声音

    public int rilistart;
    public int shareandroid;

    public int isshowad; //1-开启广告

    /**
     * Synchronized so that concurrent first calls build only one instance; the context matters
     * only on that first call.
     */
    public static synchronized LXCacheMember getInstance(Context mContext) {
        if (null == instance) {
            instance = new LXCacheMember(mContext);
        }
        return instance;
    }

    /**
     * Absent keys fall back to empty strings and zeros, so a first launch reads as logged out,
     * with no VIP and ads off.
     */
    private LXCacheMember(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XXTOKEN",
                Context.MODE_PRIVATE);
        this.id = preferences.getString("id", "");
        this.mobile = preferences.getString("mobile", "");
        this.nickname = preferences.getString("nickname", "");
        this.sex = preferences.getInt("sex", 0);
        this.headimg = preferences.getString("headimg", "");
        this.token = preferences.getString("token", "");
        this.iswechat = preferences.getInt("iswechat", 0);
        this.wechatnickname = preferences.getString("wechatnickname", "");
        this.wechatheadimg = preferences.getString("wechatheadimg", "");
        this.isqq = preferences.getInt("isqq", 0);
        this.qqnickname = preferences.getString("qqnickname", "");
        this.qqheadimg = preferences.getString("qqheadimg", "");
        // SharedPreferences.getInt throws ClassCastException when the key holds a value of another
        // type; the catch then leaves vip at 0.
        try {
            this.vip = preferences.getInt("vip", 0);
        } catch (Exception e) {
        }

        this.vipdate = preferences.getString("vipdate", "");
        this.rilistart = preferences.getInt("rilistart", 0);
        this.issound = preferences.getInt("issound", 0);
        this.shareandroid = preferences.getInt("shareandroid", 0);
        this.isshowad = preferences.getInt("isshowad", 0);
    }

    /**
     * Writes every field in one editor and commits synchronously, so a successful save mirrors the
     * whole instance. Any exception is swallowed and nothing is written.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("XXTOKEN",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("id", instance.id);
            editor.putString("mobile", instance.mobile);
            editor.putString("nickname", instance.nickname);
            editor.putInt("sex", instance.sex);
            editor.putString("headimg", instance.headimg);
            editor.putString("token", instance.token);
            editor.putInt("iswechat", instance.iswechat);
            editor.putString("wechatnickname", instance.wechatnickname);
            editor.putString("wechatheadimg", instance.wechatheadimg);
            editor.putInt("isqq", instance.isqq);
            editor.putString("qqnickname", instance.qqnickname);
            editor.putString("qqheadimg", instance.qqheadimg);
            editor.putInt("vip", instance.vip);
            editor.putString("vipdate", instance.vipdate);
            editor.putInt("rilistart", instance.rilistart);
            editor.putInt("issound", instance.issound);
            editor.putInt("shareandroid", instance.shareandroid);
            editor.putInt("isshowad", instance.isshowad);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * 是否登录
     */
    public static boolean isLogin(Context context) {
        // Only the token decides this; id and VIP fields are not consulted.
        if (getInstance(context).token.equals("")) {
            return false;
        }
        return true;
    }

    /**
     * 获取昵称
     */
    public static String getNickname(Context context) {
        return getInstance(context).nickname;
    }

    /**
     * 保存昵称
     */
    public static void setNickname(Context context, String nickname) {
        getInstance(context).nickname = nickname;
        LXCacheMember.Save(context);
    }

    /**
     * 获取性别
     */
    public static String getSex(Context context) {
        // Maps 1 and 2 to the Chinese words for male and female; 0 and any other value give the
        // word for unknown.
        int sex = getInstance(context).sex;
        if (sex == 1) {
            return "男";
        } else if (sex == 2) {
            return "女";
        }
        return "未知";
    }

    /**
     * 获取头像
     */
    public static String getHeadimg(Context context) {
        return getInstance(context).headimg;
    }

    /**
     * 保存头像
     */
    public static void setHeadimg(Context context, String headimg) {
        getInstance(context).headimg = headimg;
        LXCacheMember.Save(context);
    }

    /**
     * 是否为VIP
     *
     * @param context
     * @return true是，false否
     */
    public static boolean isVip(Context context) {
        // A cached VIP value is ignored once the token is empty.
        if (!isLogin(context)) return false;
        if (getInstance(context).vip == 1 || getInstance(context).vip == 100) {
            return true;
        }
        return false;
    }

    public static String getVipdate(Context context) {
        return getInstance(context).vipdate;
    }

    /**
     * 获取用户Token
     */
    public static String getToken(Context context) {
        return getInstance(context).token;
    }

    /**
     * 获取用户ID
     */
    public static String getMemberid(Context context) {
        return getInstance(context).id;
    }

    /**
     * 是否显示广告
     */
    public static boolean isshowad(Context context) {
        // Ads are shown only to a logged-in, non-VIP user whose isshowad flag is exactly 1. The
        // checks run in that order and stop at the first false.
        if (!isLogin(context)) return false;
        if (isVip(context)) return false;
        if (getInstance(context).isshowad != 1) return false;
        return true;
    }

    /**
     * 获取全局唯一ID
     */
    public static String getGuid(Context context) {
        // Joins the member id, the current time and a random number from 0 to 99998. With the
        // pattern SSSSSS the millisecond is zero-padded to six digits, so 7 ms appears as 000007.
        // With no member id the value begins with the time.
        String guid = getMemberid(context) + new SimpleDateFormat("yyyyMMddHHmmssSSSSSS").format(new Date(System.currentTimeMillis()))
                + new Random().nextInt(99999);
        return guid;
    }

    public static int getRili(Context context) {
        return getInstance(context).rilistart;
    }

    public static void setRili(Context context, int rilistart) {
        getInstance(context).rilistart = rilistart;
        LXCacheMember.Save(context);
    }

    public static int getSound(Context context) {
        return getInstance(context).issound;
    }

    public static void setSound(Context context, int issound) {
        getInstance(context).issound = issound;
        LXCacheMember.Save(context);
    }

    public static void setInfo(JSONObject userinfo) {
        // Keys are read in order. A missing key or wrong type throws, and the catch swallows it:
        // fields already assigned keep their new values, while later ones keep their old ones.
        try {
            instance.id = userinfo.getString("id");
            instance.nickname = userinfo.getString("nickname");
            // org.json returns a JSON null from getString as the text null. That text, in any
            // letter case, is turned into an empty string, which keeps the token check in isLogin
            // working.
            if (instance.nickname.toLowerCase().equals("null")) instance.nickname = "";
            instance.sex = userinfo.getInt("sex");
            instance.mobile = userinfo.getString("mobile");
            if (instance.mobile.toLowerCase().equals("null")) instance.mobile = "";
            instance.headimg = userinfo.getString("headimg");
            if (instance.headimg.toLowerCase().equals("null")) instance.headimg = "";
            instance.token = userinfo.getString("token");
            if (instance.token.toLowerCase().equals("null")) instance.token = "";
            // ShopConfig is updated here, before the remaining keys, so a later parse failure
            // still leaves it in step with the id and token.
            ShopConfig.memberid = instance.id;
            ShopConfig.token = instance.token;

            instance.iswechat = userinfo.getInt("iswechat");
            instance.wechatnickname = userinfo.getString("wechatnickname");
            if (instance.wechatnickname.toLowerCase().equals("null"))
                instance.wechatnickname = "";
            instance.wechatheadimg = userinfo.getString("wechatheadimg");
            if (instance.wechatheadimg.toLowerCase().equals("null"))
                instance.wechatheadimg = "";

            instance.isqq = userinfo.getInt("isqq");
            instance.qqnickname = userinfo.getString("qqnickname");
            if (instance.qqnickname.toLowerCase().equals("null")) instance.qqnickname = "";
            instance.qqheadimg = userinfo.getString("qqheadimg");
            if (instance.qqheadimg.toLowerCase().equals("null")) instance.qqheadimg = "";

            instance.vip = userinfo.getInt("vip");
            //格式 yyyy-MM-ddTHH:mm:ss，截取为 yyyy-MM-dd HH:mm:ss
            instance.vipdate = userinfo.getString("vipdate").replace("T", " ");
            if (instance.vipdate.toLowerCase().equals("null")) instance.vipdate = "";
            // After T becomes a space, anything past 19 characters (the length of yyyy-MM-dd
            // HH:mm:ss), such as fractional seconds or a zone, is cut off.
            if (instance.vipdate.length() > 19) {
                instance.vipdate = instance.vipdate.substring(0, 19);
            }
            instance.issound = userinfo.getInt("issound");
            instance.rilistart = userinfo.getInt("rilistart");
            instance.shareandroid = userinfo.getInt("shareandroid");
            instance.isshowad = userinfo.getInt("isshowad");

            int showhouramountname = userinfo.getInt("isshowhouramountname");
            // Any nonzero value counts as true.
            LXCache.isshowhouramountname = showhouramountname == 0 ? false : true;

        } catch (Exception e) {
        }
    }
}
