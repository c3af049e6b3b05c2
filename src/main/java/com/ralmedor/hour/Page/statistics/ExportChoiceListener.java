/*
 * Acts on the choice made in the export bottom sheet, after closing the sheet. Choice 1 copies the
 * current book, the fragment's summary and its staff list into ExportGlobals static fields and
 * opens the export page. Choice 2 opens ExportSetActivity for a logged-in user and the login page
 * otherwise. Any other value only closes the sheet.
 */
package com.ralmedor.hour.Page.statistics;

import android.content.Intent;

import adapter.gdt.HttpClient;
import app.export.BottomDialog;
import app.export.ExportGlobals;
import app.ledger.LedgerStore;

import com.ralmedor.hour.Page.exportstatistics.export.ExportSetActivity;

public final class ExportChoiceListener implements BottomDialog.DialogListener {
    public final StatisticsFragment fragment;

    public final void onItemChosen(int choice) {
        if (this.fragment.sheetDialog != null) {
            this.fragment.sheetDialog.dismiss();
            this.fragment.sheetDialog = null;
        }

        if (choice == 1) {
            // The statics are filled before openExportPage because the call itself passes only the
            // context.
            ExportGlobals.currentRecord = LedgerStore.getCurrentBook();
            ExportGlobals.currentSettings = this.fragment.summary;
            ExportGlobals.records = this.fragment.staffList;
            ExportGlobals.trueFlag = Boolean.FALSE;
            ExportGlobals.falseFlag = Boolean.TRUE;
            HttpClient.openExportPage(this.fragment.context);
        } else if (choice == 2) {
            if (LedgerStore.isLoggedIn()) {
                Intent intent = new Intent(this.fragment.context, ExportSetActivity.class);
                this.fragment.context.startActivity(intent);
            } else {
                HttpClient.openLogin(this.fragment.context);
            }

        }
    }

    public ExportChoiceListener(StatisticsFragment fragment) {
        this.fragment = fragment;
    }
}
