package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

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
import com.ralmedor.hour.Page.mine.about.AboutActivity;
import database.DatabaseHelper;

/** Ads: hot-start ad after a stay in the background, page banners, native express ad; none for VIP users. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        DataConfig.instance = null;
        NoLimitConfig.instance = null;
        VipConfig.instance = null;
        SplashAdPreloader.splashAd = null;
        SplashAdPreloader.loadingSplash = false;
        SplashAdPreloader.coldStartFailed = false;
        SplashAdPreloader.lastBackgroundTime = 0;
        LedgerStore.pendingDate = "";
    }

    /** A consenting, logged-in user with ads on; vip as given (set by the test only). */
    private void adUser(int vip) {
        app.getSharedPreferences("XXDataConfig", 0).edit().putBoolean("islimit", true).commit();
        app.getSharedPreferences("XXTOKEN", 0).edit()
                .putString("id", "5").putString("token", "tok-5").putString("nickname", "小李")
                .putString("bookid", "b-5").putString("userguid", "g-5")
                .putInt("isshowad", 1).putInt("vip", vip).commit();
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("id", "b-5");
        v.put("memberid", "5");
        v.put("booktype", 0);
        v.put("title", "工地账本");
        v.put("isbase", 1);
        v.put("showtype", 0);
        v.put("startday", 1);
        v.put("status", 0);
        v.put("defh", 8);
        v.put("defm", 0);
        v.put("defshift", 0);
        v.put("sort", 0);
        v.put("addflag", 1);
        v.put("editflag", 1);
        db.insert("note", null, v);
        db.close();
        ((MyApplication) app).onCreate();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens a page, sends the app to the background and back after the given seconds. */
    private ActivityController<AboutActivity> backgroundFor(long seconds) {
        ActivityController<AboutActivity> page = Robolectric.buildActivity(AboutActivity.class).setup();
        idle(100);
        page.pause().stop();
        assertTrue("the background time is recorded", SplashAdPreloader.lastBackgroundTime > 0);
        idle(600);
        SplashAdPreloader.lastBackgroundTime -= seconds;
        shadowOf(app).clearNextStartedActivities();
        page.start().resume();
        idle(100);
        return page;
    }

    /** J04: back after 40 s the hot-start ad page shows the ad and closes itself. */
    @Test
    public void shortBackgroundShowsHotStartAd() {
        adUser(0);
        backgroundFor(40);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the hot-start ad page is opened", next);
        assertEquals(HotStartAdActivity.class.getName(), next.getComponent().getClassName());

        HotStartAdActivity ad = Robolectric.buildActivity(HotStartAdActivity.class, next).setup().get();
        idle(150);
        assertEquals(1, ad.splashContainer.getChildCount());
        idle(100);
        assertTrue(ad.isFinishing());
        assertNull(SplashAdPreloader.splashAd);
    }

    /** J04: back after 60 s the app restarts from the splash screen instead. */
    @Test
    public void longBackgroundRestartsSplash() {
        adUser(0);
        ActivityController<AboutActivity> page = backgroundFor(60);
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J05: a page with a banner container gets the banner view added and shown. */
    @Test
    public void pageShowsBanner() {
        adUser(0);
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle(100);
        assertEquals(1, page.bannerContainer.getChildCount());
        assertTrue(page.bannerContainer.getChildAt(0) instanceof UnifiedBannerView);
        assertEquals(View.VISIBLE, page.bannerContainer.getVisibility());
    }

    /** J06: opening a day on the list tab loads a native express ad, which the after-save dialog shows. */
    @Test
    public void listLoadsNativeExpressAd() {
        adUser(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_list).performClick();
        idle(100);
        HourListFragment list = (HourListFragment) main.currentFragment;
        list.adapter.listener.onDayClicked("2026-12-17");
        idle(100);
        assertNotNull(list.nativeAdView);

        list.editDialog.resultListener.onSuccess("save");
        idle(100);
        assertEquals(list.subjectDialog.rootLayout, list.nativeAdView.getParent());
    }

    /** A VIP user sees no banner, no native ad and no hot-start ad. */
    @Test
    public void vipSeesNoAds() {
        adUser(1);
        assertFalse(LedgerStore.shouldShowPrompt());
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AboutActivity page = controller.get();
        idle(100);
        assertEquals(0, page.bannerContainer.getChildCount());
        assertEquals(View.GONE, page.bannerContainer.getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_list).performClick();
        idle(100);
        HourListFragment list = (HourListFragment) main.currentFragment;
        HourListFragment.syncIfNeeded(list);
        idle(100);
        assertNull(list.nativeAdView);

        controller.pause().stop();
        idle(600);
        assertEquals(0, SplashAdPreloader.lastBackgroundTime);
        shadowOf(app).clearNextStartedActivities();
        controller.start();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
