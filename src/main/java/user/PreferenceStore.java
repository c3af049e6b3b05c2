package user;

import android.content.Context;
import android.content.SharedPreferences;

import app.ledger.LedgerStore;

import org.json.JSONObject;

/**
 * Keeps LedgerStore.currentUser in the "XXTOKEN" preferences, the file MyApplication reads the
 * user back from at start-up.
 */
public final class PreferenceStore {

    /**
     * Writes every field of LedgerStore.currentUser with a synchronous commit. Nothing is written
     * while no user is loaded.
     */
    public static void save(Context context) {
        UserInfo user = LedgerStore.currentUser;
        if (user == null) return;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).edit();
            editor.putString("id", user.id);
            editor.putString("mobile", user.mobile);
            editor.putString("nickname", user.nickname);
            editor.putString("headimg", user.headImg);
            editor.putInt("sex", user.sex);
            editor.putString("token", user.token);
            editor.putInt("iswechat", user.isWechat);
            editor.putString("wechatnickname", user.wechatNickname);
            editor.putString("wechatheadimg", user.wechatHeadImg);
            editor.putInt("isqq", user.isQq);
            editor.putString("qqnickname", user.qqNickname);
            editor.putString("qqheadimg", user.qqHeadImg);
            editor.putInt("vip", user.vip);
            editor.putString("vipdate", user.vipDate);
            editor.putInt("musicflag", user.musicFlag);
            editor.putInt("simplifyflag", user.simplifyFlag);
            editor.putInt("isshowad", user.isShowAd);
            editor.putString("bookid", user.bookId);
            editor.putString("userguid", user.userGuid);
            editor.commit();
        } catch (Exception e) {
        }
    }

    public static void saveUserInfo(Context context) {
        save(context);
    }

    public static void saveUser(Context context) {
        save(context);
    }

    /**
     * Reads the saved user from disk. Missing keys give "" or 0, so an empty file reads as a
     * signed-out user with id "".
     */
    public static UserInfo getUserInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE);
        UserInfo user = new UserInfo();
        user.id = preferences.getString("id", "");
        user.mobile = preferences.getString("mobile", "");
        user.nickname = preferences.getString("nickname", "");
        user.headImg = preferences.getString("headimg", "");
        user.sex = preferences.getInt("sex", 0);
        user.token = preferences.getString("token", "");
        user.isWechat = preferences.getInt("iswechat", 0);
        user.wechatNickname = preferences.getString("wechatnickname", "");
        user.wechatHeadImg = preferences.getString("wechatheadimg", "");
        user.isQq = preferences.getInt("isqq", 0);
        user.qqNickname = preferences.getString("qqnickname", "");
        user.qqHeadImg = preferences.getString("qqheadimg", "");
        user.vip = preferences.getInt("vip", 0);
        user.vipDate = preferences.getString("vipdate", "");
        user.musicFlag = preferences.getInt("musicflag", 0);
        user.simplifyFlag = preferences.getInt("simplifyflag", 0);
        user.isShowAd = preferences.getInt("isshowad", 0);
        user.bookId = preferences.getString("bookid", "");
        user.userGuid = preferences.getString("userguid", "");
        return user;
    }

    /**
     * Replaces the current user with the member data the server sent. Only memory changes; save
     * writes it to disk.
     */
    public static void updateMember(JSONObject data) {
        LedgerStore.currentUser = UserInfo.fromJson(data);
    }

    /**
     * Signing out: empties the whole "XXTOKEN" file.
     */
    public static void clear(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
        }
    }
}
