/*
 * Handles two hour-screen buttons chosen by type: 0 uploads unsynced records, and any other value
 * moves the viewed period forward. Both branches require LedgerStore.isLoggedIn() and open the
 * login screen otherwise. Upload results are reported to HourFragment.SyncCallback. A period move
 * is followed by refreshTitle and loadData(null).
 */
package app.hour.ui;

import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.hour.HourFragment;

import app.ledger.LedgerStore;
import app.sync.SyncUploader;

import java.util.Objects;

public final class HourSyncClickListener implements View.OnClickListener {
    public final int type;
    public final HourFragment fragment;

    public HourSyncClickListener(HourFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                HourFragment hourFragment = this.fragment;
                Objects.requireNonNull(hourFragment);
                if (LedgerStore.isLoggedIn()) {
                    // The upload uses the fragment's context, and its outcome arrives later
                    // through SyncCallback rather than here.
                    SyncUploader.uploadUnsynced(hourFragment.context, new HourFragment.SyncCallback(hourFragment));
                    return;
                } else {
                    HttpClient.showLogin(hourFragment.context);
                    return;
                }
            }
            default: {
                HourFragment hourFragment = this.fragment;
                Objects.requireNonNull(hourFragment);
                if (LedgerStore.isLoggedIn()) {
                    // The title is refreshed and the data reloaded only after the move, so both
                    // reflect the new period.
                    LedgerStore.movePeriodForward();
                    hourFragment.refreshTitle();
                    hourFragment.loadData(null);
                    return;
                }
                HttpClient.showLogin(hourFragment.context);
                return;
            }
        }
    }
}
