/*
 * Runs the splash loader's init with the stored context, then passes this class's name and the
 * context to ThreadUtils.saveCallbackRecord.
 */
package adapter.gdt2;

import android.content.Context;

public final class SplashInitTask implements Runnable {
    public final Context context;
    public final SplashAdLoader initializer;

    public SplashInitTask(SplashAdLoader splashAdLoader, Context context) {
        this.initializer = splashAdLoader;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.initializer.init(this.context);
        // Runs only after init has returned normally; if init throws, nothing is recorded.
        ThreadUtils.saveCallbackRecord(SplashInitTask.class.getName(), this.context);
    }
}
