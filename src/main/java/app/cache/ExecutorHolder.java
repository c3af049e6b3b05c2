/*
 * Supplies two executors: one posts each task through CacheUtil.postOnMainThread, the other runs
 * it at once on the calling thread.
 */
package app.cache;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 暴露的用于调度和执行 任务的 Executor
 *
 * @see ExecutorHolder#MAIN_THREAD
 * @see ExecutorHolder#DIRECT
 */
public final class ExecutorHolder {

    public static final Executor MAIN_THREAD = new Executor() {
        @Override
        public final void execute(@NonNull Runnable command) {
            // Hands the task to CacheUtil rather than running it inline.
            CacheUtil.postOnMainThread(command);
        }
    };

    public static final Executor DIRECT = new Executor() {
        @Override
        public final void execute(@NonNull Runnable command) {
            command.run();
        }
    };
}
