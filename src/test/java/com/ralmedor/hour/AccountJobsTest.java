package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.set.BindMobileActivity;
import com.ralmedor.hour.Page.mine.set.SafeActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import database.DatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/** Account jobs J32 J33 J34 J03 J42 J43 J44 through the login, user and security screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final int MOBILE_ROW = 2131296510;
    private static final int WECHAT_ROW = 2131296513;
    private static final int QQ_ROW = 2131296511;

    private HourServer server;
    private Context ctx;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        LedgerStore.currentUser = null;
        LedgerStore.cachedNote = "";
        LedgerStore.books.clear();
        DataConfig.getInstance(ctx).isLimit = false;
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
    }

    private SharedPreferences user() {
        return ctx.getSharedPreferences("XXTOKEN", 0);
    }

    private int count(String sql, String... args) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    private ActivityController<LoginActivity> login;

    private LoginActivity openLogin() {
        login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = login.get();
        a.findViewById(R.id.quickbut).performClick();
        return a;
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void clickDialogButton(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity smsLogin(String mobile) {
        LoginActivity a = openLogin();
        a.findViewById(MOBILE_ROW).performClick();
        type(a, R.id.et_mobile, mobile);
        a.findViewById(R.id.button_getcode).performClick();
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && a.wait1 > 0);
        type(a, R.id.et_code, server.codeFor(mobile));
        a.findViewById(R.id.button_login).performClick();
        TestSupport.idleUntil(a::isFinishing);
        return a;
    }

    private LoginActivity thirdLogin(int row) {
        LoginActivity a = openLogin();
        a.findViewById(row).performClick();
        TestSupport.idleUntil(a::isFinishing);
        return a;
    }

    @Test
    public void smsLoginStoresUserAndServerBooks() {
        String mobile = "13800001111";
        LoginActivity a = openLogin();
        a.findViewById(MOBILE_ROW).performClick();
        type(a, R.id.et_mobile, mobile);
        a.findViewById(R.id.button_getcode).performClick();
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && a.wait1 > 0);

        type(a, R.id.et_code, "0000");
        a.findViewById(R.id.button_login).performClick();
        TestSupport.idleUntil(() -> "验证码错误或已失效，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LedgerStore.isLoggedIn());
        assertFalse(a.isFinishing());

        type(a, R.id.et_code, server.codeFor(mobile));
        a.findViewById(R.id.button_login).performClick();
        TestSupport.idleUntil(a::isFinishing);

        assertEquals(mobile, user().getString("mobile", ""));
        assertFalse(user().getString("token", "").isEmpty());
        String id = user().getString("id", "");
        assertEquals(1, count("select count(*) from note where memberid=? and id=?", id, user().getString("bookid", "")));
        assertEquals("mobile", ctx.getSharedPreferences("AppParamSave", 0).getString("loginstyle", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatAndQqLogin() {
        thirdLogin(WECHAT_ROW);
        assertEquals(1, user().getInt("iswechat", 0));
        assertEquals("wechat", ctx.getSharedPreferences("AppParamSave", 0).getString("loginstyle", ""));
        String wechatId = user().getString("id", "");
        assertEquals(1, count("select count(*) from note where memberid=? and id=?", wechatId, user().getString("bookid", "")));

        LoginActivity qq = thirdLogin(QQ_ROW);
        assertEquals(1, user().getInt("isqq", 0));
        assertNotEquals(wechatId, user().getString("id", ""));
        assertEquals(1, count("select count(*) from note where memberid=? and id=?", user().getString("id", ""), user().getString("bookid", "")));
        assertEquals(MainActivity.class.getName(), shadowOf(qq).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browseOnlyAsksForConsentOnTheLoginPage() {
        NoLimitConfig.getInstance(ctx).isLimitNo = true;
        LoginActivity declined = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickDialogButton(declined.dialog, R.id.cancel);
        assertTrue(declined.isFinishing());
        assertFalse(DataConfig.isLimited(ctx));

        LoginActivity agreed = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickDialogButton(agreed.dialog, R.id.positive);
        assertNull(agreed.dialog);
        assertTrue(ctx.getSharedPreferences("XXDataConfig", 0).getBoolean("islimit", false));
        assertFalse(agreed.isFinishing());
    }

    @Test
    @Config(application = MyApplication.class)
    public void foregroundAutoLoginRefreshesUserAndBooks() {
        thirdLogin(WECHAT_ROW);
        login.pause().stop();
        String id = user().getString("id", "");
        String nickname = user().getString("nickname", "");
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        db.delete("note", null, null);
        db.close();
        LedgerStore.books.clear();
        LedgerStore.currentUser.nickname = "stale";
        LedgerStore.cachedNote = "";

        Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.idleUntil(() -> count("select count(*) from note where memberid=?", id) > 0);
        assertEquals(nickname, LedgerStore.currentUser.nickname);
        assertEquals(LedgerStore.currentUser.bookId, LedgerStore.cachedNote);
    }

    @Test
    public void logoutUploadsUnsyncedBookFirst() {
        thirdLogin(WECHAT_ROW);
        String id = user().getString("id", "");
        ContentValues book = new ContentValues();
        book.put("id", "Nlocalbook");
        book.put("memberid", id);
        book.put("booktype", 1);
        book.put("title", "local");
        book.put("isbase", 0);
        book.put("showtype", 0);
        book.put("startday", 1);
        book.put("defh", 8);
        book.put("defm", 0);
        book.put("defshift", 1);
        book.put("status", 1);
        book.put("sort", 2);
        book.put("addflag", 0);
        book.put("editflag", 0);
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        db.insert("note", null, book);
        db.close();

        UserActivity u = Robolectric.buildActivity(UserActivity.class).setup().get();
        u.findViewById(R.id.save_button).performClick();
        clickDialogButton(u.progressDialog, R.id.btnright);
        clickDialogButton(u.progressDialog, R.id.btnright);
        TestSupport.idleUntil(u::isFinishing);
        assertEquals("", user().getString("token", ""));
        assertFalse(LedgerStore.isLoggedIn());
        assertEquals(0, count("select count(*) from note"));

        thirdLogin(WECHAT_ROW);
        assertEquals(id, user().getString("id", ""));
        assertEquals(1, count("select count(*) from note where id='Nlocalbook'"));
    }

    @Test
    public void cancelAccountAfterFourConfirmations() {
        thirdLogin(WECHAT_ROW);
        String id = user().getString("id", "");
        UserActivity u = Robolectric.buildActivity(UserActivity.class).setup().get();
        u.findViewById(R.id.btn_right).performClick();
        for (int i = 0; i < 3; i++) {
            clickDialogButton(u.progressDialog, R.id.btnright);
        }
        assertTrue(LedgerStore.isLoggedIn());
        clickDialogButton(u.progressDialog, R.id.btnright);
        TestSupport.idleUntil(u::isFinishing);
        assertEquals("", user().getString("id", ""));
        assertEquals(0, count("select count(*) from note"));
        assertTrue(NoLimitConfig.getInstance(ctx).isLimitNo);

        thirdLogin(WECHAT_ROW);
        assertNotEquals(id, user().getString("id", ""));
    }

    @Test
    public void bindMobileAndAlreadyBoundAnswers() {
        smsLogin("13900002222");
        thirdLogin(WECHAT_ROW);
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        shadowOf(safe).clearNextStartedActivities();
        safe.findViewById(R.id.auth_mobile_btn).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals(BindMobileActivity.class.getName(), open.getComponent().getClassName());

        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, open).setup().get();
        type(bind, R.id.bindmobile_mobile, "13900002222");
        type(bind, R.id.bindmobile_code, "1234");
        bind.findViewById(R.id.bindmobile_bindmobile).performClick();
        TestSupport.idleUntil(() -> "该手机号已被其他账户绑定".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = "13900003333";
        type(bind, R.id.bindmobile_mobile, mobile);
        bind.findViewById(R.id.bindmobile_sendcode).performClick();
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && bind.countdown > 0);
        type(bind, R.id.bindmobile_code, server.codeFor(mobile));
        bind.findViewById(R.id.bindmobile_bindmobile).performClick();
        TestSupport.idleUntil(bind::isFinishing);
        assertEquals(mobile, user().getString("mobile", ""));
        shadowOf(safe).clearNextStartedActivities();
        safe.findViewById(R.id.auth_mobile_btn).performClick();
        assertNull(shadowOf(safe).getNextStartedActivity());

        smsLogin("13900002222");
        SafeActivity other = Robolectric.buildActivity(SafeActivity.class).setup().get();
        other.findViewById(R.id.auth_wecaht_btn).performClick();
        TestSupport.idleUntil(() -> "此微信号已被其他账户绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user().getInt("iswechat", 0));
    }
}
