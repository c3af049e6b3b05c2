/*
 * Mirrors the forward listener to step the statistics view window backward. Action 0 moves the
 * start and end dates stored in LedgerStore back one month or one week, depending on the current
 * book's showType, then redraws and reloads the fragment. Without a login it shows the login
 * prompt instead. Any other action code selects page 1.
 */
package app.statistics.listeners2;

import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.statistics.StatisticsFragment;

import app.ledger.LedgerStore;
import app.book.BookEntry;

import java.text.ParseException;

public final class StatisticsBackListener implements View.OnClickListener {
    public final int action;
    public final StatisticsFragment fragment;

    public StatisticsBackListener(StatisticsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                StatisticsFragment fragment = this.fragment;
                if (LedgerStore.isLoggedIn()) {
                    BookEntry book = LedgerStore.getCurrentBook();
                    if (book != null) {
                        // 0: monthly range, otherwise weekly range
                        if (book.showType == 0) {
                            try {
                                // The end date is derived from the start just moved back, so the
                                // two lines cannot swap, and the month window ends a day before
                                // the following month begins.
                                LedgerStore.viewStart = HttpClient.addMonths(LedgerStore.viewStart, -1);
                                LedgerStore.viewEnd = HttpClient.addDays(HttpClient.addMonths(LedgerStore.viewStart, 1), -1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Both ends move back seven days, so the window keeps its length.
                                LedgerStore.viewStart = HttpClient.addDays(LedgerStore.viewStart, -7);
                                LedgerStore.viewEnd = HttpClient.addDays(LedgerStore.viewEnd, -7);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs whether or not a book exists or the shift succeeded, so the views
                    // always reflect LedgerStore's current range.
                    fragment.refreshViews();
                    fragment.reloadData(null);
                } else {
                    HttpClient.showLogin(fragment.context);
                }
                return;
            }
            default:
                // Reached by every action code other than 0.
                this.fragment.selectPage(1);
                return;
        }
    }
}
