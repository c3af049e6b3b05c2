/*
 * Carries out the actions chosen from the entry menu for a monthly record. Delete closes the menu
 * and opens a confirmation AlertDialog, stored in the fragment's progressDialog field, and
 * DeleteConfirmListener performs the delete. Edit closes the menu and any open
 * MonthPaymentEditDialog and opens a new one for the record.
 */
package com.ralmedor.hour.Page.statistics;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.addsub.sync.ListenerDispatcher;
import app.telvimex.MonthRecord;
import app.orderdetail.DatePickerPage;

import com.ralmedor.hour.Page.addsub.MonthPaymentEditDialog;

public final class EntryActionListener implements DatePickerPage.EntryMenuListener {
    public final DetailListener detail;

    public final void onDeleteRequested(MonthRecord record) {
        // Sets adEnabled so that confirming in the new dialog can start the delete.
        detail.owner.adEnabled = true;
        if (detail.owner.entryMenu != null) {
            detail.owner.entryMenu.dismiss();
            detail.owner.entryMenu = null;
        }

        detail.owner.adEnabled = true;
        detail.owner.dismissProgressDialog();
        // Type 1 gets the allowance title and every other type the deduction title; the buttons
        // are cancel first, delete second.
        detail.owner.progressDialog = new AlertDialog(detail.owner.context, record.type == 1 ? "删除月补贴" : "删除月扣款", "确定删除吗?", "取消", "删除");
        detail.owner.progressDialog.show();
        detail.owner.progressDialog.listener = new DeleteConfirmListener(this, record);

    }

    public final void onEditRequested(MonthRecord record) {
        if (detail.owner.entryMenu != null) {
            detail.owner.entryMenu.dismiss();
            detail.owner.entryMenu = null;
        }

        if (detail.owner.editDialog != null) {
            detail.owner.editDialog.dismiss();
            detail.owner.editDialog = null;
        }

        // Any earlier edit dialog was dismissed above, so only one edit dialog is open at a time.
        detail.owner.editDialog = new MonthPaymentEditDialog(detail.owner.context, record);
        detail.owner.editDialog.show();
        detail.owner.editDialog.callback = new ListenerDispatcher(this, 13);
    }

    public EntryActionListener(DetailListener detailListener) {
        this.detail = detailListener;
    }
}
