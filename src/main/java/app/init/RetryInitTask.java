/*
 * Makes one more attempt to initialise the ad SDK, using a new SplashAdPreloader and the
 * application context. Any exception is logged and swallowed, and no further retry is scheduled
 * from here.
 */
package app.init;

import android.util.Log;

import com.ralmedor.hour.MyApplication;

import app.ads2.SplashAdPreloader;

public final class RetryInitTask implements Runnable {
    public final MyApplication application;
    public RetryInitTask(MyApplication application) { this.application = application; }

    @Override public final void run() {
        try {
            Log.d("MyApplication", "重试初始化广告SDK");
            new SplashAdPreloader().initAdSdk(application.appContext);
        } catch (Exception e) {
            Log.e("MyApplication", "广告SDK重试初始化失败", e);
        }
    }
}
