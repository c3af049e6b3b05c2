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
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import server.HourServer;

/** VIP purchase J49, share J52, rate J53 and WeChat customer service J54. */
@RunWith(RobolectricTestRunner.class)
public class VipShareJobsTest {
    private static final int WECHAT_ROW = 2131296513;

    private HourServer server;
    private Context ctx;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ctx = RuntimeEnvironment.getApplication();
        LedgerStore.currentUser = null;
        LedgerStore.books.clear();
        DataConfig.getInstance(ctx).isLimit = true;
        NoLimitConfig.getInstance(ctx).isLimitNo = false;
        ShadowLog.clear();
        ShareSDK.shared.clear();
    }

    private void wechatLogin() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.quickbut).performClick();
        a.findViewById(WECHAT_ROW).performClick();
        TestSupport.idleUntil(a::isFinishing);
    }

    /** Created, started and resumed, not made visible: the hour tab's refresh layout stays unattached. */
    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().get();
    }

    private static MineFragment openMine() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.mineFragment;
    }

    @Test
    public void vipOrderIsCreatedSentToWechatAndStaysUnpaid() {
        wechatLogin();
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        a.findViewById(R.id.submit_button).performClick();
        TestSupport.idleUntil(() -> !a.orderId.isEmpty());

        assertTrue(a.orderId.startsWith("P"));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains("sendReq")));
        assertNotNull(a.progressDialog);

        a.progressDialog.btnright.performClick();
        TestSupport.idleUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LedgerStore.isSuperUser());
        assertEquals(0, ctx.getSharedPreferences("XXTOKEN", 0).getInt("vip", 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void weeklyOfferOnResumeOnlyForNonVip() {
        wechatLogin();
        VipConfig.getInstance(ctx).vipDialogTime = "";
        LedgerStore.currentUser.vip = 1;
        MainActivity vip = openMain();
        assertFalse(LedgerStore.shouldShowPrompt());
        assertNull(vip.vipDialog);

        LedgerStore.currentUser.vip = 0;
        MainActivity plain = openMain();
        assertNotNull(plain.vipDialog);
        assertTrue(plain.vipDialog.isShowing());
    }

    @Test
    public void mineShareOptionSharesToEachPlatform() {
        MineFragment mine = openMine();
        mine.getView().findViewById(R.id.aboutLayout).performClick();
        assertTrue(mine.shareDialog.isShowing());
        for (int row : new int[] {2131298175, 2131297280, 2131298176, 2131297281}) {
            mine.shareDialog.findViewById(row).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("Wechat", "QQ", "WechatMoments", "QZone"), ShareSDK.shared);
    }

    @Test
    public void rateAndCustomerServiceFromMinePage() {
        View page = openMine().getView();

        page.findViewById(R.id.iconAbout).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), market.getDataString());

        page.findViewById(R.id.importantNotice).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
