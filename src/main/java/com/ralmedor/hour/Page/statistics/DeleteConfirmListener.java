/*
 * Answers the confirmation dialog that EntryActionListener opens before deleting a monthly entry.
 * Cancel only closes it. Confirm closes it and, if owner.adEnabled allows, clears the flag, shows
 * a progress message and sends the delete; DeleteCallback handles the reply.
 */
package com.ralmedor.hour.Page.statistics;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.ledger.LedgerStore;
import app.telvimex.MonthRecord;
import theme.ThemeColors;

public final class DeleteConfirmListener implements AlertDialog.onClickListener {
    public final EntryActionListener entryListener;
    public final MonthRecord record;

    public final void onCancel() {
        this.entryListener.detail.owner.dismissProgressDialog();
    }

    public final void onConfirm() {
        this.entryListener.detail.owner.dismissProgressDialog();
        if (this.entryListener.detail.owner.adEnabled) {
            this.entryListener.detail.owner.adEnabled = false;
            this.entryListener.detail.owner.showMessageDialog("正在删除...");
            // Ids and the current view range are copied now, so DeleteCallback cleans up the
            // period that was on screen even if LedgerStore.viewStart changes before the reply
            // arrives.
            String recordId = this.record.id;
            String bookId = this.record.bookId;
            String memberId = this.record.memberId;
            String viewStart = LedgerStore.viewStart;
            String viewEnd = LedgerStore.viewEnd;
            ThemeColors.deleteRecord(recordId, memberId, bookId, new DeleteCallback(this, bookId, viewStart, viewEnd,
                    recordId));
        }
    }

    public DeleteConfirmListener(EntryActionListener entryListener, MonthRecord record) {
        this.entryListener = entryListener;
        this.record = record;
    }
}
