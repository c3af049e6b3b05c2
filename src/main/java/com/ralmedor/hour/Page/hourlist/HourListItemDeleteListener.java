/*
 * Handles delete and edit on a record picked from confirmDialog on the hour list page. onDelete
 * replaces confirmDialog with a confirmation AlertDialog stored in progressDialog. Its
 * DeleteConfirmListener sends the delete request through RecordApi and, depending on the JSON
 * reply, removes the local record through RecordSync and reloads. The fragment's adEnabled flag
 * keeps one request in flight: onDelete sets it, onConfirm proceeds only while it is true and
 * clears it, and every error path restores it. onEdit closes confirmDialog and any earlier
 * editDialog, then opens a single HourEntryDialog for the item.
 */
package com.ralmedor.hour.Page.hourlist;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import api.RecordApi;

import app.addsub.sync.ListenerDispatcher;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import app.orderdetail.TimePickerPage;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordSync;

import org.json.JSONObject;

public final class HourListItemDeleteListener implements TimePickerPage.ItemListener {
    /**
     * The HourListFragment whose confirmDialog, editDialog and progressDialog fields are replaced
     * here.
     */
    public final HourListFragment.AdapterListener listener;

    /**
     * Carries one item from onDelete to the user's answer on the confirmation dialog.
     */
    public final class DeleteConfirmListener implements AlertDialog.onClickListener {
        public final BudgetItem item;

        public DeleteConfirmListener(BudgetItem budgetItem) {
            this.item = budgetItem;
        }

        @Override
        public final void onCancel() {
            HourListItemDeleteListener.this.listener.fragment.dismissProgressDialog();
        }

        @Override
        public final void onConfirm() {
            // The confirmation is dismissed before the guard check, so even an ignored confirm
            // closes it.
            HourListItemDeleteListener.this.listener.fragment.dismissProgressDialog();
            HourListFragment hourListFragment = HourListItemDeleteListener.this.listener.fragment;
            // Only the first confirm passes while adEnabled is true. It is cleared here, restored
            // on each error path below, and otherwise stays false until the next onDelete.
            if (hourListFragment.adEnabled) {
                hourListFragment.adEnabled = false;
                hourListFragment.showMessageDialog("正在删除...");
                BudgetItem budgetItem = this.item;
                // The item fields and LedgerStore's current view range are copied into locals, so
                // the reply handler uses the values as they stood when the user confirmed.
                String id = budgetItem.id;
                String userId = budgetItem.memberId;
                String ledgerId = budgetItem.bookId;
                String date = budgetItem.date;
                String viewStart = LedgerStore.viewStart;
                String viewEnd = LedgerStore.viewEnd;
                FragmentActivity context = HourListItemDeleteListener.this.listener.fragment.context;
                RecordApi.deleteRecord(
                        id,
                        userId,
                        ledgerId,
                        new QueueCallback() {
                            @Override
                            public final void onFailure(Object obj) {
                                // A failed request restores the flag and asks the user to retry.
                                HourListFragment fragment = HourListItemDeleteListener.this.listener.fragment;
                                fragment.adEnabled = true;
                                fragment.showToast("删除出错了,请重试!!!");
                            }

                            @Override
                            public final void onSuccess(Object obj) {
                                JSONObject reply = (JSONObject) obj;
                                try {
                                    // If either key is absent or of the wrong type, the getter
                                    // throws. The catch below then behaves like a false status:
                                    // flag restored, error toast.
                                    boolean status = reply.getBoolean("status");
                                    String message = reply.getString("message");
                                    if (status) {
                                        HourListItemDeleteListener.this.listener.fragment.showToast("");
                                        // "success" deletes locally with the flag false and
                                        // reloads; "isdel" deletes locally with the flag true and
                                        // skips the reload. Other messages do nothing more, and
                                        // adEnabled stays false.
                                        if (message.equals("success")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    false,
                                                    HourListItemDeleteListener.this.listener.fragment.context
                                            );
                                            HourListItemDeleteListener.this.listener.fragment.reloadData();
                                        } else if (message.equals("isdel")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    true,
                                                    HourListItemDeleteListener.this.listener.fragment.context
                                            );
                                        }
                                    } else {
                                        HourListFragment fragment = HourListItemDeleteListener.this.listener.fragment;
                                        fragment.adEnabled = true;
                                        fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                    }
                                } catch (Exception e) {
                                    HourListFragment fragment = HourListItemDeleteListener.this.listener.fragment;
                                    fragment.adEnabled = true;
                                    fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                }
                            }
                        }
                );
            }
        }
    }

    public HourListItemDeleteListener(HourListFragment.AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    @Override
    public final void onDelete(BudgetItem budgetItem) {
        HourListFragment fragment = this.listener.fragment;
        // Re-arming the guard here lets each new confirmation send one request, even after an
        // earlier successful delete left it false.
        fragment.adEnabled = true;
        Dialog dialog = fragment.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.confirmDialog = null;
        }
        this.listener.fragment.dismissProgressDialog();
        // dismissProgressDialog closed any earlier dialog, so the field is overwritten safely. The
        // listener is set once the confirmation is shown.
        this.listener.fragment.progressDialog = new AlertDialog(
                this.listener.fragment.context, "删除记录", "确认删除这条记录吗? 点击删除继续执行", "取消", "删除"
        );
        this.listener.fragment.progressDialog.show();
        this.listener.fragment.progressDialog.listener = new DeleteConfirmListener(budgetItem);
    }

    @Override
    public final void onEdit(BudgetItem budgetItem) {
        Dialog dialog = this.listener.fragment.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.confirmDialog = null;
        }
        // An earlier editDialog is dismissed so that only one HourEntryDialog is open at a time.
        Dialog dialog2 = this.listener.fragment.editDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.listener.fragment.editDialog = null;
        }
        this.listener.fragment.editDialog = new HourEntryDialog(
                this.listener.fragment.context, this.listener.fragment.activity, budgetItem.date, budgetItem
        );
        this.listener.fragment.editDialog.show();
        // syncIfNeeded runs after show(). The result listener is set last, wrapping this object in
        // a ListenerDispatcher.
        HourListFragment.syncIfNeeded(this.listener.fragment);
        this.listener.fragment.editDialog.resultListener = new ListenerDispatcher(this, 7);
    }
}
