/*
 * Handles the reply to uploading an edited AddDeductionDialog record that the server had not
 * received before. On status true with message "success", addFlag and editFlag become 1 and the
 * record is saved through EvriNoDao. The record is read from the dialog when the reply arrives,
 * and any other reply or failure changes nothing.
 */
package app.addsub.sync;

import android.content.Context;

import app.evrino.EvriNoDao;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.addsub.AddDeductionDialog;

import org.json.JSONObject;

public final class SyncStatusCallback implements QueueCallback {
    public final AddDeductionDialog dialog;
    public final Context context;

    public SyncStatusCallback(AddDeductionDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status && message.equals("success")) {
                dialog.record.addFlag = 1;
                dialog.record.editFlag = 1;
                EvriNoDao.update(dialog.record, context, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
