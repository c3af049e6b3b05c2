/*
 * Completes the push AmountListener sends after editing a record whose addFlag is 0. A reply with
 * status true and message "success" sets both addFlag and editFlag to 1 and saves the record. A
 * failed push or a reply missing either key leaves the flags at 0.
 */
package com.ralmedor.hour.Page.statistics;

import org.json.JSONObject;

import app.telvimex.RecordDao;
import app.queue.QueueCallback;

public final class SyncSuccessCallback implements QueueCallback {
    public final AmountListener amountListener;

    public final void onFailure(Object result) {
    }

    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;

        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status && message.equals("success")) {
                AmountListener outer = this.amountListener;
                outer.record.addFlag = 1;
                outer.record.editFlag = 1;
                RecordDao.update(outer.record, outer.detail.owner.context, null);
            }
        } catch (Exception e) {
        }

    }

    public SyncSuccessCallback(AmountListener amountListener) {
        this.amountListener = amountListener;
    }
}
