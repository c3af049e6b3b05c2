package app.datalose;

import com.ralmedor.hour.Page.mine.datalose.LoseActivity;

import app.queue.QueueCallback;

/**
 * Result of uploading the unsynced data before a data restore: the restore check runs only once
 * everything local has reached the server.
 */
public final class SyncResultCallback implements QueueCallback {
    private final LoseActivity activity;

    public SyncResultCallback(LoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        this.activity.recoverData();
    }

    @Override
    public final void onFailure(Object obj) {
        this.activity.showToast("同步失败，请重试");
    }
}
