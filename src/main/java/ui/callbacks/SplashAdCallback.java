/*
 * Handles splash ad events for SplashActivity. When the ad shows, it resets the cold-start failure
 * flag in SplashAdPreloader, hides the system bars and logs the mediation ECPM details when they
 * are present. A close of any reason clears the activity's ad reference and moves on to the main
 * screen; clicks are only logged.
 */
package ui.callbacks;

import android.util.Log;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.ralmedor.hour.Page.SplashActivity;

import app.ads2.SplashAdPreloader;

/**
 * 开屏广告回调入口。
 */
public final class SplashAdCallback implements CSJSplashAd.SplashAdListener {
    /**
     * The ad this callback was built for; onSplashAdShow reads its mediation data instead of the
     * ad argument passed to the callback.
     */
    public final CSJSplashAd splashAd;
    public final SplashActivity splashActivity;

    public SplashAdCallback(SplashActivity splashActivity, CSJSplashAd splashAd) {
        this.splashActivity = splashActivity;
        this.splashAd = splashAd;
    }

    // 广告点击处理
    @Override
    public final void onSplashAdClick(CSJSplashAd ad) {
        Log.d("SplashActivity", "开屏广告点击");
    }

    // 广告关闭处理
    @Override
    public final void onSplashAdClose(CSJSplashAd ad, int reason) {
        Log.d("SplashActivity", "开屏广告关闭，关闭类型: " + reason);
        // Every close, whatever the reason code, ends in goToMain.
        if (splashActivity.splashAd != null) {
            // 释放广告引用
            splashActivity.splashAd = null;
        }
        // 跳转到主界面
        splashActivity.goToMain();
    }

    // 广告展示处理
    @Override
    public final void onSplashAdShow(CSJSplashAd ad) {
        Log.d("SplashActivity", "开屏广告展示");

        // 重置冷启动失败标志位
        SplashAdPreloader.coldStartFailed = false;
        Log.d("NewAdConfig", "重置冷启动广告失败标志");

        // 隐藏系统栏
        splashActivity.hideSystemUi();

        // 获取广告信息并打印
        MediationBaseManager mediationManager = splashAd.getMediationManager();
        // Both the manager and its show ECPM info may be null; then nothing is logged.
        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
            MediationAdEcpmInfo ecpmInfo = mediationManager.getShowEcpm();
            String ecpm = ecpmInfo.getEcpm();
            String sdkName = ecpmInfo.getSdkName();
            String slotId = ecpmInfo.getSlotId();

            // 打印广告信息日志
            String adInfoLog = "开屏广告信息 - ECPM: " + ecpm + ", SDK: " + sdkName + ", SlotId: " + slotId;
            Log.d("SplashActivity", adInfoLog);
        }
    }
}
