/*
 * Keeps a set of app flags and counters in memory, loaded once from the XXDataConfig preferences
 * file and written back all at once. getInstance creates the shared instance on first use. save
 * writes every field of that instance to the same keys the constructor reads, so it relies on
 * getInstance having run first. Callers change the public fields directly, and those changes stay
 * in memory until save is called.
 */
package app.ledger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class DataConfig {

    public String loginType;

    public boolean mobUp;

    public boolean isLimit;

    public int noticeCount;

    public int pingfenCount;

    public String noteId;

    public String holiday;

    public boolean isNotice;

    static {
        new ArrayList<>();
    }

    /**
     * The shared instance; it is null until the first getInstance call.
     */
    public static DataConfig instance;

    public DataConfig(Context context) {
        SharedPreferences sp = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE);
        loginType = sp.getString("logintype", "");
        mobUp = sp.getBoolean("mobup", false);
        isLimit = sp.getBoolean("islimit", false);
        pingfenCount = sp.getInt("pingfencount", 0);
        noticeCount = sp.getInt("noticecount", 0);
        // When nothing is stored, noteId defaults to "1" and isNotice to true, while the other
        // fields default to empty, false or 0.
        noteId = sp.getString("noteid", "1");
        holiday = sp.getString("holiday", "");
        isNotice = sp.getBoolean("isnotice", true);
    }

    /**
     * synchronized stops two threads from each building an instance on first use. Later calls
     * return the same object, and the context is used only the first time.
     */
    public static synchronized DataConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DataConfig(context);
        }
        return instance;
    }

    /**
     * Reads the static instance. If getInstance has not run yet, the resulting
     * NullPointerException is caught and nothing is written.
     */
    public static void save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).edit();
            editor.putString("logintype", instance.loginType);
            editor.putBoolean("mobup", instance.mobUp);
            editor.putBoolean("islimit", instance.isLimit);
            editor.putInt("pingfencount", instance.pingfenCount);
            editor.putInt("noticecount", instance.noticeCount);
            editor.putString("noteid", instance.noteId);
            editor.putString("holiday", instance.holiday);
            editor.putBoolean("isnotice", instance.isNotice);
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the cached flag, which can differ from the stored value until save runs.
     * SettingsPrefs.isLimited reads the file directly instead.
     */
    public static boolean isLimited(Context context) {
        return getInstance(context).isLimit;
    }
}
