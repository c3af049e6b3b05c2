package helper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar set-up run from the activities' onCreate. Every name does one of two things: lay the
 * content under a transparent status bar, or switch the status bar to dark icons (light mode).
 */
public final class ActivityHelper {

    private static void translucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private static void lightMode(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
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

    public static void init(Activity activity) {
        translucent(activity);
        lightMode(activity);
    }
}
