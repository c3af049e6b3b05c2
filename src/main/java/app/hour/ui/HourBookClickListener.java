/*
 * Handles three hour-screen buttons, chosen by the type passed in. Type 0 opens the book selection
 * dialog, type 1 opens a period picker for the current book, and any other value resets the viewed
 * period to the current month. Every branch first checks LedgerStore.isLoggedIn() and shows the
 * login screen instead when it is false. Each dialog lives on a fragment field, and an open one is
 * dismissed and cleared before a new one is made. Period changes go into LedgerStore's static
 * fields and are followed by refreshTitle and loadData.
 */
package app.hour.ui;

import android.app.Dialog;
import android.view.View;

import adapter.gdt.HttpClient;

import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.hour.HourFragment;

import app.book.BookEntry;
import app.datepicker.MonthPickerDialog;
import app.datepicker.YearPickerDialog;
import app.ledger.LedgerStore;

import java.text.ParseException;
import java.util.Objects;

public final class HourBookClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0, 1, or any other value for the reset.
     */
    public final int type;
    public final HourFragment fragment;

    public HourBookClickListener(HourFragment fragment, int type) {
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
                    Dialog dialog = hourFragment.bookDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        hourFragment.bookDialog = null;
                    }
                    // Any earlier book dialog has been dismissed above, so only the new one stays
                    // on the fragment.
                    BookDialog bookDialog = new BookDialog(hourFragment.context);
                    hourFragment.bookDialog = bookDialog;
                    bookDialog.show();
                    // The selection listener is attached right after show() and reports the chosen
                    // book to HourFragment.BookSelectListener.
                    hourFragment.bookDialog.listener = new HourFragment.BookSelectListener(hourFragment);
                    return;
                }
                HttpClient.showLogin(hourFragment.context);
                return;
            }
            case 1: {
                HourFragment hourFragment = this.fragment;
                Objects.requireNonNull(hourFragment);
                if (LedgerStore.isLoggedIn()) {
                    BookEntry activeBook = LedgerStore.getCurrentBook();
                    // With no current book, break leaves the switch, and the click does nothing.
                    if (activeBook == null) {
                        break;
                    }
                    // A showType of 0 uses the year picker, whose callback builds the range from
                    // the book's start day. Any other value uses the month picker, which supplies
                    // its own start and end.
                    if (activeBook.showType == 0) {
                        Dialog dialog = hourFragment.yearPickerDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            hourFragment.yearPickerDialog = null;
                        }
                        // The first dash-separated part of viewStart becomes the year and the
                        // second the month; anything after the second dash is ignored here. A part
                        // that is not a number throws NumberFormatException, which the try below
                        // does not catch.
                        String[] parts = LedgerStore.viewStart.split("[-]");
                        int year = Integer.parseInt(parts[0]);
                        int month = Integer.parseInt(parts[1]);
                        try {
                            // The constructor declares ParseException. If it is thrown, the trace
                            // is printed and no picker is shown.
                            YearPickerDialog picker = new YearPickerDialog(hourFragment.context, year, month);
                            hourFragment.yearPickerDialog = picker;
                            picker.show();
                            // The book is passed on so the callback can use its startDay when
                            // building the new range.
                            hourFragment.yearPickerDialog.listener = new HourDateCallback(hourFragment, activeBook);
                            return;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        Dialog dialog = hourFragment.monthPickerDialog;
                        if (dialog != null) {
                            dialog.dismiss();
                            hourFragment.monthPickerDialog = null;
                        }
                        String[] parts = LedgerStore.viewStart.split("[-]");
                        int year = Integer.parseInt(parts[0]);
                        int month = Integer.parseInt(parts[1]);
                        try {
                            // Unlike the year picker, the month picker also receives the whole
                            // viewStart string.
                            hourFragment.monthPickerDialog = new MonthPickerDialog(hourFragment.context, year, month, LedgerStore.viewStart);
                            hourFragment.monthPickerDialog.show();
                            // HourTextCallback copies the chosen start and end into LedgerStore
                            // unchanged.
                            hourFragment.monthPickerDialog.listener = new HourTextCallback(hourFragment);
                            return;
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } else {
                    HttpClient.showLogin(hourFragment.context);
                    return;
                }
            }
            default: {
                HourFragment hourFragment = this.fragment;
                Objects.requireNonNull(hourFragment);
                if (LedgerStore.isLoggedIn()) {
                    // Resets the view to the stored current-month bounds and also sets startupDate
                    // to today.
                    LedgerStore.startupDate = LedgerStore.today;
                    LedgerStore.viewStart = LedgerStore.monthStart;
                    LedgerStore.viewEnd = LedgerStore.monthEnd;
                    hourFragment.refreshTitle();
                    // Passing null means no pull-to-refresh layout is tied to this reload.
                    hourFragment.loadData(null);
                    return;
                }
                HttpClient.showLogin(hourFragment.context);
                return;
            }
        }
    }
}
