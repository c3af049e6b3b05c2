/*
 * Handles the server reply to an edit of the EvriNoRecord held by an AddDeductionDialog. A
 * "success" message sets the record's editFlag to 1 and saves it through EvriNoDao. An "isdel"
 * message removes the item locally through EvriNoSync, calling deleteDayItem for type 1 and
 * deleteMemberItem for type 2 with the book id, the captured view start and end, and the record
 * id. Replies with status false, other messages, parse errors and onFailure are ignored.
 */
package app.addsub.sync;

import android.content.Context;

import app.evrino.EvriNoDao;
import app.evrino.EvriNoSync;
import app.queue.QueueCallback;

import com.ralmedor.hour.Page.addsub.AddDeductionDialog;

import org.json.JSONObject;

public final class SyncRemoteCallback implements QueueCallback {
    public final AddDeductionDialog dialog;
    public final Context context;
    public final String periodKey;
    public final String periodLabel;

    public SyncRemoteCallback(AddDeductionDialog dialog, Context context, String periodKey, String periodLabel) {
        this.dialog = dialog;
        this.context = context;
        this.periodKey = periodKey;
        this.periodLabel = periodLabel;
    }

    @Override
    public final void onSuccess(Object data) {
        JSONObject json = (JSONObject) data;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (status) {
                if (message.equals("success")) {
                    dialog.record.editFlag = 1;
                    EvriNoDao.update(dialog.record, context, null);
                } else if (message.equals("isdel")) {
                    if (dialog.record.type == 1) {
                        EvriNoSync.deleteDayItem(dialog.record.bookId, periodKey, periodLabel, dialog.record.id, true, context);
                    } else if (dialog.record.type == 2) {
                        EvriNoSync.deleteMemberItem(dialog.record.bookId, periodKey, periodLabel, dialog.record.id, true, context);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onFailure(Object data) {
    }
}
