/*
 * Handles the choices on ExportActivity.policyDialog: both close and clear that dialog, and only
 * onRewarded then starts exportToExcel.
 */
package com.ralmedor.hour.Page.exportstatistics.export;

import app.ads.RewardAdDialog;

import android.app.Dialog;

public final class ExportDialogListener implements RewardAdDialog.Listener {
    public final ExportActivity activity;

    @Override
    public final void onRewarded() {
        Dialog dialog = activity.policyDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.policyDialog = null;
        }
        // Export starts after the dialog is dismissed and cleared, so policyDialog is null while
        // it runs.
        activity.exportToExcel();
    }

    @Override
    public final void onCancel() {
        Dialog dialog = activity.policyDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.policyDialog = null;
        }
    }

    public ExportDialogListener(ExportActivity activity) {
        this.activity = activity;
    }
}
