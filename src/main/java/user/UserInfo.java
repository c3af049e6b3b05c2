/*
 * Holds the signed-in member's fields, each initialised to "" or 0, and builds one from the member
 * JSON the server returns. fromJson reads each key through text or optInt, so a key that is
 * absent, a JSON null, or the literal text "null" in any letter case becomes "" for strings, and a
 * missing number becomes 0. The only field fromJson does not fill is gender, which keeps its
 * default "". vipDate is reshaped into a date-time form that can be shown directly.
 */
package user;

import org.json.JSONObject;

/**
 * The signed-in member as LedgerStore.currentUser holds it. PreferenceStore keeps it in the
 * "XXTOKEN" preferences under the same keys as the member JSON the server returns.
 */
public final class UserInfo {
    public String id = "";
    public String mobile = "";
    public String nickname = "";
    public String headImg = "";
    public int sex;
    public String gender = "";
    public String token = "";

    public int isWechat;
    public String wechatNickname = "";
    public String wechatHeadImg = "";
    public int isQq;
    public String qqNickname = "";
    public String qqHeadImg = "";

    public int vip;
    public String vipDate = "";

    public int musicFlag;
    public int simplifyFlag;
    public int isShowAd;
    public String bookId = "";
    public String userGuid = "";
    public String code = "";
    public int bookListFlag;

    /**
     * Builds a user from a member JSON object. Missing keys and JSON nulls give "" or 0.
     */
    public static UserInfo fromJson(JSONObject data) {
        UserInfo user = new UserInfo();
        user.id = text(data, "id");
        user.mobile = text(data, "mobile");
        user.nickname = text(data, "nickname");
        user.headImg = text(data, "headimg");
        user.sex = data.optInt("sex", 0);
        user.token = text(data, "token");
        user.isWechat = data.optInt("iswechat", 0);
        user.wechatNickname = text(data, "wechatnickname");
        user.wechatHeadImg = text(data, "wechatheadimg");
        user.isQq = data.optInt("isqq", 0);
        user.qqNickname = text(data, "qqnickname");
        user.qqHeadImg = text(data, "qqheadimg");
        user.vip = data.optInt("vip", 0);
        // yyyy-MM-ddTHH:mm:ss is kept as yyyy-MM-dd HH:mm:ss
        user.vipDate = text(data, "vipdate").replace("T", " ");
        if (user.vipDate.length() > 19) {
            user.vipDate = user.vipDate.substring(0, 19);
        }
        user.musicFlag = data.optInt("musicflag", 0);
        user.simplifyFlag = data.optInt("simplifyflag", 0);
        user.isShowAd = data.optInt("isshowad", 0);
        user.bookId = text(data, "bookid");
        user.userGuid = text(data, "userguid");
        user.code = text(data, "code");
        user.bookListFlag = data.optInt("booklistflag", 0);
        return user;
    }

    /**
     * isNull is checked first because optString would turn a JSON null into text; a string value
     * of "null", "NULL" or "Null" is treated the same way and also gives "".
     */
    private static String text(JSONObject data, String key) {
        if (data.isNull(key)) return "";
        String value = data.optString(key, "");
        return value.toLowerCase().equals("null") ? "" : value;
    }
}
