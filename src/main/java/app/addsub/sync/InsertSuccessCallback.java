/*
 * Handles the server reply to uploading a newly inserted EvriNoRecord. When the JSON has status
 * true and message "success", the record's addFlag and editFlag become 1 and the record is saved
 * locally through EvriNoDao. Any other reply, missing key or cast failure leaves the flags as they
 * were, and onFailure does nothing.
 */
package app.addsub.sync;

import android.content.Context;

import app.evrino.EvriNoDao;
import app.evrino.EvriNoRecord;
import app.queue.QueueCallback;

import org.json.JSONObject;

public final class InsertSuccessCallback implements QueueCallback {
    public final EvriNoRecord record;
    public final Context context;

    public InsertSuccessCallback(EvriNoRecord record, Context context) {
        this.record = record;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status && message.equals("success")) {
                record.addFlag = 1;
                record.editFlag = 1;
                EvriNoDao.update(record, context, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
