/*
 * Writes adapter debug messages to the Android log under the GdtAdapter tag.
 */
package adapter.gdt;

import android.util.Log;

/**
 * 广点通适配器日志
 */
public final class AdLog {

    public static void log(String message) {
        Log.d("GdtAdapter", message);
    }
}
