/*
 * Drives the account screens end to end under Robolectric against the fake server from
 * TestSupport. setUp resets the static login state in LedgerStore and the consent settings, then
 * builds MainActivity. Robolectric only records the intents the app starts, so open taps a
 * control, checks which screen was requested, and builds that screen itself; closed later destroys
 * any screen that finished itself. The helpers loginPage, smsLogin, thirdLogin and logout chain
 * these steps so that each test can log in, log out and switch accounts, then check the "XXTOKEN"
 * preferences and the note table.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.page.dialog.AlertDialog;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.mine.set.BindMobileActivity;
import com.ralmedor.hour.Page.mine.set.SafeActivity;
import com.ralmedor.hour.Page.mine.set.SettingActivity;
import com.ralmedor.hour.Page.mine.userinfo.UserActivity;
import database.DatabaseHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/**
 * Account jobs, reached from the Mine tab of MainActivity: the header opens
 * the login page (logged out) or the profile (logged in), the settings row leads to the security page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Fake backend; codeFor(mobile) returns the SMS code it issued for that number, or null until
     * a code has been requested.
     */
    private HourServer server;
    private Context ctx;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * Controllers of the screens built by open, keyed by the activity instance, so that closed can
     * drive the matching screen through pause, stop and destroy.
     */
    private final java.util.Map<Activity, ActivityController<?>> screens = new java.util.HashMap<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        // These are static fields, so they are cleared here; each test then starts logged out,
        // with no books and no cached note or pending date, whatever an earlier test left behind.
        LedgerStore.currentUser = null;
        LedgerStore.cachedNote = "";
        LedgerStore.books.clear();
        LedgerStore.pendingDate = "";
        // With isLimit saved as true and isLimitNo false, the login page opens without the consent
        // dialog that browseOnlyAsksForConsentOnTheLoginPage brings up by setting the opposite
        // values.
        DataConfig.getInstance(ctx).isLimit = true;
        DataConfig.save(ctx);
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Lets the work posted during MainActivity's startup finish before any test taps anything.
        TestSupport.settle();
    }

    private SharedPreferences user() {
        return ctx.getSharedPreferences("XXTOKEN", Context.MODE_PRIVATE);
    }

    /** A control of the Mine tab, opened if needed. */
    private View mine(int id) {
        // The tab is tapped only when another fragment is current, so repeated calls reuse the
        // Mine fragment that is already showing.
        if (!(main.currentFragment instanceof MineFragment)) {
            TestSupport.tap(main.findViewById(R.id.tab_mine));
        }
        return main.mineFragment.getView().findViewById(id);
    }

    /** Taps a control that starts a screen and starts that screen; a user waits more than the app's 1 s guard. */
    private <T extends Activity> T open(BasicActivity host, View control, Class<T> page) {
        // Clears the host's last-start time so that its guard does not drop a second start from
        // the same host made within the guard period; if that happened, no intent would be
        // recorded and the assertNotNull below would fail.
        host.lastStartTime = 0;
        // Empties the queue of started intents so that getNextStartedActivity can only return the
        // intent started by this tap.
        shadowOf(host).clearNextStartedActivities();
        TestSupport.tap(control);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull("a screen is started", next);
        assertEquals(page.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume on the recorded intent, so the new screen reads the
        // same extras the app put there.
        ActivityController<T> controller = Robolectric.buildActivity(page, next).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** A screen that finished itself goes away, as the system does with it. */
    private void closed(Activity screen) {
        // Waits until the screen has called finish. remove returns that screen's controller, so
        // the screen must have been opened through open; otherwise remove gives null and the
        // chained calls throw.
        TestSupport.idleUntil(screen::isFinishing);
        screens.remove(screen).pause().stop().destroy();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void confirm(AlertDialog dialog) {
        // The assertion makes a step fail at once if the app never showed the prompt, rather than
        // tapping a hidden button.
        assertTrue(dialog.isShowing());
        TestSupport.tap(dialog.btnright);
    }

    /** Logged out, the Mine header opens the login page; the agreement is ticked there. */
    private LoginActivity loginPage() {
        LoginActivity login = open(main, mine(R.id.headerZhk), LoginActivity.class);
        TestSupport.tap(login.findViewById(R.id.quickbut));
        // ispict is the page's agreement flag; tapping quickbut is expected to set it, which lets
        // the login rows go ahead without the agreement prompt.
        assertTrue(login.ispict);
        return login;
    }

    /** Logs out from the profile page; with data not yet uploaded the app asks a second time. */
    private void logout() {
        UserActivity profile = open(main, mine(R.id.headerZhk), UserActivity.class);
        TestSupport.tap(profile.findViewById(R.id.save_button));
        // The first confirmation goes to the profile's dialog. If progressDialog is still set
        // afterwards, the app has a second question to ask, the one about data not yet uploaded,
        // and that one is confirmed too.
        confirm(profile.progressDialog);
        if (profile.progressDialog != null) {
            confirm(profile.progressDialog);
        }
        closed(profile);
        // Runs after closed, so it checks the state once the profile screen has been destroyed.
        assertFalse(LedgerStore.isLoggedIn());
    }

    private LoginActivity smsLogin(String mobile) {
        LoginActivity a = loginPage();
        TestSupport.tap(a.findViewById(R.id.login_imgmobile));
        type(a, R.id.et_mobile, mobile);
        TestSupport.tap(a.findViewById(R.id.button_getcode));
        // Waits both for the server to issue the code and for the page's wait1 countdown to start,
        // so the code can be typed and the login tapped only after the send has gone through.
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && a.wait1 > 0);
        type(a, R.id.et_code, server.codeFor(mobile));
        TestSupport.tap(a.findViewById(R.id.button_login));
        // A successful login finishes the page; closed destroys it so that the next open starts
        // from the main screen.
        closed(a);
        return a;
    }

    private LoginActivity thirdLogin(int row) {
        LoginActivity a = loginPage();
        TestSupport.tap(a.findViewById(row));
        closed(a);
        // Lets the work that follows the login, such as storing the server's books, finish before
        // the caller checks the database.
        TestSupport.settle();
        return a;
    }

    @Test
    public void smsLoginStoresUserAndServerBooks() {
        String mobile = "13800001111";
        LoginActivity a = loginPage();
        TestSupport.tap(a.findViewById(R.id.login_imgmobile));
        type(a, R.id.et_mobile, mobile);
        TestSupport.tap(a.findViewById(R.id.button_getcode));
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && a.wait1 > 0);

        // "0000" is taken to be a wrong code; the expected toast is the app's
        // wrong-or-expired-code message, and the page must stay open and logged out.
        type(a, R.id.et_code, "0000");
        TestSupport.tap(a.findViewById(R.id.button_login));
        TestSupport.idleUntil(() -> "验证码错误或已失效，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LedgerStore.isLoggedIn());
        assertFalse(a.isFinishing());

        type(a, R.id.et_code, server.codeFor(mobile));
        TestSupport.tap(a.findViewById(R.id.button_login));
        TestSupport.idleUntil(a::isFinishing);

        assertEquals(mobile, user().getString("mobile", ""));
        assertFalse(user().getString("token", "").isEmpty());
        String id = user().getString("id", "");
        // Exactly one row in the note table must match both the member id and the book id of the
        // saved user, which shows that the server's book was stored locally for that user.
        assertEquals(1, TestSupport.count("select count(*) from note where memberid=? and id=?", id, user().getString("bookid", "")));
        assertEquals("mobile", ctx.getSharedPreferences("AppParamSave", Context.MODE_PRIVATE).getString("loginstyle", ""));
        // After a login the page starts MainActivity as it finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatAndQqLogin() {
        thirdLogin(R.id.imgwechat);
        // A WeChat login saves iswechat as 1 and loginstyle as "wechat", and brings down the
        // account's book just as the SMS login does.
        assertEquals(1, user().getInt("iswechat", 0));
        assertEquals("wechat", ctx.getSharedPreferences("AppParamSave", Context.MODE_PRIVATE).getString("loginstyle", ""));
        String wechatId = user().getString("id", "");
        assertEquals(1, TestSupport.count("select count(*) from note where memberid=? and id=?", wechatId, user().getString("bookid", "")));

        logout();

        LoginActivity qq = thirdLogin(R.id.imgqq);
        assertEquals(1, user().getInt("isqq", 0));
        // A QQ login after logging out must give a different member id from the WeChat account,
        // and that account's own book must be stored.
        assertNotEquals(wechatId, user().getString("id", ""));
        assertEquals(1, TestSupport.count("select count(*) from note where memberid=? and id=?", user().getString("id", ""), user().getString("bookid", "")));
        assertEquals(MainActivity.class.getName(), shadowOf(qq).getNextStartedActivity().getComponent().getClassName());
    }

    /** Without the agreement ticked, a login row asks for it first; agreeing there ticks it and logs in. */
    @Test
    public void loginAsksForTheAgreementFirst() {
        // The page is opened directly, not through loginPage, so the agreement is still unticked.
        LoginActivity a = open(main, mine(R.id.headerZhk), LoginActivity.class);
        TestSupport.tap(a.findViewById(R.id.txtwechat));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录需要同意用户协议与隐私协议", prompt.txtinfo.getText().toString());
        // Declining closes the prompt and leaves the flag unset and the user logged out.
        TestSupport.tap(prompt.findViewById(R.id.btnleft));
        assertFalse(prompt.isShowing());
        assertFalse(a.ispict);
        assertFalse(LedgerStore.isLoggedIn());

        TestSupport.tap(a.findViewById(R.id.txtwechat));
        // Confirming the same prompt ticks the agreement and continues straight into the WeChat
        // login, with no second tap on the row.
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(a.ispict);
        TestSupport.idleUntil(a::isFinishing);
        assertEquals(1, user().getInt("iswechat", 0));
    }

    @Test
    public void browseOnlyAsksForConsentOnTheLoginPage() {
        // isLimit false together with isLimitNo true makes the login page open with its consent
        // dialog.
        DataConfig.getInstance(ctx).isLimit = false;
        DataConfig.save(ctx);
        NoLimitConfig.getInstance(ctx).isLimitNo = true;
        LoginActivity declined = open(main, mine(R.id.headerZhk), LoginActivity.class);
        // Cancelling consent finishes the page and leaves the limit unset.
        TestSupport.tap(declined.dialog.findViewById(R.id.cancel));
        assertTrue(declined.isFinishing());
        assertFalse(DataConfig.isLimited(ctx));

        LoginActivity agreed = open(main, mine(R.id.headerZhk), LoginActivity.class);
        // Accepting clears the page's dialog field, saves islimit true in "XXDataConfig", and
        // keeps the page open for the login.
        TestSupport.tap(agreed.dialog.findViewById(R.id.positive));
        assertNull(agreed.dialog);
        assertTrue(ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).getBoolean("islimit", false));
        assertFalse(agreed.isFinishing());
    }

    /** Back in the foreground, the app logs in again by itself and restores the user and the server's books. */
    @Test
    public void foregroundAutoLoginRefreshesUserAndBooks() {
        thirdLogin(R.id.imgwechat);
        String id = user().getString("id", "");
        String nickname = user().getString("nickname", "");
        // Brings the Mine tab to the front so that its nickname view is on screen when the refresh
        // arrives.
        mine(R.id.headerZhk);
        mainController.pause().stop();
        // While the app is in the background, the local books, the in-memory book list, the
        // nickname and the cached note are all wiped or spoiled, so that only a fresh auto login
        // can put them back.
        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        db.delete("note", null, null);
        db.close();
        LedgerStore.books.clear();
        LedgerStore.currentUser.nickname = "stale";
        LedgerStore.cachedNote = "";

        mainController.start().resume();
        // Waits until the member's note rows return from the server, then lets the rest of the
        // refresh settle before checking the user fields and the Mine header.
        TestSupport.idleUntil(() -> TestSupport.count("select count(*) from note where memberid=?", id) > 0);
        TestSupport.settle();
        assertEquals(nickname, LedgerStore.currentUser.nickname);
        // After the refresh the cached note is the user's book id again.
        assertEquals(LedgerStore.currentUser.bookId, LedgerStore.cachedNote);
        assertEquals(nickname, main.mineFragment.nicknameView.getText().toString());
    }

    @Test
    public void logoutUploadsUnsyncedBookFirst() {
        thirdLogin(R.id.imgwechat);
        String id = user().getString("id", "");
        // A book inserted directly into the database for the logged-in member, under an id the
        // server has not sent. It reappears after the next login only if logout uploaded it.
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

        UserActivity u = open(main, mine(R.id.headerZhk), UserActivity.class);
        TestSupport.tap(u.findViewById(R.id.save_button));
        // Two confirmations are needed: the logout itself, and then the question about data not
        // yet uploaded.
        confirm(u.progressDialog);
        confirm(u.progressDialog);
        TestSupport.idleUntil(u::isFinishing);
        assertEquals("", user().getString("token", ""));
        assertFalse(LedgerStore.isLoggedIn());
        // Logout clears the token and every local note row, including the inserted book.
        assertEquals(0, TestSupport.count("select count(*) from note"));

        thirdLogin(R.id.imgwechat);
        // Logging in again with WeChat returns to the same member, and the book inserted earlier
        // comes back from the server.
        assertEquals(id, user().getString("id", ""));
        assertEquals(1, TestSupport.count("select count(*) from note where id='Nlocalbook'"));
    }

    @Test
    public void cancelAccountAfterFourConfirmations() {
        thirdLogin(R.id.imgwechat);
        String id = user().getString("id", "");
        UserActivity u = open(main, mine(R.id.headerZhk), UserActivity.class);
        TestSupport.tap(u.findViewById(R.id.btn_right));
        // The first three confirmations must leave the user logged in; only the fourth cancels the
        // account.
        for (int i = 0; i < 3; i++) {
            confirm(u.progressDialog);
        }
        assertTrue(LedgerStore.isLoggedIn());
        confirm(u.progressDialog);
        TestSupport.idleUntil(u::isFinishing);
        // Cancelling clears the saved id and every note row and sets isLimitNo. A later WeChat
        // login then gets a new member id, so the old account is gone on the server too.
        assertEquals("", user().getString("id", ""));
        assertEquals(0, TestSupport.count("select count(*) from note"));
        assertTrue(NoLimitConfig.getInstance(ctx).isLimitNo);

        thirdLogin(R.id.imgwechat);
        assertNotEquals(id, user().getString("id", ""));
    }

    /** Mine settings, then the security page: bind a mobile; a mobile or WeChat bound to another account is refused. */
    @Test
    public void bindMobileAndAlreadyBoundAnswers() {
        // Creates an account for the first number, then logs in with WeChat as a second account;
        // the binding below is tried from that second account.
        smsLogin("13900002222");
        logout();
        thirdLogin(R.id.imgwechat);

        // On the Mine tab, loginOutB is expected to open the settings screen, and from there
        // set_safe opens the security page.
        SettingActivity settings = open(main, mine(R.id.loginOutB), SettingActivity.class);
        SafeActivity safe = open(settings, settings.findViewById(R.id.set_safe), SafeActivity.class);
        BindMobileActivity bind = open(safe, safe.findViewById(R.id.auth_mobile_btn), BindMobileActivity.class);
        type(bind, R.id.bindmobile_mobile, "13900002222");
        type(bind, R.id.bindmobile_code, "1234");
        TestSupport.tap(bind.findViewById(R.id.bindmobile_bindmobile));
        // The refusal toast is expected even though no code was requested for this number, because
        // the number already belongs to the first account.
        TestSupport.idleUntil(() -> "该手机号已被其他账户绑定".equals(ShadowToast.getTextOfLatestToast()));

        String mobile = "13900003333";
        type(bind, R.id.bindmobile_mobile, mobile);
        TestSupport.tap(bind.findViewById(R.id.bindmobile_sendcode));
        // A number with no account is bound after a real code: the code is requested, the
        // countdown is waited for, and the issued code is typed.
        TestSupport.idleUntil(() -> server.codeFor(mobile) != null && bind.countdown > 0);
        type(bind, R.id.bindmobile_code, server.codeFor(mobile));
        TestSupport.tap(bind.findViewById(R.id.bindmobile_bindmobile));
        TestSupport.idleUntil(bind::isFinishing);
        assertEquals(mobile, user().getString("mobile", ""));
        // Resets the guard so that, if nothing starts, it is because of the bound mobile and not
        // because of the start guard.
        safe.lastStartTime = 0;
        TestSupport.tap(safe.findViewById(R.id.auth_mobile_btn));
        assertNull("a bound mobile opens no binding page", shadowOf(safe).getNextStartedActivity());

        logout();
        smsLogin("13900002222");
        SettingActivity otherSettings = open(main, mine(R.id.loginOutB), SettingActivity.class);
        SafeActivity other = open(otherSettings, otherSettings.findViewById(R.id.set_safe), SafeActivity.class);
        // Back on the first account, binding WeChat is refused because this WeChat already belongs
        // to the other account, and iswechat stays 0.
        TestSupport.tap(other.findViewById(R.id.auth_wecaht_btn));
        TestSupport.idleUntil(() -> "此微信号已被其他账户绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, user().getInt("iswechat", 0));
    }
}
