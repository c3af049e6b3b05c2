/*
 * Runs GDT SDK setup in two stages, a synchronous initWithoutStart and an asynchronous start. Each
 * stage is recorded in a static flag, so a repeated init call skips finished stages and reports
 * success through the QueueCallback.
 */
package app.ads2;

import android.content.Context;

import app.queue.QueueCallback;

import com.qq.e.comm.managers.GDTAdSdk;

/**
 * 广点通SDK初始化器
 */
public final class GdtSdkInitializer {

    /**
     * Set as soon as initWithoutStart returns, while sdkStarted is set only by the start success
     * listener. After a failed start this stays true, so the next init call retries only the
     * start.
     */
    public static boolean sdkInitialized = false;
    public static boolean sdkStarted = false;
    /**
     * 初始化并启动GDT SDK
     * 已完成的步骤不会重复执行
     *
     * @param context 应用上下文
     * @param callback 初始化回调
     */
    public static void init(Context context, final QueueCallback callback) {
        // 如果已经初始化并启动,直接回调
        if (sdkInitialized && sdkStarted) {
            callback.onSuccess("");
            return;
        }

        // 第一步：同步初始化 GDT SDK
        if (!sdkInitialized) {
            GDTAdSdk.initWithoutStart(context, "YOUR_GDT_APP_ID");
            sdkInitialized = true;
        }

        // 第二步：异步启动 GDT SDK
        if (!sdkStarted) {
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    sdkStarted = true;

                    if (callback != null) {
                        callback.onSuccess("");
                    }
                }

                @Override
                public void onStartFailed(Exception e) {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            });
        } else {
            // 如果已经启动,直接回调成功
            callback.onSuccess("");
        }
    }
}
