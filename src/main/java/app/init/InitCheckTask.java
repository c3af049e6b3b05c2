/*
 * Checks the shared SplashAdPreloader status flags. If SDK init has failed and the SDK is not
 * ready, it logs the error code and message and posts one RetryInitTask to the main thread after
 * 2000 ms. If the SDK is ready, it logs success. Otherwise init is still pending and it does
 * nothing.
 */
package app.init;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralmedor.hour.MyApplication;

import app.ads2.SplashAdPreloader;

public final class InitCheckTask implements Runnable {
    public final MyApplication application;
    public InitCheckTask(MyApplication application) { this.application = application; }

    @Override public final void run() {
        if (SplashAdPreloader.sdkInitFailed && !SplashAdPreloader.sdkReady) {
            Log.w("MyApplication", "广告SDK初始化失败，尝试重试"
                    + " - Code: " + SplashAdPreloader.sdkErrorCode + ", Message: " + SplashAdPreloader.sdkErrorMessage);
            new Handler(Looper.getMainLooper()).postDelayed(new RetryInitTask(application), 2000);
        } else if (SplashAdPreloader.sdkReady) {
            Log.d("MyApplication", "广告SDK初始化成功");
        }
    }
}
