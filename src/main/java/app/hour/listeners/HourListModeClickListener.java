package app.hour.listeners;

import android.view.View;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.hourlist.HourListFragment;

/**
 * Click handler chosen by mode. Mode 0 opens the book list, or the login page when signed out.
 * Any other mode steps the viewed period back one step, and only for a logged-in user.
 */
public final class HourListModeClickListener implements View.OnClickListener {
    public final int mode;
    public final HourListFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                HttpClient.openInfoPage(fragment.context);
                break;
            }
            default: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    LedgerStore.movePeriodBackward();
                    // Local data is reloaded first, then a sync refreshes it again.
                    f.reloadData();
                    f.syncAndReload(null);
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
        }
    }

    public HourListModeClickListener(HourListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
