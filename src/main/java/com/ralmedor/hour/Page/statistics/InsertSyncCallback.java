/*
 * Marks a newly inserted record as synced once the server accepts its push. Only a reply with
 * status true and message "success" sets addFlag and editFlag to 1 and saves the record again. A
 * failure or a reply missing either key leaves both flags at 0, as AmountListener set them.
 */
package com.ralmedor.hour.Page.statistics;

import org.json.JSONObject;

import app.telvimex.MonthRecord;
import app.telvimex.RecordDao;
import app.queue.QueueCallback;

public final class InsertSyncCallback implements QueueCallback {
    public final AmountListener amountListener;
    public final MonthRecord record;

    public final void onFailure(Object result) {
    }

    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;

        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status && message.equals("success")) {
                this.record.addFlag = 1;
                this.record.editFlag = 1;
                RecordDao.update(this.record, this.amountListener.detail.owner.context, null);
            }
        } catch (Exception e) {
        }

    }

    public InsertSyncCallback(AmountListener amountListener, MonthRecord record) {
        this.amountListener = amountListener;
        this.record = record;
    }
}
