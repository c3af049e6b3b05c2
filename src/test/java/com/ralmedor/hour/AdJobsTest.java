/*
 * Checks the ad paths of the main screen under Robolectric: the hot-start ad or splash restart
 * after a stay in the background, the Mine tab banner, and the native ad tied to the list tab's
 * edit flow. setUp clears the cached config instances and the static state of SplashAdPreloader.
 * adUser writes the user, consent and data before re-running the application's onCreate, so the
 * app starts from what the test wrote. idle advances the main looper's clock by a fixed number of
 * milliseconds; backgroundFor ages the recorded background time rather than waiting.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ads2.SplashAdPreloader;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.VipConfig;
import com.ralmedor.hour.Page.HotStartAdActivity;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.SplashActivity;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.mine.MineFragment;
import database.DatabaseHelper;

/** Ads on the main screen: hot-start ad after a stay in the background, the Mine tab banner, the list tab native ad; none for VIP users. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // The config singletons are set to null so that they are read again from preferences, and
        // the preloader's fields are cleared so that no splash ad or background time carries over
        // between tests.
        DataConfig.instance = null;
        NoLimitConfig.instance = null;
        VipConfig.instance = null;
        SplashAdPreloader.splashAd = null;
        SplashAdPreloader.loadingSplash = false;
        SplashAdPreloader.coldStartFailed = false;
        SplashAdPreloader.lastBackgroundTime = 0;
        LedgerStore.pendingDate = "";
    }

    /** A consenting, logged-in user with ads on, a book and a wage; vip as given (set by the test only). */
    private void adUser(int vip) {
        // Consent is saved as given, so the app may load ads for this user.
        app.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).edit().putBoolean("islimit", true).commit();
        TestSupport.savedUser("5", 1, vip);
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        ContentValues wage = new ContentValues();
        wage.put("id", "w-5");
        wage.put("memberid", "5");
        wage.put("bookid", "b-5");
        wage.put("sort", 0);
        wage.put("title", "白班");
        // A default wage row for the user's book; the list tab then has days with record buttons.
        wage.put("amount", 2000L);
        wage.put("isdef", 1);
        wage.put("addflag", 1);
        wage.put("editflag", 1);
        db.insert("amount", null, wage);
        db.close();
        // Runs the application's onCreate again after the preferences and rows are in place, so
        // startup reads this test's data.
        app.onCreate();
    }

    private void idle(long ms) {
        // Runs the tasks that fall due within the given milliseconds of looper time, including
        // delayed ones, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<MainActivity> openMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return main;
    }

    /** Sends the app to the background from the main screen and brings it back after the given seconds. */
    private void backgroundFor(ActivityController<MainActivity> main, long seconds) {
        main.pause().stop();
        // Stopping the main screen must record a nonzero background time for a non-VIP user;
        // vipSeesNoAds expects this value to stay 0.
        assertTrue("the background time is recorded", SplashAdPreloader.lastBackgroundTime > 0);
        idle(600);
        // Moves the recorded time back by the given amount, so on return the app sees that much
        // time passed; 40 leads to the hot-start ad and 60 to a restart from the splash screen.
        SplashAdPreloader.lastBackgroundTime -= seconds;
        // Drops earlier starts so that the checks see only what the return started.
        shadowOf(app).clearNextStartedActivities();
        main.start().resume();
        idle(100);
    }

    /** The record button of the first day the list tab shows (in the day's header, or its footer). */
    private View recordButtonOfADay(HourListFragment list) {
        ViewGroup rows = list.getView().findViewById(R.id.list_recycler_view);
        Rect seen = new Rect();
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.deal_time, R.id.add_time}) {
                View button = rows.getChildAt(i).findViewById(id);
                // A button counts only if it is shown and getGlobalVisibleRect reports some
                // visible part; the search goes row by row, checking deal_time before add_time in
                // each row.
                if (button != null && button.isShown() && button.getGlobalVisibleRect(seen)) {
                    return button;
                }
            }
        }
        throw new AssertionError("no day with a record button on the list tab");
    }

    /** Back after 40 s the hot-start ad page shows the ad and closes itself. */
    @Test
    public void shortBackgroundShowsHotStartAd() {
        adUser(0);
        backgroundFor(openMain(), 40);
        // The hot-start ad page is started from the application, so it is read from the
        // application's shadow; longBackgroundRestartsSplash reads the splash start from the
        // activity's shadow and expects nothing from the application.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the hot-start ad page is opened", next);
        assertEquals(HotStartAdActivity.class.getName(), next.getComponent().getClassName());

        HotStartAdActivity ad = Robolectric.buildActivity(HotStartAdActivity.class, next).setup().get();
        idle(150);
        // After 150 ms the ad view is in the container; after 100 ms more the page has finished
        // itself and the preloaded splash ad is released.
        assertEquals(1, ad.splashContainer.getChildCount());
        idle(100);
        assertTrue(ad.isFinishing());
        assertNull(SplashAdPreloader.splashAd);
    }

    /** Back after 60 s the app restarts from the splash screen instead. */
    @Test
    public void longBackgroundRestartsSplash() {
        adUser(0);
        ActivityController<MainActivity> main = openMain();
        backgroundFor(main, 60);
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The Mine tab gets the banner view added and shown. */
    @Test
    public void mineTabShowsBanner() {
        adUser(0);
        MainActivity main = openMain().get();
        TestSupport.tap(main.findViewById(R.id.tab_mine));
        idle(100);
        MineFragment mine = (MineFragment) main.currentFragment;
        // Exactly one child, a UnifiedBannerView, with the container visible; vipSeesNoAds expects
        // no child and GONE.
        assertEquals(1, mine.bannerContainer.getChildCount());
        assertTrue(mine.bannerContainer.getChildAt(0) instanceof UnifiedBannerView);
        assertEquals(View.VISIBLE, mine.bannerContainer.getVisibility());
    }

    /** Opening a day on the list tab loads a native express ad, which the after-save dialog shows. */
    @Test
    public void listLoadsNativeExpressAd() {
        adUser(0);
        MainActivity main = openMain().get();
        TestSupport.tap(main.findViewById(R.id.tab_list));
        TestSupport.settle();
        HourListFragment list = (HourListFragment) main.currentFragment;
        // Opening a day's record button loads the native ad at once, before anything is saved.
        TestSupport.tap(recordButtonOfADay(list));
        idle(100);
        assertNotNull(list.nativeAdView);

        // Picks an hour and a half-hour cell and confirms, which saves the record and brings up
        // the after-save dialog; the native ad view must then sit directly in that dialog's root
        // layout.
        TestSupport.tap(list.editDialog.findViewById(R.id.hourCell9));
        TestSupport.tap(list.editDialog.findViewById(R.id.halfHourCell1));
        TestSupport.tap(list.editDialog.findViewById(R.id.okLine));
        idle(100);
        assertNotNull("the after-save dialog is shown", list.subjectDialog);
        assertEquals(list.subjectDialog.rootLayout, list.nativeAdView.getParent());
    }

    /** A VIP user sees no banner, no native ad and no hot-start ad. */
    @Test
    public void vipSeesNoAds() {
        adUser(1);
        // For a VIP user the app's prompt check is already false before any screen opens.
        assertFalse(LedgerStore.shouldShowPrompt());
        ActivityController<MainActivity> controller = openMain();
        MainActivity main = controller.get();
        TestSupport.tap(main.findViewById(R.id.tab_mine));
        idle(100);
        MineFragment mine = (MineFragment) main.currentFragment;
        assertEquals(0, mine.bannerContainer.getChildCount());
        assertEquals(View.GONE, mine.bannerContainer.getVisibility());

        TestSupport.tap(main.findViewById(R.id.tab_list));
        TestSupport.settle();
        HourListFragment list = (HourListFragment) main.currentFragment;
        TestSupport.tap(recordButtonOfADay(list));
        idle(100);
        assertNotNull(list.editDialog);
        assertNull(list.nativeAdView);
        // The edit dialog is dismissed so that it is not left open when the app goes to the
        // background.
        list.editDialog.dismiss();

        controller.pause().stop();
        idle(600);
        // For a VIP user stopping records no background time. After only start, the application
        // starts nothing, so no hot-start ad page opens.
        assertEquals(0, SplashAdPreloader.lastBackgroundTime);
        shadowOf(app).clearNextStartedActivities();
        controller.start();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
