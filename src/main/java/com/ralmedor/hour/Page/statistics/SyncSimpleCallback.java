package com.ralmedor.hour.Page.statistics;

import org.json.JSONObject;

import app.telvimex.RecordDao;
import app.queue.QueueCallback;

public final class SyncSimpleCallback implements QueueCallback {
    public final AmountListener amountListener;

    public final void onFailure(Object result) {
    }

    /**
     * Push result for an edit of a record already added. Only editFlag is set. A missing
     * "message" makes getString throw, which skips the update.
     */
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;

        try {
            boolean status = json.getBoolean("status");
            json.getString("message");
            if (status) {
                AmountListener outer = this.amountListener;
                outer.record.editFlag = 1;
                RecordDao.update(outer.record, outer.detail.owner.context, null);
            }
        } catch (Exception e) {
        }

    }

    public SyncSimpleCallback(AmountListener amountListener) {
        this.amountListener = amountListener;
    }
}
