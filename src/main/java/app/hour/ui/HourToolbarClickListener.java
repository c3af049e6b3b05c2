/*
 * Handles two toolbar buttons chosen by type. Type 0 opens the info page with no login check. Any
 * other value checks that the user is logged in, moves the viewed period back one step, refreshes
 * the title, and reloads data; otherwise it shows the login screen.
 */
package app.hour.ui;

import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.Page.hour.HourFragment;

import app.ledger.LedgerStore;

import java.util.Objects;

public final class HourToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final HourFragment fragment;

    public HourToolbarClickListener(HourFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                // The context is read through the BasicFragment type, and this branch runs whether
                // or not the user is logged in.
                BasicFragment basicFragment = this.fragment;
                HttpClient.openInfoPage(basicFragment.context);
                return;
            }
            default: {
                HourFragment hourFragment = this.fragment;
                Objects.requireNonNull(hourFragment);
                if (LedgerStore.isLoggedIn()) {
                    // The move changes LedgerStore's static period, and the two calls after it
                    // show the result.
                    LedgerStore.movePeriodBackward();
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
