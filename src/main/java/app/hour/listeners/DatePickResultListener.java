/*
 * Handles a year and month chosen in YearPickerDialog: it moves the ledger's viewed period and
 * refreshes the hour list.
 */
package app.hour.listeners;

import android.app.Dialog;

import adapter.gdt.HttpClient;

import app.book.BookEntry;
import app.datepicker.YearPickerDialog;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.hourlist.HourListFragment;

import java.text.ParseException;

public final class DatePickResultListener implements YearPickerDialog.PeriodSelectListener {
    public final HourListFragment fragment;
    public final BookEntry pickerState;

    @Override
    public final void onPeriodSelected(int year, int month) throws ParseException {
        // The picker is held in progressDialog3, so it is dismissed and the field cleared before
        // the view changes.
        Dialog previous = fragment.progressDialog3;
        if (previous != null) {
            previous.dismiss();
            fragment.progressDialog3 = null;
        }
        String baseDate = HttpClient.buildDate(year, month, pickerState.startDay);
        LedgerStore.viewStart = baseDate;
        // The period starts on the chosen month at the book's start day and ends the day before
        // that same day in the following month.
        LedgerStore.viewEnd = HttpClient.addDays(HttpClient.addMonths(baseDate, 1), -1);
        fragment.reloadData();
        fragment.syncAndReload(null);
    }

    public DatePickResultListener(HourListFragment fragment, BookEntry pickerState) {
        this.fragment = fragment;
        this.pickerState = pickerState;
    }
}
