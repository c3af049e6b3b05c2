/*
 * Serves the hour fragment as both its pull-to-refresh listener and the pay dialog's cancel
 * listener. A refresh reloads the fragment's data, and a cancel dismisses the pay dialog and
 * clears its field.
 */
package app.hour.ui;

import android.app.Dialog;

import com.ralmedor.hour.Page.hour.HourFragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.hour.listeners2.PayDialog;

public final class HourDialogListener implements OnRefreshListener, PayDialog.OnPayCancelListener {
    public final HourFragment fragment;

    public HourDialogListener(HourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // Passes the refresh layout on to loadData, unlike the click handlers, which pass null.
        this.fragment.loadData(refreshLayout);
    }

    @Override
    public final void onCancel() {
        HourFragment hourFragment = this.fragment;
        Dialog dialog = hourFragment.payDialog;
        // Skips the work when the dialog was already closed and cleared, for example by an ad
        // click in HourAdLoader, which also sets payDialog to null.
        if (dialog != null) {
            dialog.dismiss();
            hourFragment.payDialog = null;
        }
    }
}
