/*
 * Drives the app's start path under Robolectric. Each test first resets the cached configuration,
 * splash-ad and pending-date statics. It may then write consent or a saved user into preferences,
 * and re-runs MyApplication.onCreate so that state is read as on a cold start. splashToMain builds
 * SplashActivity, moves the main looper's clock forward, and builds MainActivity from the intent
 * the splash started, so its dialogs and fragments can be inspected. The tests check what the
 * screens show and which preference flags end up written.
 */
package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ads2.SplashAdPreloader;
import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.VipConfig;
import app.privacy.FirstLaunchPrivacyDialog;
import app.privacy.PrivacyDialog;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.SplashActivity;
import com.ralmedor.hour.Page.hour.HourFragment;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.page.dialog.AlertDialog;

/** Program start: splash, privacy consent, the four tabs, exit confirmation, saved user, splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Context ctx;

    @Before
    public void setUp() {
        // TestSupport.server() is called before any configuration is read or any screen is built.
        TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        // Static fields keep their values from one test to the next in the same runtime. Each
        // cached config, the splash ad, its loading flag and the pending date are therefore
        // cleared here, before the cold start re-reads them.
        DataConfig.instance = null;
        NoLimitConfig.instance = null;
        VipConfig.instance = null;
        SplashAdPreloader.splashAd = null;
        SplashAdPreloader.loadingSplash = false;
        LedgerStore.pendingDate = "";
    }

    /** Re-runs MyApplication.onCreate so it reads the preferences written by the test, as a cold start does. */
    private void coldStart() {
        ((MyApplication) ctx).onCreate();
    }

    /** Starts SplashActivity, lets its timers run and opens the activity it started. */
    private MainActivity splashToMain() {
        // setup() drives the splash through create, start and resume, so its timers are scheduled
        // before the clock is advanced.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 1500 ms of looper time outlasts the 1 s no-ad delay that noConsentNoAd brackets, so by
        // now the splash has started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself once it has started MainActivity.
        assertTrue(splash.get().isFinishing());
        // MainActivity is built from the splash's own intent, so anything the splash put into it
        // reaches the main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work posted during setup, such as showing the first-launch dialog, before the
        // caller inspects the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void consent() {
        // commit() writes synchronously, so a following coldStart already reads islimit as true
        // and no privacy dialog covers the screen.
        ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).edit().putBoolean("islimit", true).commit();
    }

    /** The first start shows the privacy dialog; agreeing records consent and leaves the main screen open. */
    @Test
    public void firstStartAgreeRecordsConsent() {
        coldStart();
        MainActivity main = splashToMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no choice stored, the newest dialog after the splash is the first-launch privacy
        // dialog.
        assertTrue(dialog instanceof FirstLaunchPrivacyDialog);
        assertTrue(dialog.isShowing());

        TestSupport.tap(dialog.findViewById(R.id.positive));

        assertTrue(ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).getBoolean("islimit", false));
        assertFalse(dialog.isShowing());
        // Agreeing also clears the activity's reference to the dialog.
        assertNull(main.agreementDialog);
        assertFalse(main.isFinishing());
    }

    /** Declining opens the second dialog, whose browse-only choice records islimitno but no consent. */
    @Test
    public void browseOnlyRecordsNoConsent() {
        coldStart();
        MainActivity main = splashToMain();
        FirstLaunchPrivacyDialog first = (FirstLaunchPrivacyDialog) ShadowDialog.getLatestDialog();
        // Declining the first dialog does not end the app; it opens a second dialog, which the
        // activity holds in dialogHelper.
        TestSupport.tap(first.findViewById(R.id.cancel));

        PrivacyDialog second = main.dialogHelper;
        assertNotNull(second);
        assertTrue(second.isShowing());
        TestSupport.tap(second.findViewById(R.id.btn_mini_program));

        // The browse-only choice writes islimitno in its own preference file and leaves islimit
        // unset.
        assertTrue(ctx.getSharedPreferences("XXDataConfigNo", Context.MODE_PRIVATE).getBoolean("islimitno", false));
        assertFalse(ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).getBoolean("islimit", false));
        assertFalse(second.isShowing());

        // Once a choice is stored the privacy dialog is not shown again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh MainActivity, built while islimitno is stored, creates no agreement dialog.
        assertNull(again.agreementDialog);
    }

    /** In the second dialog, refusing ends the app and records no choice. */
    @Test
    public void refusingTwiceEndsTheApp() {
        coldStart();
        MainActivity main = splashToMain();
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        PrivacyDialog second = main.dialogHelper;
        // The current security manager is saved so the finally block can restore it whatever the
        // tap does.
        SecurityManager before = System.getSecurityManager();
        // A one-element array lets the anonymous class record the status; -1 means System.exit was
        // never reached.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check is allowed, so only exit is intercepted.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing after the status is recorded stops System.exit from ending the test
                // JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            TestSupport.tap(second.findViewById(R.id.cancel));
        } catch (SecurityException expected) {
            // System.exit was called; the test JVM stays.
        } finally {
            System.setSecurityManager(before);
        }
        // Status 0 shows that the second refusal called System.exit(0).
        assertEquals(0, exitStatus[0]);
        assertFalse(second.isShowing());
        // dialogHelper is cleared as the app ends, and neither preference flag is written.
        assertNull(main.dialogHelper);
        assertFalse(ctx.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).getBoolean("islimit", false));
        assertFalse(ctx.getSharedPreferences("XXDataConfigNo", Context.MODE_PRIVATE).getBoolean("islimitno", false));
    }

    /** Each tab shows its fragment; back asks for confirmation before leaving. */
    @Test
    public void tabsAndExitConfirmation() {
        // Consent is stored before the cold start so no privacy dialog covers the tab bar.
        consent();
        coldStart();
        MainActivity main = splashToMain();
        assertTrue(main.currentFragment instanceof HourFragment);

        TestSupport.tap(main.findViewById(R.id.tab_list));
        assertTrue(main.currentFragment instanceof HourListFragment);
        // setUp resets pendingDate to empty, so the value "list" comes from this tap on the list
        // tab.
        assertEquals("list", LedgerStore.pendingDate);

        TestSupport.tap(main.findViewById(R.id.tab_statistics));
        assertTrue(main.currentFragment instanceof StatisticsFragment);

        TestSupport.tap(main.findViewById(R.id.tab_mine));
        assertTrue(main.currentFragment instanceof MineFragment);
        assertTrue(main.currentFragment.isVisible());

        TestSupport.tap(main.findViewById(R.id.tab_hour));
        assertTrue(main.currentFragment instanceof HourFragment);

        // Back only shows the confirmation; the activity finishes when the dialog's right button
        // is tapped.
        main.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof AlertDialog);
        assertEquals("您要退出APP吗？", ((AlertDialog) confirm).txtinfo.getText().toString());
        assertFalse(main.isFinishing());
        TestSupport.tap(((AlertDialog) confirm).btnright);
        assertTrue(main.isFinishing());
    }

    /** A start with a saved user restores that user and shows the user's book in the Mine header. */
    @Test
    public void savedUserBookInMineHeader() {
        consent();
        // The user is saved before coldStart so that MyApplication.onCreate restores the login.
        TestSupport.savedUser("7", 0, 0);
        coldStart();
        assertTrue(LedgerStore.isLoggedIn());

        MainActivity main = splashToMain();
        TestSupport.tap(main.findViewById(R.id.tab_mine));

        MineFragment mine = (MineFragment) main.currentFragment;
        assertEquals("工地账本", mine.bookNameView.getText().toString());
        assertEquals("小王", mine.nicknameView.getText().toString());
    }

    /** A consenting, logged-in, non-VIP cold start shows the splash ad, then opens the main screen. */
    @Test
    public void coldStartShowsSplashAd() {
        consent();
        TestSupport.savedUser("8", 1, 0);
        coldStart();
        // This user is saved with 1 rather than 0 as the second argument, and with it
        // shouldShowPrompt holds.
        assertTrue(LedgerStore.shouldShowPrompt());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity activity = splash.get();
        // At 500 ms no ad view is in the container yet. Another 3000 ms (3.5 s in all) is enough
        // for the ad view to be placed and the splash to move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, activity.adContainer.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("the ad view was placed in the container", 1, activity.adContainer.getChildCount());
        assertFalse(SplashAdPreloader.coldStartFailed);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** Without consent the splash shows no ad even for a logged-in user and opens the main screen after 1 s. */
    @Test
    public void noConsentNoAd() {
        // consent() is not called, so islimit stays false even though a user is saved.
        TestSupport.savedUser("9", 1, 0);
        coldStart();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // At 900 ms nothing has started, and by 1100 ms MainActivity has; the two checks bracket
        // the 1 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, splash.get().adContainer.getChildCount());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
