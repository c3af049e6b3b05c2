/*
 * Holds one flag read from the XXDataConfigNo preferences file in a lazily created shared
 * instance, with a save method that writes it back. The flag defaults to false. save depends on
 * getInstance having created the instance and swallows any exception it meets.
 */
package app.ledger;

import android.content.Context;
import android.content.SharedPreferences;

public final class NoLimitConfig {

    public boolean isLimitNo;

    public static NoLimitConfig instance;

    public NoLimitConfig(Context context) {
        isLimitNo = context.getSharedPreferences("XXDataConfigNo", Context.MODE_PRIVATE).getBoolean("islimitno", false);
    }

    /**
     * synchronized makes first-use creation happen once, and the context passed on later calls is
     * ignored.
     */
    public static synchronized NoLimitConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NoLimitConfig(context);
        }
        return instance;
    }

    public static void save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("XXDataConfigNo", Context.MODE_PRIVATE).edit();
            editor.putBoolean("islimitno", instance.isLimitNo);
            editor.commit();
        } catch (Exception ignored) {
        }
    }
}
