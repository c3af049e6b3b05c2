/*
 * Handles the buttons of the amount dialog that DetailListener opens for a category. Both buttons
 * first close and clear the fragment's amountDialog. A confirm either edits the record found for
 * the category or builds a new MonthRecord for the current book and view range. Either way it
 * saves through RecordDao, queues a server push whose callback marks the record as synced, and
 * redraws the fragment. Saving only starts while owner.adEnabled is true, which the code clears
 * for the duration of the local write and sets back when that write fails.
 */
package com.ralmedor.hour.Page.statistics;

import app.util.AdParamLog;
import app.book.BookEntry;
import app.dialog2.AmountInputDialog;
import app.ledger.LedgerStore;
import app.telvimex.MonthRecord;
import app.telvimex.RecordDao;
import app.sync.BookRecords;
import theme.ThemeColors;

import java.util.UUID;

/**
 * Applies an amount confirmed in the dialog. With a record it edits that record; with null it
 * inserts a new one of the given kind. Kind 3 belongs in basicWages and every other kind in
 * otherDeductions.
 */
public final class AmountListener implements AmountInputDialog.OnAmountListener {
    /**
     * Path to the fragment (detail.owner) whose dialog, context, adEnabled flag and views are used
     * here.
     */
    public final DetailListener detail;
    /**
     * The category's existing record, or null when DetailListener found none, which switches
     * onAmountConfirmed to the insert path.
     */
    public final MonthRecord record;
    public final int kind;
    public final String label;

    /**
     * Cancel changes no data and does not redraw.
     */
    public final void onCancel() {
        if (this.detail.owner.amountDialog != null) {
            this.detail.owner.amountDialog.dismiss();
            this.detail.owner.amountDialog = null;
        }
    }

    public final void onAmountConfirmed(long cents) {
        if (this.detail.owner.amountDialog != null) {
            this.detail.owner.amountDialog.dismiss();
            this.detail.owner.amountDialog = null;
        }

        if (this.record != null) {
            // An unchanged amount skips the write and the push and only redraws.
            if (this.record.amount != cents) {
                this.record.amount = cents;
                // editFlag 0 marks the edit as not yet accepted by the server; the push callbacks
                // set it to 1 on success.
                this.record.editFlag = 0;
                if (this.detail.owner.adEnabled) {
                    this.detail.owner.adEnabled = false;
                    // When the local update fails, adEnabled is restored and there is no push and
                    // no redraw.
                    if (RecordDao.update(this.record, this.detail.owner.context, null)) {
                        // editFlag was just set to 0, so an already-added record always takes
                        // the edit push.
                        if (this.record.addFlag == 0) {
                            // addFlag 0 means the server has not yet accepted this record at all,
                            // so SyncSuccessCallback sets both flags once the push succeeds.
                            ThemeColors.pushRecord(this.record, new SyncSuccessCallback(this));
                        } else if (this.record.editFlag == 0) {
                            ThemeColors.pushRecord(this.record, new SyncSimpleCallback(this));
                        }

                        this.detail.owner.adEnabled = true;
                        this.detail.owner.refreshViews();
                    } else {
                        this.detail.owner.adEnabled = true;
                    }
                }
            } else {
                this.detail.owner.refreshViews();
            }
        } else {
            // Without a current book the record would have no book or period, so only an error
            // toast is shown.
            BookEntry book = LedgerStore.getCurrentBook();
            if (book != null) {
                MonthRecord record = new MonthRecord();
                // The id is "A" followed by a random UUID, so each insert gets a new id.
                record.id = AdParamLog.startBuilder("A").append(UUID.randomUUID().toString()).toString();
                record.memberId = LedgerStore.getMemberId();
                record.bookId = LedgerStore.cachedNote;
                // For showType 0 the period is stored as year and month parsed from viewStart, and
                // sdate stays empty. With viewStart parts y, m, d this gives year y and month m.
                // Other book types store 0 for both and keep the full viewStart in sdate.
                if (book.showType == 0) {
                    String[] dates = LedgerStore.viewStart.split("[-]");
                    record.year = Integer.parseInt(dates[0]);
                    record.month = Integer.parseInt(dates[1]);
                    record.sdate = "";
                } else {
                    record.year = 0;
                    record.month = 0;
                    record.sdate = LedgerStore.viewStart;
                }

                record.type = this.kind;
                record.title = this.label;
                record.amount = cents;
                record.sort = 1;
                // Both flags start at 0 until InsertSyncCallback sees the server accept the push.
                record.addFlag = 0;
                record.editFlag = 0;
                if (this.detail.owner.adEnabled) {
                    this.detail.owner.adEnabled = false;
                    if (RecordDao.insert(record, this.detail.owner.context, null)) {
                        // The record is appended to the cached data for the same book and range
                        // that refreshViews reads, so the redraw below can show it without a
                        // fetch.
                        BookRecords currentData =
                                LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd,
                                        this.detail.owner.context);
                        if (currentData != null) {
                            if (this.kind == 3) {
                                currentData.basicWages.add(record);
                            } else {
                                currentData.otherDeductions.add(record);
                            }
                        }

                        // InsertSyncCallback gets this same record object, so its flag change and
                        // save apply to the entry just added to the cached list.
                        ThemeColors.pushRecord(record, new InsertSyncCallback(this, record));
                        this.detail.owner.refreshViews();
                    } else {
                        this.detail.owner.adEnabled = true;
                    }
                }
            } else {
                this.detail.owner.showToast("添加异常,请重启应用");
            }
        }
    }

    public AmountListener(DetailListener detail, MonthRecord record, int kind, String label) {
        this.detail = detail;
        this.record = record;
        this.kind = kind;
        this.label = label;
    }
}
