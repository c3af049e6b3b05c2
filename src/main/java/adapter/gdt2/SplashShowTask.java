package adapter.gdt2;

import android.app.Activity;

public final class SplashShowTask implements Runnable {
    public final SplashAdLoader ad;
    public final Activity activity;

    public SplashShowTask(SplashAdLoader splashAdLoader, Activity activity) {
        this.ad = splashAdLoader;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The ad field is read when the task runs, not when it was created.
        SplashAdLoader ad = this.ad;
        Activity activity = this.activity;
        // Only show while the loaded ad exists and the host activity is still alive
        if (ad.gdtAd != null && activity != null && !activity.isFinishing()) {
            ad.gdtAd.show(activity);
        }
    }
}
