/*
 * Receives the result of TTAdSdk.start from SplashAdPreloader.initAdSdk and writes it into that
 * class's static status fields, which preloadSplashAd checks before loading.
 */
package app.ads2;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public final class TtInitCallback implements TTAdSdk.Callback {
    @Override
    public void fail(int code, String msg) {
        // A null SDK message is stored as an empty string, although the log line prints the raw
        // value.
        String errorMsg = (msg != null) ? msg : "";
        Log.e("NewAdConfig", "聚合广告SDK初始化失败 - Code: " + code + ", Message: " + msg);
        SplashAdPreloader.sdkReady = false;
        SplashAdPreloader.sdkInitFailed = true;
        SplashAdPreloader.sdkErrorCode = code;
        SplashAdPreloader.sdkErrorMessage = errorMsg;
    }

    @Override
    public void success() {
        Log.d("NewAdConfig", "聚合广告SDK初始化成功");
        SplashAdPreloader.sdkReady = true;
        SplashAdPreloader.sdkInitFailed = false;
    }
}
