/*
 * Receives the start and end strings chosen in MonthPickerDialog, closes the picker held in
 * sharedDialog, and makes them the ledger's viewed period before refreshing the fragment.
 */
package app.hour.listeners;

import android.app.Dialog;

import app.datepicker.MonthPickerDialog;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.hourlist.HourListFragment;

public final class TimePickResultListener implements MonthPickerDialog.MonthSelectListener {
    public final HourListFragment fragment;

    @Override
    public final void onMonthSelected(String start, String end) {
        Dialog previous = fragment.sharedDialog;
        if (previous != null) {
            previous.dismiss();
            fragment.sharedDialog = null;
        }
        // Unlike DatePickResultListener, the range is taken as given, with no date arithmetic.
        LedgerStore.viewStart = start;
        LedgerStore.viewEnd = end;
        fragment.reloadData();
        fragment.syncAndReload(null);
    }

    public TimePickResultListener(HourListFragment fragment) {
        this.fragment = fragment;
    }
}
