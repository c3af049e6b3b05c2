/*
 * Receives the detail page adapter's callbacks and opens the dialogs behind them. A category tap
 * looks up that category's MonthRecord in the fragment's summary and opens an AmountInputDialog
 * prefilled with its amount. It then hands the record, or null, to AmountListener, which saves
 * what the user enters. An entry tap opens the entry menu, whose actions go to
 * EntryActionListener. Each dialog field is dismissed and cleared before it is replaced.
 */
package com.ralmedor.hour.Page.statistics;

import app.ads.AdEventReporter;
import adapter.gdt.HttpClient;
import app.dialog2.AmountInputDialog;
import app.ledger.LedgerStore;
import app.statistics.listeners2.IdCheckPredicate;
import app.statistics.listeners2.IdMatchPredicate;
import app.telvimex.MonthRecord;
import app.orderdetail.DatePickerPage;

import com.ralmedor.hour.Page.statistics.adapter.detail.HourStatisticsDetailAdapter;

public final class DetailListener implements HourStatisticsDetailAdapter.DetailCallback {
    /**
     * The fragment holding the summary, the dialog fields and the adEnabled flag that every
     * listener in this package works through.
     */
    public final StatisticsFragment owner;

    // 类别：jibengongzi=基本工资, shebao=社保, gongjijin=公积金, suodeshui=所得税
    public final void onCategoryClick(String key) {
        // Sets adEnabled so the save started from the new dialog may run, whatever state an
        // earlier save left the flag in.
        this.owner.adEnabled = true;
        if (LedgerStore.isLoggedIn()) {
            // With no summary (no book or no period data) the tap does nothing.
            if (this.owner.summary != null) {
                // An unknown key leaves kind 0 and an empty label, and the lookup then searches
                // otherDeductions for kind 0.
                int kind = 0;
                String label = "";
                // Kinds 3 to 6 follow the order of the keys checked. The label becomes both part
                // of the dialog title and the title of any record AmountListener inserts.
                if (key.equals("jibengongzi")) {
                    kind = 3;
                    label = "基本工资";
                } else if (key.equals("shebao")) {
                    kind = 4;
                    label = "社保";
                } else if (key.equals("gongjijin")) {
                    kind = 5;
                    label = "公积金";
                } else if (key.equals("suodeshui")) {
                    kind = 6;
                    label = "个人所得税";
                }

                // Stays 0 when no record exists, so the dialog opens at zero for a category with
                // no amount yet.
                long currentAmount = 0L;
                MonthRecord record = null;
                // Kind 3 is looked up in basicWages and kinds 4 to 6 in otherDeductions. This
                // matches where AmountListener inserts them.
                if (kind == 3) {
                    record = this.owner.summary.basicWages.stream().filter(new IdMatchPredicate(kind)).findFirst().orElse(null);
                } else {
                    record = this.owner.summary.otherDeductions.stream().filter(new IdCheckPredicate(kind)).findFirst().orElse(null);
                }

                if (record != null) {
                    currentAmount = record.amount;
                }

                if (this.owner.amountDialog != null) {
                    this.owner.amountDialog.dismiss();
                    this.owner.amountDialog = null;
                }

                // The title is the label placed between the two fixed pieces given to formatTitle.
                this.owner.amountDialog = new AmountInputDialog(this.owner.context, AdEventReporter.formatTitle("设置 ",
                        label, " 金额"), currentAmount);
                this.owner.amountDialog.show();
                this.owner.amountDialog.listener = new AmountListener(this, record, kind, label);
            }
        } else {
            HttpClient.openLogin(this.owner.context);
        }
    }

    /**
     * A DatePickerPage built for the tapped record serves as the entry menu; any menu still open
     * is closed first.
     */
    public final void onEntryMenu(MonthRecord record) {
        if (this.owner.entryMenu != null) {
            this.owner.entryMenu.dismiss();
            this.owner.entryMenu = null;
        }

        this.owner.entryMenu = new DatePickerPage(this.owner.context, record);
        this.owner.entryMenu.show();
        this.owner.entryMenu.listener = new EntryActionListener(this);
    }

    /**
     * Forwards adapter messages to the fragment's toast.
     */
    public final void showMessage(String text) {
        this.owner.showToast(text);
    }

    public DetailListener(StatisticsFragment statisticsFragment) {
        this.owner = statisticsFragment;
    }
}
