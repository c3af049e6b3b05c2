/*
 * Handles a click on one row or cell by switching on kind. The constructor fixes the adapter,
 * index and kind, and onClick casts the adapter to the type that kind needs, then reads the item
 * at index from that adapter's data or from LedgerStore.
 */
package app.action;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.hour.adapter.HourAdapter;
import com.ralmedor.hour.Page.hourlist.HourListAdDialogCallback;
import com.ralmedor.hour.Page.hourlist.HourListFragment;
import com.ralmedor.hour.Page.hourlist.adapter.HourListAdapter;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;
import com.ralmedor.hour.Page.mine.book.BookActivity;
import com.ralmedor.hour.Page.mine.book.BookListAdapter;
import com.ralmedor.hour.Page.statistics.DetailListener;
import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.sync.BookRecords;
import app.sync.DayGroup;

/**
 * Clicks that carry one index. Kind 0: a day cell of the hour calendar selects that day. Kind 1:
 * the list tab's per-day add/sub button opens the day's subsidy/deduction editor. Kind 2: a book
 * row opens the book editor. Any other kind: a monthly deduction row of the statistics detail opens
 * its entry menu.
 */
public final class BookMoveListener implements View.OnClickListener {
    /**
     * Must be the concrete adapter type that matches kind, or onClick throws ClassCastException.
     */
    private final RecyclerView.Adapter adapter;
    /**
     * Position in the list that kind reads from; a value outside that list makes get throw.
     */
    private final int index;
    private final int kind;

    public BookMoveListener(RecyclerView.Adapter adapter, int index, int kind) {
        this.adapter = adapter;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                HourAdapter hourAdapter = (HourAdapter) this.adapter;
                // Selecting a day writes it to the shared LedgerStore.startupDate as well as to
                // this adapter's dayGroup.
                DayGroup day = hourAdapter.bookRecords.days.get(this.index);
                LedgerStore.startupDate = day.date;
                hourAdapter.dayGroup = day;
                // Rebinds every item, not only the clicked one, so cells bound against the
                // previous dayGroup see the new one.
                hourAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                HourListAdapter listAdapter = (HourListAdapter) this.adapter;
                // With no listener there is no fragment to host the dialog, so the click is
                // dropped.
                if (listAdapter.listener == null) {
                    return;
                }
                HourListFragment.AdapterListener listener = (HourListFragment.AdapterListener) listAdapter.listener;
                HourListFragment fragment = listener.fragment;
                if (LedgerStore.isLoggedIn()) {
                    // Any dialog still open is dismissed and cleared first, so at most one editor
                    // is held by the fragment.
                    if (fragment.asDayDialog != null) {
                        fragment.asDayDialog.dismiss();
                        fragment.asDayDialog = null;
                    }
                    // The editor opens for the date of the clicked day in the adapter's hourData.
                    fragment.asDayDialog = new AddEditDialog(fragment.context, fragment.activity, listAdapter.hourData.days.get(this.index).date);
                    fragment.asDayDialog.show();
                    HourListFragment.syncIfNeeded(fragment);
                    // The dialog's listener is set only after show and syncIfNeeded have run.
                    fragment.asDayDialog.listener = new HourListAdDialogCallback(listener);
                    return;
                }
                // A signed-out user gets the login page instead of the editor.
                HttpClient.openLogin(fragment.context);
                return;
            }
            case 2: {
                BookListAdapter bookListAdapter = (BookListAdapter) this.adapter;
                if (bookListAdapter.listener != null) {
                    BookActivity owner = ((BookActivity.BookClickListener) bookListAdapter.listener).activity;
                    // The book is read from LedgerStore.books by index, not from the adapter, so
                    // the row order must match that list; a null entry opens nothing.
                    BookEntry entry = LedgerStore.books.get(this.index);
                    if (entry != null) {
                        HttpClient.openUrl(owner.context, entry.id);
                    }
                }
                return;
            }
            // Every kind other than 0, 1 and 2 lands here, so a mismatched kind shows up as a
            // ClassCastException.
            default: {
                HourStatisticsDetailAdapter detailAdapter = (HourStatisticsDetailAdapter) this.adapter;
                BookRecords summary = detailAdapter.summary;
                // Both the listener and the summary must be set; the row's deduction is taken from
                // summary.monthlyDeductions at index.
                if (detailAdapter.listener != null && summary != null) {
                    ((DetailListener) detailAdapter.listener).onEntryMenu(summary.monthlyDeductions.get(this.index));
                }
                return;
            }
        }
    }
}
