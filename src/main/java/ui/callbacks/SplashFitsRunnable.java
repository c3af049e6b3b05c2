/*
 * Runnable that hides the splash screen's system bars, then turns off fitsSystemWindows on the
 * root layout so content is not inset for the hidden bars.
 */
package ui.callbacks;

import android.view.View;

import com.ralmedor.hour.Page.SplashActivity;

/**
 * 执行 hideSystemUi()，并关闭 rootLayout 的 fitsSystemWindows。
 */
public final class SplashFitsRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashFitsRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideSystemUi();
        View rootLayout = activity.rootLayout;
        // rootLayout may be null; then only hideSystemUi runs.
        if (rootLayout != null) {
            rootLayout.setFitsSystemWindows(false);
        }
    }
}
