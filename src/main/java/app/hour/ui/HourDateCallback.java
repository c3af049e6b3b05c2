/*
 * Applies a period chosen in the year picker. It closes the picker, sets LedgerStore's view range
 * from the chosen year and month and the book's start day, and then refreshes the fragment's title
 * and data.
 */
package app.hour.ui;

import android.app.Dialog;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.hour.HourFragment;

import app.book.BookEntry;
import app.datepicker.YearPickerDialog;
import app.ledger.LedgerStore;

import java.text.ParseException;

public final class HourDateCallback implements YearPickerDialog.PeriodSelectListener {
    public final HourFragment fragment;
    public final BookEntry entry;

    public HourDateCallback(HourFragment fragment, BookEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public final void onPeriodSelected(int year, int month) throws ParseException {
        // The picker is dismissed and its field cleared first, so the next click builds a fresh
        // one.
        Dialog dialog = this.fragment.yearPickerDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.fragment.yearPickerDialog = null;
        }
        // The period ends one day before the same start day of the next month.
        LedgerStore.viewStart = HttpClient.formatDate(year, month, this.entry.startDay);
        // With a start day of 10 and a chosen month of 3, addMonths gives the 10th of month 4, and
        // addDays(-1) then gives the 9th.
        LedgerStore.viewEnd = HttpClient.addDays(HttpClient.addMonths(LedgerStore.viewStart, 1), -1);
        this.fragment.refreshTitle();
        this.fragment.loadData(null);
    }
}
