// Stand-in for com.jaeger.library.StatusBarUtil (StatusBarUtil library, not published): status bar colour and icon mode through the Window.
package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {
    private static final int DEFAULT_STATUS_BAR_ALPHA = 112;

    /**
     * Lets the content run under a half-transparent black status bar.
     */
    public static void setTranslucent(Activity activity) {
        setBarColor(activity, Color.argb(DEFAULT_STATUS_BAR_ALPHA, 0, 0, 0));
    }

    /**
     * Lets the content run under a fully transparent status bar.
     */
    public static void setTransparent(Activity activity) {
        setBarColor(activity, Color.TRANSPARENT);
    }

    /**
     * Dark status bar icons, for light page headers.
     */
    public static void setLightMode(Activity activity) {
        setIconMode(activity, true);
    }

    /**
     * Light status bar icons, for dark page headers.
     */
    public static void setDarkMode(Activity activity) {
        setIconMode(activity, false);
    }

    private static void setBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    private static void setIconMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
