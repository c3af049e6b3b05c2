/*
 * Provides one lazily created single-thread executor shared by submitTask and executeTask, plus a
 * main-looper Handler for posting work to the UI thread and a sampled preference write. Both
 * executor paths use double-checked locking on the class with a volatile field, so concurrent
 * first calls still create a single pool.
 */
package adapter.gdt2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static volatile ThreadPoolExecutor executor = null;
    public static final Random random = new Random();

    public static <T> Future<T> submitTask(Callable<T> callable) {
        if (executor == null) {
            synchronized (ThreadUtils.class) {
                if (executor == null) {
                    // With one core thread, one maximum thread and an unbounded queue, tasks run
                    // one at a time in submission order, so a slow task delays every later one.
                    executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                }
            }
        }
        return executor.submit(callable);
    }

    public static void executeTask(Runnable runnable) {
        if (executor == null) {
            synchronized (ThreadUtils.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
                }
            }
        }
        executor.execute(runnable);
    }

    public static void saveCallbackRecord(String value, Context context) {
        if (context == null) {
            return;
        }
        // Roughly 5 in 100 calls write the value under key "gdt" in the "cb_test" preferences.
        // apply writes asynchronously, and any error is printed rather than thrown.
        if (random.nextInt(100) < 5) {
            try {
                context.getSharedPreferences("cb_test", Context.MODE_PRIVATE).edit().putString("gdt", value).apply();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static void postToMain(Runnable runnable) {
        // The runnable runs later on the main looper's thread, never inline, even when called from
        // that thread.
        mainHandler.post(runnable);
    }
}
