/*
 * Reads and writes on/off switches and a few strings in the AppParamSave preferences file. It also
 * reads one flag from the XXDataConfig file and stores a code in a separate file. Getters open the
 * preferences on every call, so they see the latest committed write with no caching. Setters
 * commit synchronously and ignore any exception, so a failed write leaves the old value without
 * notice.
 */
package app.ledger;

import android.content.Context;
import android.content.SharedPreferences;

// Switches are stored as 1 for on and 2 for off.
public final class SettingsPrefs {

    public static boolean isSimplify(Context context) {
        // With nothing stored, the default of 1 counts as on, so every switch starts on. Any
        // stored value other than 1, not only 2, reads as off.
        return prefs(context).getInt("simplify", 1) == 1;
    }

    public static boolean isBook(Context context) {
        return prefs(context).getInt("book", 1) == 1;
    }

    public static boolean isSex(Context context) {
        return prefs(context).getInt("sex", 1) == 1;
    }

    public static boolean isNickname(Context context) {
        return prefs(context).getInt("nickname", 1) == 1;
    }

    public static boolean isMusic(Context context) {
        return prefs(context).getInt("music", 1) == 1;
    }

    /**
     * Passing true stores 1 and false stores 2, which isSimplify reads back as on and off.
     */
    public static void setSimplify(boolean on, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putInt("simplify", on ? 1 : 2);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void setBook(boolean on, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putInt("book", on ? 1 : 2);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void setSex(boolean on, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putInt("sex", on ? 1 : 2);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void setNickname(boolean on, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putInt("nickname", on ? 1 : 2);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    public static void setMusic(boolean on, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putInt("music", on ? 1 : 2);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * The style is stored as a plain string under loginstyle, in the same file as the switches.
     */
    public static void setLoginStyle(String style, Context context) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            editor.putString("loginstyle", style);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Writes to its own preferences file named code, not to AppParamSave.
     */
    public static void setCode(String code, Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("code", Context.MODE_PRIVATE).edit();
            editor.putString("code", code);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the file directly, so it sees only what DataConfig.save last committed, not unsaved
     * changes to DataConfig's instance.
     */
    public static boolean isLimited(Context context) {
        return context.getSharedPreferences("XXDataConfig", Context.MODE_PRIVATE).getBoolean("islimit", false);
    }

    /**
     * Stored as a boolean, unlike the int switches, and false when unset.
     */
    public static boolean isHideAmount(Context context) {
        return prefs(context).getBoolean("hideAmount", false);
    }

    /**
     * Every method except setCode and isLimited reads or writes through this file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("AppParamSave", Context.MODE_PRIVATE);
    }
}
