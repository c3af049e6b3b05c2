package com.ralmedor.hour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.ledger.DataConfig;
import app.ledger.LedgerStore;
import app.ledger.NoLimitConfig;
import app.ledger.VipConfig;
import cn.sharesdk.framework.ShareSDK;
import com.ralmedor.hour.Page.MainActivity;
import com.ralmedor.hour.Page.login.LoginActivity;
import com.ralmedor.hour.Page.mine.MineFragment;
import com.ralmedor.hour.Page.mine.vip.VipActivity;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/** VIP purchase and the weekly VIP offer, share, rate and WeChat customer service, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class VipShareJobsTest {
    private HourServer server;
    private Context ctx;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        LedgerStore.currentUser = null;
        LedgerStore.books.clear();
        LedgerStore.pendingDate = "";
        // Both limit flags are put back to one fixed state, and DataConfig is saved, so a value
        // left by an earlier test doesn't carry over.
        DataConfig.getInstance(ctx).isLimit = true;
        DataConfig.save(ctx);
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        ShadowLog.clear();
        // ShareSDK.shared collects the platform names the share calls record; it starts empty so
        // the share test can compare the whole list.
        ShareSDK.shared.clear();
    }

    /** Precondition: a WeChat login on the login page. */
    private void wechatLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // imgwechat is tapped only after quickbut, and tap throws unless the view is shown, has a
        // size and lies on screen.
        TestSupport.tap(a.findViewById(R.id.quickbut));
        TestSupport.tap(a.findViewById(R.id.imgwechat));
        // Login counts as done once LoginActivity finishes; settle then waits out any request
        // still queued or running.
        TestSupport.idleUntil(a::isFinishing);
        TestSupport.settle();
    }

    private MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        return main;
    }

    /** Taps a control of the Mine tab, opening the tab if needed. */
    private void tapMine(int id) {
        if (!(main.currentFragment instanceof MineFragment)) {
            TestSupport.tap(main.findViewById(R.id.tab_mine));
        }
        // Zeroing lastStartTime and dropping earlier started intents means getNextStartedActivity
        // after the tap returns only what this tap started.
        main.lastStartTime = 0;
        shadowOf(main).clearNextStartedActivities();
        TestSupport.tap(main.mineFragment.getView().findViewById(id));
    }

    /** The VIP card of the Mine tab opens the VIP page; its order is created, sent to WeChat and stays unpaid. */
    @Test
    public void vipOrderIsCreatedSentToWechatAndStaysUnpaid() {
        wechatLogin();
        openMain();
        tapMine(R.id.balanceCard);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        VipActivity a = Robolectric.buildActivity(VipActivity.class, next).setup().get();

        TestSupport.tap(a.findViewById(R.id.layout_wechat));
        // The payment row is read back as selectedType: 1 after the WeChat row, 100 after the
        // Alipay row.
        assertEquals(1, a.selectedType);
        TestSupport.tap(a.findViewById(R.id.layout_alipay));
        assertEquals(100, a.selectedType);
        TestSupport.tap(a.findViewById(R.id.submit_button));
        TestSupport.idleUntil(() -> !a.orderId.isEmpty());

        assertTrue(a.orderId.startsWith("P"));
        // A log line containing sendReq is the sign the order was handed to the WeChat SDK.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("sendReq")));
        assertNotNull(a.progressDialog);

        TestSupport.tap(a.progressDialog.btnright);
        TestSupport.idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LedgerStore.isSuperUser());
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", 0).getInt("vip", 0));
        assertFalse(a.isFinishing());
    }

    /** The offer shows on the main screen for a non-VIP user once a week; its order stays unpaid; a VIP never sees it. */
    @Test
    public void weeklyOfferOnResumeOnlyForNonVip() {
        wechatLogin();
        // An empty vipDialogTime records no earlier showing, so only the vip value decides whether
        // the offer is due.
        VipConfig.getInstance(ctx).vipDialogTime = "";
        LedgerStore.currentUser.vip = 1;
        assertFalse(LedgerStore.shouldShowPrompt());
        assertNull(openMain().vipDialog);

        LedgerStore.currentUser.vip = 0;
        MainActivity plain = openMain();
        assertNotNull(plain.vipDialog);
        assertTrue(plain.vipDialog.isShowing());
        TestSupport.tap(plain.vipDialog.findViewById(R.id.wait_pay_button));
        TestSupport.idleUntil(() -> !plain.vipDialog.orderId.isEmpty());
        TestSupport.tap(plain.vipDialog.progressDialog.btnright);
        TestSupport.idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        vip.pay.WaitPayDialog offer = plain.vipDialog;
        TestSupport.tap(offer.findViewById(R.id.wait_pay_close));
        assertFalse(offer.isShowing());

        // A third main screen right after the offer was shown gets no dialog.
        assertNull("shown once a week", openMain().vipDialog);
    }

    @Test
    public void mineShareOptionSharesToEachPlatform() {
        openMain();
        // The share dialog is reopened only when it isn't showing, since a row tap may close it;
        // the row order must match the expected platform list below.
        for (int row : new int[] {R.id.wechatshare, R.id.qqshare, R.id.wechatsquareshare, R.id.qqsquareshare}) {
            MineFragment mine = main.mineFragment;
            if (mine == null || mine.shareDialog == null || !mine.shareDialog.isShowing()) {
                tapMine(R.id.aboutLayout);
            }
            assertTrue(main.mineFragment.shareDialog.isShowing());
            TestSupport.tap(main.mineFragment.shareDialog.findViewById(row));
        }
        assertEquals(Arrays.asList("Wechat", "QQ", "WechatMoments", "QZone"), ShareSDK.shared);
    }

    @Test
    public void rateAndCustomerServiceFromMinePage() {
        openMain();
        tapMine(R.id.iconAbout);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), market.getDataString());

        ShadowLog.clear();
        tapMine(R.id.importantNotice);
        assertTrue("customer service goes to WeChat",
                ShadowLog.getLogs().stream().anyMatch(l -> "MicroMsg.SDK.WXApiImplV10".equals(l.tag)));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With checkActivities(true), Robolectric throws when no activity answers the market
        // intent, which leads to the toast asked for next.
        shadowOf(main.getApplication()).checkActivities(true);
        tapMine(R.id.iconAbout);
        TestSupport.idleUntil(() -> "未找到应用市场，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
