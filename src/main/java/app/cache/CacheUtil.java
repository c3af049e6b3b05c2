package app.cache;

import android.os.Handler;
import android.os.Looper;

/**
 * Small helpers for the cache classes: hex digits, hash combining and posting to the main thread.
 */
public final class CacheUtil {
    public static final char[] CHAR_TABLE = "0123456789abcdef".toCharArray();

    private static volatile Handler mainHandler;

    private CacheUtil() {
    }

    /**
     * Folds the hash of object into accumulator; a null object counts as 0.
     */
    public static int combineHash(Object object, int accumulator) {
        return accumulator * 31 + (object == null ? 0 : object.hashCode());
    }

    public static void postOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (CacheUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }
}
