/*
 * Answers the restart dialog on the skin screen. Confirm relaunches the app through its own launch
 * intent and ends the current process. Cancel dismisses the progress dialog and closes the screen.
 */
package com.ralmedor.hour.Page.mine.skin;

import android.content.Intent;
import android.os.Process;

import com.ralmedor.hour.page.dialog.AlertDialog;

public final class RestartListener implements AlertDialog.onClickListener {
    public final SkinActivity activity;

    public RestartListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        // 重启应用
        Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // The new launch is requested before the process is killed; in the reverse order nothing
        // would start.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    public final void onCancel() {
        activity.dismissProgressDialog();
        activity.activity.finish();
    }
}
