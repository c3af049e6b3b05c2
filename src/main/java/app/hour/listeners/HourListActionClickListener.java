/*
 * One click-listener class serves three hour-list actions, picked by the mode given at
 * construction. Mode 0 moves the view to the current month, mode 1 uploads unsynced entries, and
 * any other mode advances the period. Modes other than 0 require a login and open the login flow
 * when signed out.
 */
package app.hour.listeners;

import android.view.View;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;
import app.sync.SyncUploader;

import com.ralmedor.hour.Page.hourlist.HourListFragment;

public final class HourListActionClickListener implements View.OnClickListener {
    public final int mode;
    public final HourListFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                HourListFragment f = fragment;
                // No login check here: any user gets the view range reset to the stored month
                // bounds.
                LedgerStore.viewStart = LedgerStore.monthStart;
                LedgerStore.viewEnd = LedgerStore.monthEnd;
                f.reloadData();
                f.syncAndReload(null);
                break;
            }
            case 1: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    // The fragment's SyncCallback receives the upload result.
                    SyncUploader.uploadUnsynced(f.context, new HourListFragment.SyncCallback(f));
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
            default: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    LedgerStore.movePeriodForward();
                    f.reloadData();
                    f.syncAndReload(null);
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
        }
    }

    public HourListActionClickListener(HourListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
