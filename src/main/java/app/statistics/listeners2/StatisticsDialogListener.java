/*
 * Action 0 opens a new BottomDialog for a logged-in user, keeps it in the fragment's sheetDialog
 * field, and attaches an ExportChoiceListener bound to that fragment. Without a login it shows the
 * login prompt instead. Any other action code selects page 0.
 */
package app.statistics.listeners2;

import android.app.Dialog;
import android.view.View;

import app.export.BottomDialog;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.statistics.StatisticsFragment;
import com.ralmedor.hour.Page.statistics.ExportChoiceListener;

import app.ledger.LedgerStore;

public final class StatisticsDialogListener implements View.OnClickListener {
    public final int action;
    public final StatisticsFragment fragment;

    public StatisticsDialogListener(StatisticsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StatisticsFragment fragment = this.fragment;
                if (LedgerStore.isLoggedIn()) {
                    // Replace any dialog that is still open
                    Dialog dialog = fragment.sheetDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        // Clearing the field before reassigning it means that if the constructor
                        // below throws, the fragment holds no dismissed dialog.
                        fragment.sheetDialog = null;
                    }
                    fragment.sheetDialog = new BottomDialog(fragment.context);
                    fragment.sheetDialog.show();
                    // The listener is set only after show() returns.
                    fragment.sheetDialog.listener = new ExportChoiceListener(fragment);
                } else {
                    HttpClient.showLogin(fragment.context);
                }
                return;
            }
            default:
                this.fragment.selectPage(0);
                return;
        }
    }
}
