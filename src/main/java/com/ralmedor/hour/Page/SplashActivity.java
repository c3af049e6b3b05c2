/*
 * Shows a launch screen that either opens the main screen after a fixed delay or runs a splash ad
 * flow first. On the ad path, onCreate waits 600 ms, then loads the ad at once if the ad SDK
 * already answers getAdManager; otherwise it starts SDK setup and polls through loadSdkAndAd.
 * loadSplashAd2 requests an ad sized by createAdSlot. On render success it swaps the icon area for
 * the ad container and makes the window immersive through hideSystemUi. Every load, render, show
 * or timeout failure ends in goToMain, which starts MainActivity and finishes this page.
 */
package com.ralmedor.hour.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ads2.SplashAdPreloader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ralmedor.hour.Basic.BasicActivity;
import com.ralmedor.hour.R;

import app.ledger.LedgerStore;
import app.ledger.SettingsPrefs;

import ui.callbacks.SplashFitsRunnable;
import ui.callbacks.SplashAdCallback;

/**
 * 应用启动页
 *
 * 功能说明：
 *      1、加载开屏广告
 *      2、延迟跳转主页
 */
public class SplashActivity extends BasicActivity
{

    /** 当前 Activity 实例 */
    public SplashActivity instance = null;

    /** 根布局 */
    public FrameLayout rootLayout;
    /** 广告内容显示的承载容器，广告渲染成功后再 VISIBLE */
    public FrameLayout adContainer;
    /** 开屏图标区域，广告展示时隐藏 */
    public LinearLayout splashLayout;
    /** 当前展示中的开屏广告对象 */
    public CSJSplashAd splashAd;

    /** 保底跳转主页的消息标识 */
    public static final int MSG_GO_MAIN = 0;

    /** 无广告时的保底跳转处理器 */
    public final SplashHandler handler = new SplashHandler();

    /** 延迟跳转主界面的 Handler */
    private final class SplashHandler extends Handler
    {
        /**
         * Only MSG_GO_MAIN is acted on. onCreate sends it once, with a 1000 ms delay, on the no-ad
         * path, and onDestroy removes it so it cannot fire after the page is gone.
         */
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_GO_MAIN)
            {
                goToMain();
            }
        }
    }

    /**
     * 创建开屏广告的广告请求参数
     */
    public AdSlot createAdSlot() {
        // 获取完整的物理像素，用来做精准的尺寸下发请求
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        // getRealSize includes the status and navigation bars, so a 1080 x 2400 panel requests
        // 1080 x 2400 even when the app area is smaller.
        Point screenSize = new Point();
        // 使用 getRealSize 获取包含系统栏在内的完整屏幕尺寸
        display.getRealSize(screenSize);

        // 以屏幕实际像素作为广告素材的期望尺寸
        int widthPx = screenSize.x;
        int heightPx = screenSize.y;
        android.util.Log.d("SplashActivity", "开屏广告尺寸 - 宽度: " + widthPx + "px, 高度: " + heightPx + "px");

        // Only the code id and the accepted image size are set. The size is the full physical
        // screen, which matches the container once hideSystemUi draws content under the system
        // bars.
        return new AdSlot.Builder()
                .setCodeId("SPLASH_AD_CODE_ID")
                .setImageAcceptedSize(widthPx, heightPx)
                .build();
    }

    /**
     * 等待聚合 SDK 就绪后加载广告
     *
     * @param retry 重试次数
     */
    public void loadSdkAndAd(int retry)
    {
        // Each call is one poll, and a failed poll reschedules itself with retry + 1 after 200 ms.
        // Polls therefore run at about 0, 200, ... 3800 ms, and the call with retry 20, about 4 s
        // after the first, gives up and opens the main screen.
        if (retry >= 20)
        { // 约 4s 后直接跳转
            android.util.Log.w("SplashActivity", "SDK初始化超时，直接跳转");
            SplashAdPreloader.markColdStartFailed();
            goToMain();
            return;
        }
        // 方式1：检查 SDK 初始化标记
        if (SplashAdPreloader.sdkReady)
        {
            try
            {
                // The return value is discarded. The call only probes readiness, and a thrown
                // exception is taken to mean the SDK is not usable yet.
                TTAdSdk.getAdManager();
                android.util.Log.d("SplashActivity", "SDK初始化完成（通过NewAdConfig状态），开始加载广告");
                loadSplashAd2();
                return;
            }
            catch (Exception e)
            {
                // 标记显示已初始化但getAdManager失败，继续等待
                android.util.Log.w("SplashActivity", "NewAdConfig显示已初始化，但getAdManager失败，继续等待");
            }
        }

        // 方式2：直接检查getAdManager是否可用
        try
        {
            // Reached when the flag is false or the flag-based probe threw. A success here loads
            // the ad with no further polling.
            TTAdSdk.getAdManager();
            android.util.Log.d("SplashActivity", "SDK初始化完成（通过getAdManager），开始加载广告");
            loadSplashAd2();
        }
        catch (Exception e)
        {
            // 如果抛异常说明 SDK 还没初始化完成，延迟 200ms 重试
            if (retry < 20)
            {
                // Posts to the main looper, so the next poll and any ad load run on the UI thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadSdkAndAd(retry + 1);
                    }
                }, 200);
            }
            else
            {
                android.util.Log.w("SplashActivity", "SDK初始化超时，直接跳转");
                goToMain();
            }
        }
    }

    /** 拉取开屏广告，并完成成功/失败/超时等分支处理 */
    public void loadSplashAd2()
    {
        // Any exception while creating the loader, building the slot or starting the request is
        // caught below and handled like a load failure.
        try
        {
            // 创建TT广告请求类实例
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
            AdSlot adSlot = createAdSlot();

            // These callbacks drive the rest of the flow. 3500 is passed to the SDK as the load
            // timeout in milliseconds.
            mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener()
            {
                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad)
                {
                    // 开屏广告加载成功
                    android.util.Log.d("SplashActivity", "开屏广告加载成功");
                    // Loading alone shows nothing. The ad is kept here for onDestroy to clear, and
                    // display waits for onSplashRenderSuccess.
                    splashAd = ad;
                }

                @Override
                public void onSplashLoadFail(CSJAdError csjAdError)
                {
                    // 开屏广告加载失败
                    android.util.Log.e("SplashActivity", "开屏广告加载失败：" + csjAdError.getMsg());
                    // Records the failed cold-start attempt in SplashAdPreloader before leaving
                    // for the main screen.
                    SplashAdPreloader.markColdStartFailed();
                    goToMain();
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError)
                {
                    // 开屏广告渲染失败
                    android.util.Log.e("SplashActivity", "开屏广告渲染失败：" + csjAdError.getMsg());
                    SplashAdPreloader.markColdStartFailed();
                    goToMain();
                }

                // Only this callback puts the ad on screen, and it needs both the rendered ad and
                // the adContainer found in onCreate.
                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad)
                {
                    // 开屏广告渲染成功
                    android.util.Log.d("SplashActivity", "开屏广告渲染成功");

                    // 展示开屏广告
                    if (ad != null && adContainer != null)
                    {
                        // 在展示广告前确保 decorView 已创建
                        android.view.Window window = getWindow();
                        View decorView = window.getDecorView();
                        decorView.getSystemUiVisibility();
                        
                        // 确保根容器禁用系统窗口适配
                        if (rootLayout != null)
                        {
                            // Turned off here as well as in onCreate, so inset padding cannot
                            // shift the full-screen ad.
                            rootLayout.setFitsSystemWindows(false);
                        }

                        // 广告展示阶段沉浸式：内容延伸到透明系统栏后面
                        hideSystemUi();

                        // 隐藏图标区域
                        if (splashLayout != null)
                        {
                            // Order matters here. The icon area is removed and the container is
                            // made visible and raised above its siblings before showSplashView
                            // draws into it.
                            splashLayout.setVisibility(View.GONE);
                        }

                        // 显示广告容器
                        adContainer.setVisibility(View.VISIBLE);

                        // 将广告容器置顶
                        adContainer.bringToFront();

                        // Queued on the container's message queue, so it runs only after this
                        // callback has returned.
                        adContainer.post(new SplashFitsRunnable(SplashActivity.this));

                        // The listener is attached before showSplashView is called, and it
                        // receives this activity and the ad.
                        ad.setSplashAdListener(new SplashAdCallback(SplashActivity.this, ad));

                        // 展示开屏广告
                        try
                        {
                            // A show failure is handled like a render failure, so a visible but
                            // empty ad container is not left on screen.
                            ad.showSplashView(adContainer);
                        }
                        catch (Exception e)
                        {
                            android.util.Log.e("SplashActivity", "展示开屏广告异常", e);
                            SplashAdPreloader.markColdStartFailed();
                            goToMain();
                        }
                    }
                    else
                    {
                        android.util.Log.e("SplashActivity", "展示开屏广告失败：广告或容器为空");
                        goToMain();
                    }
                }
            }, 3500);
        } catch (Exception e)
        {
            android.util.Log.e("SplashActivity", "加载开屏广告异常", e);
            SplashAdPreloader.markColdStartFailed();
            goToMain();
        }
    }

    /** 跳转至主界面并结束当前页面 */
    public void goToMain()
    {
        // FLAG_ACTIVITY_NO_ANIMATION and overridePendingTransition(0, 0) together remove the
        // switch animation between the two pages.
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(mainIntent);
        // 关闭页面切换动画
        overridePendingTransition(0, 0);
        
        // 延迟隐藏，确保MainActivity有时间显示
        new Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Both views are null-checked because goToMain runs on paths where findViewById
                // may have found nothing.
                if (adContainer != null) {
                    adContainer.setVisibility(android.view.View.GONE);
                }
                if (splashLayout != null) {
                    splashLayout.setVisibility(android.view.View.GONE);
                }
            }
        }, 100);
        
        // finish() runs right after startActivity, so the splash leaves the back stack and Back
        // from MainActivity does not return to it.
        finish();
    }

    /** 设置透明状态栏和导航栏，并让内容延伸到系统栏后面 */
    public void hideSystemUi()
    {
        android.view.Window window = getWindow();
        if (window == null) return;
        
        View decorView = window.getDecorView();

        // 先清除可能存在的半透明状态栏/导航栏标志
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // 由窗口绘制系统栏背景，并设为透明
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        // LAYOUT_STABLE plus the two LAYOUT flags draw content under both bars without hiding
        // them. LIGHT_STATUS_BAR requests dark status icons.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );

        // 下一帧再次设置透明状态栏
        decorView.post(new ImmersiveRunnable(window, decorView));
    }

    /**
     * 初始化启动页，并根据条件开启广告流程或直接跳转主页
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used as the Context for SettingsPrefs and SDK setup inside the delayed runnable.
        instance = this;
        
        // 先设置窗口背景为白色，防止黑色背景显示
        android.view.Window window = getWindow();
        // Set before setContentView so the first frame is already white. hideSystemUi later
        // replaces the white status bar with a transparent one when an ad is shown.
        if (window != null) {
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(
                    android.graphics.Color.WHITE));
            window.setStatusBarColor(android.graphics.Color.WHITE);
        }
        
        setContentView(R.layout.activity_splash);

        // 避免重复启动
        if (!Debug.isDebuggerConnected())
        {
            // When the launcher relaunches an app whose task already has activities, this extra
            // splash finishes at once. The check is skipped while a debugger is attached.
            // Returning here skips view lookup and both timers.
            if (!isTaskRoot())
            {
                final Intent intent = getIntent();
                if (intent != null)
                {
                    final String action = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action))
                    {
                        finish();
                        return;
                    }
                }
            }
        }

        // Any of these may be null if the layout lacks the id, so later code checks each one
        // before use.
        rootLayout = findViewById(R.id.root_layout);
        adContainer = findViewById(R.id.ad_container);
        splashLayout = findViewById(R.id.splash_layout);

        // 禁用根容器的 fitsSystemWindows，避免 inset 导致的布局抖动
        if (rootLayout != null)
        {
            rootLayout.setFitsSystemWindows(false);
        }

        // 满足条件时开启广告流程；否则 1 秒后直接跳转主页
        // 开屏页会显示直到广告加载完成或超时
        if (SettingsPrefs.isLimited(instance) && LedgerStore.shouldShowPrompt()) {
            // The ad path starts 600 ms after onCreate, and only when both checks above return
            // true. This path posts no fallback message, so every branch inside must end in an ad
            // load or in goToMain.
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // 先确保广告容器已初始化
                    if (adContainer == null) {
                        // Looked up again in case the first lookup returned null. Without a
                        // container there is nowhere to draw the ad, so the page leaves at once.
                        adContainer = findViewById(R.id.ad_container);
                    }
                    if (adContainer == null) {
                        android.util.Log.e("SplashActivity", "开屏广告容器未找到");
                        SplashAdPreloader.markColdStartFailed();
                        goToMain();
                        return;
                    }

                    // 方式1：优先使用 SDK 初始化标记
                    if (SplashAdPreloader.sdkReady)
                    {
                        try
                        {
                            // The same readiness probe as in loadSdkAndAd: an exception falls
                            // through to the direct check below.
                            TTAdSdk.getAdManager();
                            android.util.Log.d("SplashActivity", "SDK已初始化（通过NewAdConfig状态），直接加载广告");
                            loadSplashAd2();
                            return;
                        }
                        catch (Exception e)
                        {
                            // 标记显示已初始化但getAdManager失败，继续往下检查
                            android.util.Log.w("SplashActivity", "NewAdConfig显示已初始化，但getAdManager失败，重新初始化");
                        }
                    }

                    // 方式2：直接检查是否可以获取广告管理器
                    try
                    {
                        TTAdSdk.getAdManager();
                        android.util.Log.d("SplashActivity", "SDK已初始化（通过getAdManager），直接加载广告");
                        loadSplashAd2();
                    }
                    catch (Exception e)
                    {
                        // 如果SDK未初始化，启动初始化流程
                        android.util.Log.d("SplashActivity", "SDK未初始化，开始初始化聚合SDK");
                        // SDK setup is started once here, then loadSdkAndAd(0) polls for readiness
                        // up to 20 times, 200 ms apart.
                        new SplashAdPreloader().initAdSdk(instance);
                        loadSdkAndAd(0);
                    }
                }
            }, 600);
        } else {
            // On the no-ad path, SplashHandler opens the main screen after 1000 ms unless
            // onDestroy removes the message first.
            handler.sendEmptyMessageDelayed(MSG_GO_MAIN, 1000);
        }
    }

    /**
     * 屏蔽返回键和 Home 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes back and home key events delivered here, so Back does not close
        // the splash while an ad is loading or showing. All other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 释放开屏广告引用
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removing MSG_GO_MAIN stops the delayed jump from starting MainActivity after this page
        // is destroyed. Dropping splashAd means the activity no longer holds the ad.
        handler.removeMessages(MSG_GO_MAIN);
        if (splashAd != null)
        {
            splashAd = null;
        }
    }
}
