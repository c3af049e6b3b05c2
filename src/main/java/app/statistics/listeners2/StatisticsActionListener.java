/*
 * Handles clicks on the statistics screen, picking its behaviour from the action code given when
 * the listener is built. Action 0 opens the statistics settings activity. Action 1 moves the view
 * window stored in LedgerStore forward by one month or one week, then redraws and reloads the
 * fragment. Any other code selects page 2 of the fragment. Actions 0 and 1 run only when
 * LedgerStore reports a login, and show the login prompt otherwise.
 */
package app.statistics.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Basic.BasicFragment;
import com.ralmedor.hour.Page.exportstatistics.statistics.StatisticsSetActivity;
import com.ralmedor.hour.Page.statistics.StatisticsFragment;

import app.ledger.LedgerStore;
import app.book.BookEntry;

import java.text.ParseException;

public final class StatisticsActionListener implements View.OnClickListener {

    /**
     * Fixed at construction, and read on every click to choose the branch.
     */
    public final int action;
    public final StatisticsFragment fragment;

    public StatisticsActionListener(StatisticsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                BasicFragment fragment = this.fragment;
                Context context = fragment.context;
                // Without a login the settings activity never opens, and the login prompt uses the
                // same context.
                if (LedgerStore.isLoggedIn()) {
                    context.startActivity(new Intent(context, StatisticsSetActivity.class));
                } else {
                    HttpClient.showLogin(context);
                }
                return;
            }
            case 1: {
                StatisticsFragment fragment2 = this.fragment;
                if (LedgerStore.isLoggedIn()) {
                    BookEntry book = LedgerStore.getCurrentBook();
                    if (book != null) {
                        // 0: monthly range, otherwise weekly range
                        if (book.showType == 0) {
                            try {
                                // viewEnd is built from the viewStart already moved here, so this
                                // assignment must come first, keeping the window one month long
                                // and ending the day before the next month starts.
                                LedgerStore.viewStart = HttpClient.addMonths(LedgerStore.viewStart, 1);
                                LedgerStore.viewEnd = HttpClient.addDays(HttpClient.addMonths(LedgerStore.viewStart, 1), -1);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // In weekly mode both ends shift by the same seven days, so the
                                // window keeps whatever length it had.
                                LedgerStore.viewStart = HttpClient.addDays(LedgerStore.viewStart, 7);
                                LedgerStore.viewEnd = HttpClient.addDays(LedgerStore.viewEnd, 7);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs even when there is no current book or a date call failed, so the views
                    // redraw from whatever range LedgerStore now holds.
                    fragment2.refreshViews();
                    fragment2.reloadData(null);
                } else {
                    HttpClient.showLogin(fragment2.context);
                }
                return;
            }
            default:
                // Reached by every action code other than 0 and 1.
                this.fragment.selectPage(2);
                return;
        }
    }
}
