/*
 * Applies a range chosen in the month picker. It closes and clears the picker, copies the given
 * start and end into LedgerStore's view range unchanged, and then refreshes the fragment's title
 * and data.
 */
package app.hour.ui;

import android.app.Dialog;

import com.ralmedor.hour.Page.hour.HourFragment;

import app.datepicker.MonthPickerDialog;
import app.ledger.LedgerStore;

public final class HourTextCallback implements MonthPickerDialog.MonthSelectListener {
    public final HourFragment fragment;

    public HourTextCallback(HourFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMonthSelected(String start, String end) {
        // Clearing the field makes the next click create a new picker instead of reusing this one.
        Dialog dialog = this.fragment.monthPickerDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.fragment.monthPickerDialog = null;
        }
        LedgerStore.viewStart = start;
        LedgerStore.viewEnd = end;
        this.fragment.refreshTitle();
        this.fragment.loadData(null);
    }
}
