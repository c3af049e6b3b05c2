/*
 * Wraps the two StatusBarUtil calls in private helpers and exposes public entry points that
 * forward to them, so callers get a translucent status bar, light mode, or both. init is the only
 * entry point that runs both helpers.
 */
package helper;

import android.app.Activity;

import com.jaeger.library.StatusBarUtil;

/**
 * Status bar set-up run from the activities' onCreate, as the older activities do with
 * StatusBarUtil.setTranslucent and StatusBarUtil.setLightMode. Every name does one of the two.
 */
public final class ActivityHelper {

    /**
     * initWindow, applyTheme, applyImmersive, prepare, setupStatusBar and init all reach
     * StatusBarUtil.setTranslucent through here, so changing this call changes all six.
     */
    private static void translucent(Activity activity) {
        StatusBarUtil.setTranslucent(activity);
    }

    /**
     * The seven light-mode entry points and init reach StatusBarUtil.setLightMode only through
     * this helper.
     */
    private static void lightMode(Activity activity) {
        StatusBarUtil.setLightMode(activity);
    }

    public static void initWindow(Activity activity) { translucent(activity); }

    public static void applyTheme(Activity activity) { translucent(activity); }

    public static void applyImmersive(Activity activity) { translucent(activity); }

    public static void prepare(Activity activity) { translucent(activity); }

    public static void setupStatusBar(Activity activity) { translucent(activity); }

    public static void initStatusBar(Activity activity) { lightMode(activity); }

    public static void applyStatusBar(Activity activity) { lightMode(activity); }

    public static void setupWindow(Activity activity) { lightMode(activity); }

    public static void applyWindowFlags(Activity activity) { lightMode(activity); }

    public static void initStyle(Activity activity) { lightMode(activity); }

    public static void initActivity(Activity activity) { lightMode(activity); }

    public static void apply(Activity activity) { lightMode(activity); }

    public static void applyWindowStyle(Activity activity) { lightMode(activity); }

    /**
     * Translucent runs first, then light mode.
     */
    public static void init(Activity activity) {
        translucent(activity);
        lightMode(activity);
    }
}
