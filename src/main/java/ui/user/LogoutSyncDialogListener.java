/*
 * Second step of logging out with pending data. Cancelling clears local data and closes the user
 * screen without uploading, while confirming first uploads the unsynced records through
 * SyncUploader.
 */
package ui.user;

import android.content.Context;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.queue.QueueCallback;
import app.sync.SyncUploader;

import com.ralmedor.hour.Page.mine.userinfo.UserActivity;

/**
 * 退出时有未上传数据：取消则直接清空退出，确认则先上传再退出。
 */
public final class LogoutSyncDialogListener implements AlertDialog.onClickListener {
    public final UserActivity activity;
    public final Context context;

    public LogoutSyncDialogListener(UserActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onCancel() {
        activity.clearAllData();
        activity.activity.finish();
    }

    @Override
    public final void onConfirm() {
        activity.showMessageDialog("");
        // Data is cleared only after the upload reports success; on failure a toast is shown and
        // the data and screen remain, so the user can try again.
        SyncUploader.uploadUnsynced(context, new QueueCallback() {
            @Override
            public final void onSuccess(Object result) {
                activity.showToast("已全部同步到云");
                activity.clearAllData();
                activity.activity.finish();
            }

            @Override
            public final void onFailure(Object error) {
                activity.showToast("同步失败，请重试");
            }
        });
    }
}
