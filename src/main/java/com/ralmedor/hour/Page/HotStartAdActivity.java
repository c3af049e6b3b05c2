/*
 * Shows one full-screen splash ad and closes itself, with no open or close animation, once the ad
 * closes or any step fails. After a 100 ms delay, onCreate takes the ad left in
 * SplashAdPreloader's static field, clearing it so it is used once. Otherwise it loads a new one
 * once TTAdSdk.getAdManager() stops throwing, starting the SDK and polling first if needed.
 * loadSplashAd hands each rendered ad to showSplashAd, which switches to an edge-to-edge layout;
 * the close listener restores the saved system UI flags before finish(). Every delayed step runs
 * through one main-looper handler that onDestroy empties.
 */
package com.ralmedor.hour.Page;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.ads2.SplashAdPreloader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

/**
 * 后台唤起页 - 用于展示开屏广告
 */
public class HotStartAdActivity extends BasicActivity {

    private static final String TAG = "HotStartAdActivity";
    /**
     * Layout view the ad is drawn into; if it is missing, the activity finishes at once.
     */
    public FrameLayout splashContainer;
    /**
     * Set when a load succeeds; display uses the ad passed to showSplashAd, and close and destroy
     * only clear this.
     */
    public CSJSplashAd splashAd;
    /**
     * System UI flags saved just before the full-screen switch, restored when the ad closes.
     */
    public int savedUiVisibility;
    /**
     * Runs the 100 ms start delay and the 200 ms retry polls on the main thread; onDestroy removes
     * everything it still holds.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    
    public static final int initialRetry = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window setup is skipped when there is no window, but the rest of onCreate still runs.
        if (getWindow() != null) {
            // 窗口背景设为白色
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // 状态栏使用白色
            getWindow().setStatusBarColor(Color.WHITE);
        }
        
        setContentView(R.layout.activity_hot_start_ad);
        
        // 禁用过渡动画
        overridePendingTransition(0, 0);

        splashContainer = findViewById(R.id.splash_container);
        // Without the container nothing is posted, so no load or retry starts after this finish().
        if (splashContainer == null) {
            Log.e(TAG, "开屏广告容器未找到");
            finish();
            return;
        }
        
        // 延迟100ms显示广告
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (splashContainer == null) {
                    Log.e(TAG, "开屏广告容器未找到");
                    finish();
                    return;
                }
                
                // 优先使用预加载的广告
                CSJSplashAd preloadedAd = SplashAdPreloader.splashAd;
                // The static slot is emptied and loadingSplash reset before showing, so the same
                // preloaded ad is not picked up a second time.
                if (preloadedAd != null) {
                    Log.d(TAG, "使用预加载的开屏广告，直接显示");
                    // 清除预加载的广告
                    Log.d("NewAdConfig", "清除预加载的开屏广告");
                    SplashAdPreloader.splashAd = null;
                    SplashAdPreloader.loadingSplash = false;
                    showSplashAd(preloadedAd);
                } else {
                    // 没有预加载的广告，立即开始加载
                    Log.d(TAG, "没有预加载的广告，开始加载新广告");
                    // 优先检查 NewAdConfig 初始化状态
                    if (SplashAdPreloader.sdkReady) {
                        // sdkReady alone is not relied on: getAdManager() must also succeed, or
                        // the code falls through to the plain check below.
                        try {
                            // 验证 SDK 是否真的可用
                            TTAdSdk.getAdManager();
                            Log.d(TAG, "SDK已初始化（通过NewAdConfig状态），直接加载广告");
                            loadSplashAd();
                            return;
                        } catch (Exception e) {
                            // SDK 状态不一致，重新初始化
                            Log.w(TAG, "NewAdConfig显示已初始化，但getAdManager失败，重新初始化");
                        }
                    }
                    
                    // 再尝试直接检查 SDK 是否已初始化
                    try {
                        TTAdSdk.getAdManager();
                        Log.d(TAG, "SDK已初始化（通过getAdManager），直接加载广告");
                        loadSplashAd();
                        return;
                    } catch (Exception e) {
                        // SDK 未初始化，需要初始化
                        Log.d(TAG, "SDK未初始化，开始初始化聚合SDK");
                        // Reached only when getAdManager() throws; after starting the SDK, loading
                        // goes through the polling loop from count 0 until getAdManager() works.
                        SplashAdPreloader preloader = new SplashAdPreloader();
                        preloader.initAdSdk(HotStartAdActivity.this);
                        loadSplashWithRetry(0);
                    }
                }
            }
        }, 100);
    }

    /**
     * 带重试的开屏广告加载
     */
    public final void loadSplashWithRetry(int retryCount) {
        // Counts 0 to 9 are checked at 200 ms spacing; count 10 is reached 2000 ms after the first
        // check and closes the page without an ad.
        if (retryCount >= 10) { // 最多重试10次，每次间隔200ms
            Log.w(TAG, "SDK初始化超时，直接关闭");
            finish(); // 失败时直接关闭页面
            return;
        }
        
        // 检查SDK初始化状态
        // 优先检查 NewAdConfig 的 sdkReady 标志
        if (SplashAdPreloader.sdkReady) {
            // 如果 NewAdConfig 认为已初始化，再验证一次
            try {
                // Same two-step check as in onCreate; a throw here just lets the poll continue
                // instead of reinitialising.
                TTAdSdk.getAdManager();
                // SDK已初始化（通过NewAdConfig状态），调用实际的广告加载方法
                Log.d(TAG, "SDK初始化完成（通过NewAdConfig状态），开始加载广告");
                loadSplashAd();
                return;
            } catch (Exception e) {
                // 如果 getAdManager() 失败，说明 SDK 状态不一致，继续等待
                Log.w(TAG, "NewAdConfig显示已初始化，但getAdManager失败，继续等待");
            }
        }
        
        // 尝试直接检查 SDK 是否已初始化
        try {
            TTAdSdk.getAdManager();
            // SDK已初始化，调用实际的广告加载方法
            Log.d(TAG, "SDK初始化完成（通过getAdManager），开始加载广告");
            loadSplashAd();
            return;
        } catch (Exception e) {
            // SDK还未初始化，继续等待
        }
        
        // SDK还未初始化，等待200ms后再次检查
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each poll schedules the next with count + 1 on the handler, so onDestroy's
                // removeCallbacksAndMessages stops the chain.
                loadSplashWithRetry(retryCount + 1);
            }
        }, 200);
    }

    public final void loadSplashAd() {
        try {
            // Asks for the ad with a 3500 ms timeout; display waits for onSplashRenderSuccess, and
            // load failure, render failure or an exception from these calls each finishes the
            // activity.
            TTAdSdk.getAdManager().createAdNative(this).loadSplashAd(createSplashSlot(), new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                    Log.d(TAG, "开屏广告加载成功");
                    // Only kept as a reference; nothing is shown until rendering succeeds.
                    splashAd = ad;
                }

                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    Log.e(TAG, "开屏广告加载失败：" + (error != null ? error.getMsg() : "null"));
                    // 任何失败均直接关闭当前页面
                    finish();
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    Log.d(TAG, "开屏广告渲染成功");
                    // The rendered ad goes straight to showSplashAd; its null and container checks
                    // still apply.
                    showSplashAd(ad);
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    Log.e(TAG, "开屏广告渲染失败：" + (error != null ? error.getMsg() : "null"));
                    // 任何失败均直接关闭当前页面
                    finish();
                }
            }, 3500);
        } catch (Exception e) {
            Log.e(TAG, "加载开屏广告异常", e);
            // 异常时也直接关闭页面
            finish();
        }
    }

    public final void showSplashAd(CSJSplashAd adObj) {
        if (adObj == null || splashContainer == null) {
            Log.e(TAG, "广告或容器为空，无法展示");
            finish();
            return;
        }

        // Flags are read before setFullScreenUi changes them, so onSplashAdClose can put them
        // back.
        try {
            // 保存当前UI可见性
            savedUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
            
            // 开屏广告进入，设置全屏UI
            setFullScreenUi();
            
            // 确保容器可见并位于前台
            splashContainer.setVisibility(View.VISIBLE);
            // Brings the container above its siblings in the layout so the ad is not hidden behind
            // other views.
            splashContainer.bringToFront();

            // 设置广告事件监听器
            adObj.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    Log.d(TAG, "开屏广告展示");
                    // 展示广告后，设置全屏UI
                    setFullScreenUi();
                    
                    // 打印展示广告详细信息
                    MediationBaseManager mediationManager = adObj.getMediationManager();
                    // Logs the eCPM, network name and slot id of the shown ad only when both the
                    // manager and its show info exist.
                    if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                        MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                        Log.d(TAG, "开屏广告信息 - ECPM: " + showEcpm.getEcpm() + 
                              ", SDK: " + showEcpm.getSdkName() + 
                              ", SlotId: " + showEcpm.getSlotId());
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    Log.d(TAG, "开屏广告点击");
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    Log.d(TAG, "开屏广告关闭，关闭类型: " + closeType);
                    // Clears this activity's and the preloader's references, restores the saved
                    // flags, then finishes; closeType is only logged.
                    if (splashAd != null) {
                        splashAd = null;
                    }
                    // 清除预加载的开屏广告
                    Log.d("NewAdConfig", "清除预加载的开屏广告");
                    SplashAdPreloader.splashAd = null;
                    SplashAdPreloader.loadingSplash = false;
                    // 恢复UI可见性
                    getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
                    finish();
                }
            });

            // 显示开屏广告
            adObj.showSplashView(splashContainer);
            
        } catch (Exception e) {
            Log.e(TAG, "展示开屏广告异常", e);
            finish();
        }
    }

    /**
     * 创建开屏广告的 AdSlot
     * 使用设备的实际屏幕尺寸
     */
    public final AdSlot createSplashSlot() {
        // 1. 获取设备的实际屏幕尺寸
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point screenSize = new Point();
        // getRealSize reports the full physical display including system bar areas, so the
        // requested image size matches the whole screen rather than the usable area.
        display.getRealSize(screenSize);

        // 2. 获取屏幕的宽高
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        // 3. 打印获取到的开屏广告尺寸信息
        Log.d(TAG, "开屏广告尺寸 - 宽度: " + screenWidth + "px, 高度: " + screenHeight + "px");

        // 4. 构建开屏广告的 AdSlot
        return new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setImageAcceptedSize(screenWidth, screenHeight) // 使用实际屏幕尺寸
                .build();
    }

    /**
     * 设置全屏布局（内容延伸到状态栏和导航栏下方，系统栏透明）
     */
    public final void setFullScreenUi() {
        Window window = getWindow();
        if (window != null) {
            // These layout flags let content draw behind the status and navigation bars without
            // hiding them; the transparent bar colours below let the ad show through.
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public final void finish() {
        // Calling overridePendingTransition after super.finish() suppresses the exit animation;
        // every finish() call in this class goes through this override.
        super.finish();
        // 禁用退出过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the pending 100 ms start runnable and any retry poll, so none of them can load,
        // show or finish after destruction.
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd = null;
        }
    }
}
