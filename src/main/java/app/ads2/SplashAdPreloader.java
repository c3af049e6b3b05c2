/*
 * Initialises the mediated ad SDK and preloads one splash ad, keeping all progress in public
 * static fields. initAdSdk resets the status fields and starts the SDK with TtInitCallback, which
 * sets sdkReady or the failure fields. preloadSplashAd refuses until sdkReady is true, caches at
 * most one ad in splashAd, and uses loadingSplash to reject overlapping loads.
 */
package app.ads2;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 聚合广告SDK初始化 + 开屏广告预加载
 */
public final class SplashAdPreloader {

    // 聚合 SDK 初始化状态跟踪
    public static boolean sdkReady = false;
    /**
     * Filled either by the catch in initAdSdk, with code -1, or by TtInitCallback.fail with the
     * SDK's own code and message.
     */
    public static boolean sdkInitFailed = false;
    public static int sdkErrorCode = 0;
    public static String sdkErrorMessage = "";

    // 预加载状态跟踪
    public static CSJSplashAd splashAd;
    /**
     * True from the load request until a load callback or the catch clears it; the render
     * callbacks never change it.
     */
    public static boolean loadingSplash = false;

    // 广告加载时间记录
    public static long lastLoadTime = 0;

    // 冷启动广告加载失败标记
    public static boolean coldStartFailed = false;

    // 进入后台的时间（秒）
    public static long lastBackgroundTime = 0;

    /**
     * 预加载开屏广告
     * @param context 应用上下文
     * @param callback 预加载回调，可为null
     */
    public static void preloadSplashAd(final Context context, final PreloadCallback callback) {
        // A cached ad counts as success for a new caller. A caller arriving during an in-flight
        // load gets no callback, since only the first call's listener is notified.
        if (loadingSplash || splashAd != null) {
            Log.d("NewAdConfig", "广告正在预加载或已存在预加载广告，跳过");
            if (callback != null && splashAd != null) {
                callback.onPreloadSuccess();
            }
            return;
        }

        // 检查聚合SDK是否已初始化
        if (!sdkReady) {
            Log.d("NewAdConfig", "SDK未初始化，无法预加载广告");
            if (callback != null) {
                callback.onPreloadFailed();
            }
            return;
        }

        // 检查ADManager是否就绪
        try {
            // Called only as a probe: if it throws, the preload fails before loadingSplash is set,
            // so nothing needs undoing.
            TTAdSdk.getAdManager();
        } catch (Exception e) {
            Log.d("NewAdConfig", "SDK未就绪，无法预加载广告");
            if (callback != null) {
                callback.onPreloadFailed();
            }
            return;
        }

        loadingSplash = true;
        Log.d("NewAdConfig", "开始预加载开屏广告");

        try {
            TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);

            // The requested image size is the full physical display, for example 1080 by 2400
            // pixels, with system bars included.
            int[] screenSize = getScreenSize(context);
            int imageAcceptedWidth = screenSize[0];
            int imageAcceptedHeight = screenSize[1];

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_SPLASH_CODE_ID")
                    .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                    .build();

            ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    Log.d("NewAdConfig", "开屏广告预加载成功");
                    splashAd = ad;
                    loadingSplash = false;

                    if (callback != null) {
                        callback.onPreloadSuccess();
                    }
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    Log.e("NewAdConfig", "开屏广告预加载失败：" + error.getMsg());
                    loadingSplash = false;
                    splashAd = null;

                    if (callback != null) {
                        callback.onPreloadFailed();
                    }
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    Log.d("NewAdConfig", "开屏广告预加载渲染成功");
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    Log.e("NewAdConfig", "开屏广告预加载渲染失败：" + error.getMsg());
                    // Drops the cached ad only if it is the very object stored on load success;
                    // any other cached ad is kept.
                    if (splashAd == ad) {
                        splashAd = null;
                    }
                }
            }, 3500);

        } catch (Exception e) {
            Log.e("NewAdConfig", "预加载开屏广告异常", e);
            // Resets both fields so that a later preload can start fresh after an exception.
            loadingSplash = false;
            splashAd = null;

            if (callback != null) {
                callback.onPreloadFailed();
            }
        }
    }

    /**
     * 标记冷启动广告加载失败
     */
    public static void markColdStartFailed() {
        // preloadSplashAd never reads this flag; this method only records the state.
        coldStartFailed = true;
        Log.d("NewAdConfig", "标记冷启动广告失败，下次热启动时将直接显示广告");
    }

    /**
     * Only writes static fields. sdkReady is set to true by TtInitCallback.success, never by this
     * method.
     */
    public final void initAdSdk(Context context) {
        try {
            // 重置状态
            sdkReady = false;
            sdkInitFailed = false;
            sdkErrorCode = 0;
            sdkErrorMessage = "";

            Log.d("NewAdConfig", "开始初始化聚合广告SDK");
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_TT_APP_ID")
                    .appName("轻松记工时_android")
                    .useMediation(true)
                    .debug(false)
                    .themeStatus(0)
                    .supportMultiProcess(false)
                    .customController(new AdCustomController())
                    .build());

            TTAdSdk.start(new TtInitCallback());
        } catch (Exception e) {
            Log.e("NewAdConfig", "聚合广告SDK初始化异常", e);
            sdkReady = false;
            sdkInitFailed = true;
            sdkErrorCode = -1;
            // Falls back to a fixed text, so sdkErrorMessage is not set to null here.
            sdkErrorMessage = e.getMessage() != null ? e.getMessage() : "Unknown error";
        }
    }

    private static int[] getScreenSize(Context context) {
        // Needs a Context whose WINDOW_SERVICE yields a WindowManager; returns {width, height} in
        // pixels.
        android.view.Display display = ((android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
        android.graphics.Point size = new android.graphics.Point();

        // 使用 getRealSize 获取包含导航栏的完整屏幕尺寸
        display.getRealSize(size);
        return new int[]{size.x, size.y};
    }

    /**
     * 预加载回调接口
     */
    public interface PreloadCallback {
        void onPreloadSuccess();

        void onPreloadFailed();
    }
}
