package adapter.gdt;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralmedor.baselib.utils.sizeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import app.evrino.EvriNoAddCallback;
import app.evrino.EvriNoRecord;
import app.ledger.LedgerStore;
import app.net.SharedHttpClient;
import app.queue.QueueCallback;
import app.queue.SyncQueue;

import com.ralmedor.hour.Page.exportstatistics.export.ExportActivity;
import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.book.BookEditActivity;
import com.ralmedor.hour.Page.mine.datalose.LoseActivity;
import com.ralmedor.hour.Page.mine.help.HelpActivity;
import com.ralmedor.hour.Page.mine.skin.SkinActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import com.ralmedor.hour.Page.mine.vip.VipActivity;
import com.ralmedor.hour.Page.mine.wage.WageActivity;
import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import l3.BudgetItem;
import l3.RecordAddRequest;

import net.jalvovia.RequestParams;

import network.MainThreadJsonCallback;

import user.UserInfo;

/**
 * Shared static helpers: the one HTTP entry point (form POST, JSON envelope
 * {status, message, data} delivered on the main thread), "yyyy-MM-dd" date maths, dp conversion,
 * the login and page openers, and the JSON parsers of the server's lists.
 */
public final class HttpClient {
    private static final String TAG = "HttpClient";

    /**
     * Base, exponent and modulus of the key material AdUtils derives.
     */
    public static final String modPowBase = "2";
    public static final String modPowExponent = "128";
    public static final String modPowModulus = "680564733841876926926749214863536422912";

    // ================= HTTP =================

    /**
     * Posts params as a form to url, with headers (either may be null). The parsed JSON object
     * goes to callback.onSuccess on the main thread; a transport failure, a blank body or a body
     * that is not JSON goes to onFailure. When the system property hour.baseUrl is set, its
     * scheme, host and port replace those of url and the path is kept.
     */
    public static void post(String url, RequestParams params, RequestParams headers, QueueCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request.Builder builder = new Request.Builder().url(resolveUrl(url)).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.urlParams.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        SharedHttpClient.client.newCall(builder.build()).enqueue(new MainThreadJsonCallback(new SyncQueue(callback)));
    }

    public static void send(String url, RequestParams params, RequestParams headers, QueueCallback callback) {
        post(url, params, headers, callback);
    }

    public static String resolveUrl(String url) {
        String base = System.getProperty("hour.baseUrl");
        if (base == null || base.trim().equals("")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl baseUrl = HttpUrl.parse(base.trim());
        if (target == null || baseUrl == null) {
            return url;
        }
        return target.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build().toString();
    }

    /**
     * Asks the server to send a login code by SMS to mobile.
     */
    public static void sendCode(String mobile, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        post("https://api.example/login/sendcode", params, null, callback);
    }

    /**
     * Signs in with a QQ (type 3) or WeChat (type 2) account; the reply carries the user object and
     * its book list like the mobile login.
     */
    public static void thirdPartyLogin(int type, String openId, String nickname, String headImg, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("logintype", String.valueOf(type));
        params.put("openid", openId);
        params.put("nickname", nickname);
        params.put("headimg", headImg);
        params.put("regdevice", "android");
        params.put("chinese", "1");
        post("https://api.example/login/loginthird", params, null, callback);
    }

    /**
     * Uploads a record that is not on the server yet, with its joined as-day string. Empty
     * optional values are sent as "AppDefaultValue", as the edit call does.
     */
    public static void uploadRecord(BudgetItem item, String addsubstr, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", item.id);
        params.put("memberid", item.memberId);
        params.put("bookid", item.bookId);
        params.put("date", item.date);
        params.put("type", String.valueOf(item.type));
        params.put("shift", String.valueOf(item.shift));
        params.put("h", String.valueOf(item.hour));
        params.put("m", String.valueOf(item.minute));
        params.put("wageid", item.wageId.equals("") ? "AppDefaultValue" : item.wageId);
        params.put("amount", String.valueOf(item.amount));
        params.put("remarks", item.remarks.equals("") ? "AppDefaultValue" : item.remarks);
        params.put("sort", String.valueOf(item.sort));
        params.put("addsubstr", addsubstr.equals("") ? "AppDefaultValue" : addsubstr);
        post("https://api.example/record/add", params, null, new RecordAddRequest(callback, params));
    }

    /**
     * Uploads a new every-day addition or deduction item.
     */
    public static void addRecord(EvriNoRecord record, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", record.id);
        params.put("memberid", record.memberId);
        params.put("bookid", record.bookId);
        params.put("year", String.valueOf(record.year));
        params.put("month", String.valueOf(record.month));
        params.put("sdate", record.sdate);
        params.put("title", record.title);
        params.put("type", String.valueOf(record.type));
        params.put("amount", String.valueOf(record.amount));
        params.put("isopen", String.valueOf(record.isOpen));
        params.put("sort", String.valueOf(record.sort));
        post("http://api.example/asdaybasic/add", params, null, new EvriNoAddCallback(callback, params));
    }

    // ================= Parsers =================

    public static UserInfo parseUser(JSONObject json) {
        return UserInfo.fromJson(json);
    }

    public static UserInfo parseUser(JSONObject json, Context context) {
        return parseUser(json);
    }

    /**
     * Reads the record list. A broken entry stops the list there; the entries read so far are
     * kept.
     */
    public static List<BudgetItem> parseRecords(JSONArray array) {
        List<BudgetItem> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                BudgetItem item = new BudgetItem();
                item.id = json.getString("id");
                item.memberId = json.getString("memberid");
                item.bookId = json.getString("bookid");
                item.date = json.getString("date");
                item.type = json.getInt("type");
                item.shift = json.getInt("shift");
                item.hour = json.getInt("h");
                item.minute = json.getInt("m");
                item.wageId = json.getString("wageid");
                item.amount = json.getLong("amount");
                item.remarks = json.getString("remarks");
                item.sort = json.getInt("sort");
                item.addFlag = 1;
                item.editFlag = 1;
                result.add(item);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Reads the every-day addition and deduction items (asdaybasiclist).
     */
    public static List<EvriNoRecord> parseDayBasicList(JSONArray array) {
        List<EvriNoRecord> result = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                EvriNoRecord record = new EvriNoRecord();
                record.id = json.getString("id");
                record.memberId = json.getString("memberid");
                record.bookId = json.getString("bookid");
                record.year = json.getInt("year");
                record.month = json.getInt("month");
                record.sdate = json.getString("sdate");
                record.title = json.getString("title");
                record.type = json.getInt("type");
                record.amount = json.getLong("amount");
                record.isOpen = json.getInt("isopen");
                record.sort = json.getInt("sort");
                record.addFlag = 1;
                record.editFlag = 1;
                result.add(record);
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    // ================= Dates ("yyyy-MM-dd") =================

    private static SimpleDateFormat dateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static String today() {
        return dateFormat().format(Calendar.getInstance().getTime());
    }

    public static String addDays(String date, int days) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFormat().parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat().format(calendar.getTime());
    }

    /**
     * A day past the end of the target month falls back to its last day (Jan 31 + 1 = Feb 28/29).
     */
    public static String addMonths(String date, int months) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateFormat().parse(date));
        calendar.add(Calendar.MONTH, months);
        return dateFormat().format(calendar.getTime());
    }

    /**
     * month is 1-12. Out-of-range values roll over, so day 0 is the last day of the month before.
     */
    public static String formatDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return dateFormat().format(calendar.getTime());
    }

    public static String buildDate(int year, int month, int day) {
        return formatDate(year, month, day);
    }

    /**
     * Monday is 1 and Sunday is 7. An unreadable date counts as today.
     */
    public static int getWeekday(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat().parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    // ================= Sizes =================

    public static int dp2px(Context context, int dp) {
        return sizeUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return sizeUtil.dip2px(context, dp);
    }

    // ================= Login and pages =================

    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void showLogin(Context context) {
        openLogin(context);
    }

    public static void requireLogin(Context context) {
        openLogin(context);
    }

    public static void showLoginPrompt(Context context) {
        openLogin(context);
    }

    public static void showTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private static void openIfLoggedIn(Context context, Class<?> page) {
        if (LedgerStore.isLoggedIn()) {
            context.startActivity(new Intent(context, page));
        } else {
            openLogin(context);
        }
    }

    /**
     * The book editor; an empty id adds a new book.
     */
    public static void openUrl(Context context, String bookId) {
        Intent intent = new Intent(context, BookEditActivity.class);
        intent.putExtra("id", bookId);
        context.startActivity(intent);
    }

    /**
     * The wage editor; an empty id adds a new wage.
     */
    public static void openWageEdit(Context context, String wageId) {
        Intent intent = new Intent(context, WageEditActivity.class);
        intent.putExtra("id", wageId);
        context.startActivity(intent);
    }

    public static void openOptionPage(Context context) {
        openIfLoggedIn(context, UserActivity.class);
    }

    public static void handleUserAction(Context context) {
        openIfLoggedIn(context, VipActivity.class);
    }

    public static void openInfoPage(Context context) {
        openIfLoggedIn(context, BookActivity.class);
    }

    public static void openDetailPage(Context context) {
        openIfLoggedIn(context, WageActivity.class);
    }

    /**
     * The VIP page for a signed-in user, the login page otherwise.
     */
    public static void openServicePage(Context context) {
        openIfLoggedIn(context, VipActivity.class);
    }

    public static void openContactPage(Context context) {
        openIfLoggedIn(context, LoseActivity.class);
    }

    public static void openMenuPage(Context context) {
        context.startActivity(new Intent(context, SkinActivity.class));
    }

    public static void openHelp(Context context) {
        context.startActivity(new Intent(context, HelpActivity.class));
    }

    public static void openExport(Context context) {
        openIfLoggedIn(context, ExportSetActivity.class);
    }

    public static void openStatistics(Context context) {
        openIfLoggedIn(context, StatisticsSetActivity.class);
    }

    /**
     * The export page; ExportGlobals must be filled before.
     */
    public static void openExportPage(Context context) {
        context.startActivity(new Intent(context, ExportActivity.class));
    }

    // ================= Misc =================

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
