/*
 * Handles the server's reply to a delete sent by DeleteConfirmListener and mirrors it in local
 * data. A reply with status true removes the record from stored period data through
 * SubmonthSyncer. It then drops the record from the fragment's summary and redraws. Status false,
 * a reply missing a key, or a transport failure restores owner.adEnabled and shows a retry toast.
 * Record type 1 goes to the allowance side both in storage and in memory, and every other type
 * goes to the deduction side.
 */
package com.ralmedor.hour.Page.statistics;

import org.json.JSONObject;

import app.asday.KeyFilter;
import app.asday.LookupFilter;
import app.telvimex.SubmonthSyncer;
import app.queue.QueueCallback;

public final class DeleteCallback implements QueueCallback {
    /**
     * Gives access to the deleted record's type and, through entryListener.detail.owner, to the
     * fragment.
     */
    public final DeleteConfirmListener confirmListener;
    /**
     * Book id, range and record id are the values captured when the delete was confirmed, not the
     * current ones.
     */
    public final String bookId;
    public final String viewStart;
    public final String viewEnd;
    public final String recordId;

    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;

        try {
            // getBoolean and getString throw when a key is missing, which lands in the catch below
            // and is treated like a failed delete.
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status) {
                this.confirmListener.entryListener.detail.owner.showToast("");
                // For type 1 the "success" and "isdel" replies differ only in the boolean passed
                // to removeRecordAndNotify. Other types make the same call for both replies.
                if (message.equals("success")) {
                    if (this.confirmListener.record.type == 1) {
                        SubmonthSyncer.removeRecordAndNotify(this.bookId, this.viewStart, this.viewEnd, this.recordId, false,
                                this.confirmListener.entryListener.detail.owner.context);
                    } else {
                        SubmonthSyncer.removeRecordFromList(this.bookId, this.viewStart, this.viewEnd, this.recordId,
                                this.confirmListener.entryListener.detail.owner.context);
                    }
                } else if (message.equals("isdel")) {
                    if (this.confirmListener.record.type == 1) {
                        SubmonthSyncer.removeRecordAndNotify(this.bookId, this.viewStart, this.viewEnd, this.recordId, true,
                                this.confirmListener.entryListener.detail.owner.context);
                    } else {
                        SubmonthSyncer.removeRecordFromList(this.bookId, this.viewStart, this.viewEnd, this.recordId,
                                this.confirmListener.entryListener.detail.owner.context);
                    }
                }

                // The in-memory lists are cleaned for every status-true reply, so the screen stops
                // showing the record whatever the message was.
                if (this.confirmListener.record.type == 1) {
                    this.confirmListener.entryListener.detail.owner.summary.monthlyAllowances.removeIf(new LookupFilter
                            (this.recordId, 13));
                } else {
                    this.confirmListener.entryListener.detail.owner.summary.monthlyDeductions.removeIf(new KeyFilter
                            (this.recordId, 12));
                }

                // Redraws from the cached data after the removal, so totals no longer include the
                // deleted amount.
                this.confirmListener.entryListener.detail.owner.refreshViews();
            } else {
                this.confirmListener.entryListener.detail.owner.adEnabled = true;
                this.confirmListener.entryListener.detail.owner.showToast("删除出错了,请重试!!!");
            }
        } catch (Exception e) {
            this.confirmListener.entryListener.detail.owner.adEnabled = true;
            this.confirmListener.entryListener.detail.owner.showToast("删除出错了,请重试!!!");
        }

    }

    /**
     * A transport failure changes no data and only re-allows another attempt.
     */
    public final void onFailure(Object result) {
        this.confirmListener.entryListener.detail.owner.adEnabled = true;
        this.confirmListener.entryListener.detail.owner.showToast("删除出错了,请重试!!!");
    }

    public DeleteCallback(DeleteConfirmListener confirmListener, String bookId, String viewStart, String viewEnd, String recordId) {
        this.confirmListener = confirmListener;
        this.bookId = bookId;
        this.viewStart = viewStart;
        this.viewEnd = viewEnd;
        this.recordId = recordId;
    }
}
