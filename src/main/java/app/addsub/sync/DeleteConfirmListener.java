/*
 * Deletes a day or member add/deduct record once the user confirms. onConfirm closes any open edit
 * dialog, shows a progress dialog and posts the record's id, member id and book id to the server.
 * The reply decides whether the local copy is removed and the page reloaded. The page's canShow
 * flag blocks a second delete while one is in flight and is set back to true on each error path.
 */
package app.addsub.sync;

import android.content.Context;

import com.ralmedor.hour.Page.addsub.AddDialogCallback;

import org.json.JSONObject;

import adapter.gdt.HttpClient;
import app.evrino.EvriNoDeleteCallback;
import app.evrino.EvriNoRecord;
import app.evrino.EvriNoSync;
import app.ledger.LedgerStore;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;
import com.ralmedor.hour.page.dialog.AlertDialog;

/**
 * 删除确认对话框的监听
 */
public final class DeleteConfirmListener implements AlertDialog.onClickListener {

    public final AddDialogCallback holder;
    public final EvriNoRecord record;

    public DeleteConfirmListener(AddDialogCallback holder, EvriNoRecord record) {
        this.holder = holder;
        this.record = record;
    }

    @Override
    public void onCancel() {
        holder.dialog.dismissProgress();
    }

    @Override
    public void onConfirm() {
        if (holder.dialog.editDialog != null) {
            holder.dialog.editDialog.dismiss();
            holder.dialog.editDialog = null;
        }
        holder.dialog.dismissProgress();
        // A false canShow means a request is already running, so a repeat confirm only closes the
        // dialog.
        if (holder.dialog.canShow) {
            holder.dialog.canShow = false;
            holder.dialog.showDialog("正在删除...");

            // Values are copied into finals before the request so the async callback uses the
            // record and period as they were when confirmed.
            final int    type      = record.type;
            final String id        = record.id;
            final String memberid  = record.memberId;
            final String bookid    = record.bookId;
            final String sdate     = LedgerStore.viewStart;
            final String edate     = LedgerStore.viewEnd;
            final Context ctx      = holder.context;

            QueueCallback callback = new QueueCallback() {
                @Override
                public void onSuccess(Object response) {
                    JSONObject rep = (JSONObject) response;
                    try {
                        holder.dialog.showToast("");
                        boolean  status = rep.getBoolean("status");
                        String   msg    = rep.getString("message");
                        if (status) {
                            // Both replies remove the local record, type 1 through deleteDayItem
                            // and type 2 through deleteMemberItem. The last argument is false
                            // after a normal delete and true when the server answers isdel. Any
                            // other type changes nothing locally.
                            if (msg.equals("success")) {
                                if (type == 1) {
                                    EvriNoSync.deleteDayItem(
                                            bookid, sdate, edate, id, false, ctx);
                                } else if (type == 2) {
                                    EvriNoSync.deleteMemberItem(
                                            bookid, sdate, edate, id, false, ctx);
                                }
                            } else if (msg.equals("isdel")) {
                                if (type == 1) {
                                    EvriNoSync.deleteDayItem(
                                            bookid, sdate, edate, id, true, ctx);
                                } else if (type == 2) {
                                    EvriNoSync.deleteMemberItem(
                                            bookid, sdate, edate, id, true, ctx);
                                }
                            }
                            // With a true status the page is reloaded even when the message is
                            // neither success nor isdel.
                            holder.dialog.refreshData();
                        } else {
                            holder.dialog.canShow = true;
                            holder.dialog.showToast("删除出错了,请重试!!!,或联系客服");
                        }
                    } catch (Exception e) {
                        holder.dialog.canShow = true;
                        holder.dialog.showToast("删除出错了,请重试!!!");
                    }
                }

                @Override
                public void onFailure(Object error) {
                    holder.dialog.canShow = true;
                    holder.dialog.showToast("删除出错了,请重试!!!");
                }
            };

            RequestParams params = new RequestParams();
            params.put("id",       id);
            params.put("memberid",  memberid);
            params.put("bookid",    bookid);
            // EvriNoDeleteCallback receives the params as well as the callback that handles the
            // JSON reply.
            HttpClient.post("https://api.worklog.example/asdaybasic/delete", params, null,
                    new EvriNoDeleteCallback(callback, params));
        }
    }
}
