/*
 * Records the DayPaymentDialog and Context behind a BookPage edit dialog, serving as that page's
 * record-edit callback.
 */
package com.ralmedor.hour.Page.addsub;

import android.content.Context;

import app.orderdetail.BookPage;

public final class AddDialogCallback implements BookPage.RecordEditCallback {

    public final DayPaymentDialog dialog;

    public final Context context;

    public AddDialogCallback(DayPaymentDialog dialog2, Context c) {
        dialog = dialog2;
        context = c;
    }

}
