/*
 * Click listener whose mode picks one of three hour-list actions, each needing a login and
 * otherwise opening the login flow. Mode 0 replaces the fragment's book dialog, and mode 1 opens a
 * period picker that matches the current book's showType. Any other mode resets the view to the
 * current month. Dialogs are kept on the fragment so the next click can dismiss the previous one,
 * and the picker result listeners write LedgerStore.viewStart and viewEnd.
 */
package app.hour.listeners;

import android.app.Dialog;
import android.view.View;

import adapter.gdt.HttpClient;

import app.book.BookEntry;
import app.datepicker.MonthPickerDialog;
import app.datepicker.YearPickerDialog;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.book.BookDialog;
import com.ralmedor.hour.Page.hourlist.HourListFragment;

import java.text.ParseException;

public final class HourListDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final HourListFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    // An earlier book dialog is dismissed and its field cleared before a new one
                    // is created.
                    Dialog previous = f.bookDialog;
                    if (previous != null) {
                        previous.dismiss();
                        f.bookDialog = null;
                    }
                    f.bookDialog = new BookDialog(f.context);
                    f.bookDialog.show();
                    // The listener is attached after show(); BookSwitchListener handles the book
                    // the user picks.
                    f.bookDialog.listener = new HourListFragment.BookSwitchListener(f);
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
            case 1: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    BookEntry book = LedgerStore.getCurrentBook();
                    // With no current book the click does nothing.
                    if (book == null) {
                        break;
                    }
                    // showType 0 opens the year picker, whose result listener also needs the book
                    // for its start day; every other showType opens the month picker.
                    if (book.showType == 0) {
                        Dialog previous = f.progressDialog3;
                        if (previous != null) {
                            previous.dismiss();
                            f.progressDialog3 = null;
                        }
                        // viewStart must begin with a numeric year and month separated by '-'. A
                        // non-numeric part throws NumberFormatException, and fewer than two parts
                        // throws ArrayIndexOutOfBoundsException.
                        String[] parts = LedgerStore.viewStart.split("[-]");
                        int year = Integer.parseInt(parts[0]);
                        int month = Integer.parseInt(parts[1]);
                        try {
                            f.progressDialog3 = new YearPickerDialog(f.context, year, month);
                            f.progressDialog3.show();
                            f.progressDialog3.listener = new DatePickResultListener(f, book);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Dialog previous = f.sharedDialog;
                        if (previous != null) {
                            previous.dismiss();
                            f.sharedDialog = null;
                        }
                        String[] parts = LedgerStore.viewStart.split("[-]");
                        int year = Integer.parseInt(parts[0]);
                        int month = Integer.parseInt(parts[1]);
                        try {
                            f.sharedDialog = new MonthPickerDialog(f.context, year, month, LedgerStore.viewStart);
                            f.sharedDialog.show();
                            f.sharedDialog.listener = new TimePickResultListener(f);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
            default: {
                HourListFragment f = fragment;
                if (LedgerStore.isLoggedIn()) {
                    // startupDate is also reset to today, on top of the view range.
                    LedgerStore.startupDate = LedgerStore.today;
                    LedgerStore.viewStart = LedgerStore.monthStart;
                    LedgerStore.viewEnd = LedgerStore.monthEnd;
                    f.reloadData();
                    f.syncAndReload(null);
                } else {
                    HttpClient.requireLogin(f.context);
                }
                break;
            }
        }
    }

    public HourListDialogClickListener(HourListFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
