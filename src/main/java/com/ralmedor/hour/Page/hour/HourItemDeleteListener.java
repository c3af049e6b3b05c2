/*
 * Reacts to the delete and edit actions on a record chosen from timePickerDialog on the hour page.
 * onDelete closes timePickerDialog and opens a confirmation AlertDialog, held in the fragment's
 * progressDialog field. Its DeleteConfirmListener either closes it or sends the delete request
 * through RecordApi; from the JSON reply it removes the record locally through RecordSync and may
 * reload the page. The fragment's adEnabled flag is a guard shared by these steps: onDelete sets
 * it, onConfirm proceeds only while it is true and clears it, and each failure path sets it again.
 * onEdit replaces timePickerDialog with one HourEntryDialog for the item.
 */
package com.ralmedor.hour.Page.hour;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import api.RecordApi;

import app.listener.MultiCallback;
import com.ralmedor.hour.page.dialog.AlertDialog;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import app.orderdetail.TimePickerPage;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordSync;

import org.json.JSONObject;

public final class HourItemDeleteListener implements TimePickerPage.ItemListener {
    public final HourFragment.RecordActionListener listener;

    /**
     * Bound to a single BudgetItem. progressDialog.listener is set to an instance only after the
     * confirmation dialog is shown.
     */
    public final class DeleteConfirmListener implements AlertDialog.onClickListener {
        public final BudgetItem item;

        public DeleteConfirmListener(BudgetItem budgetItem) {
            this.item = budgetItem;
        }

        @Override
        public final void onCancel() {
            HourItemDeleteListener.this.listener.fragment.dismissProgressDialog();
        }

        @Override
        public final void onConfirm() {
            // The confirmation dialog is closed first, whether or not the guard below lets the
            // request through.
            HourItemDeleteListener.this.listener.fragment.dismissProgressDialog();
            HourFragment hourFragment = HourItemDeleteListener.this.listener.fragment;
            // Guards against a second request. Once the first confirm clears adEnabled, a repeat
            // confirm does nothing until onDelete or a failure path sets it back to true. After a
            // status-true reply it stays false.
            if (hourFragment.adEnabled) {
                hourFragment.adEnabled = false;
                hourFragment.showMessageDialog("正在删除...");
                BudgetItem budgetItem = this.item;
                // The item fields and the LedgerStore view range are copied into locals now. The
                // reply callback therefore works with the values from confirm time, even if
                // LedgerStore.viewStart or viewEnd change before the reply arrives.
                String id = budgetItem.id;
                String userId = budgetItem.memberId;
                String ledgerId = budgetItem.bookId;
                String date = budgetItem.date;
                String viewStart = LedgerStore.viewStart;
                String viewEnd = LedgerStore.viewEnd;
                FragmentActivity context = HourItemDeleteListener.this.listener.fragment.context;
                RecordApi.deleteRecord(
                        id,
                        userId,
                        ledgerId,
                        new QueueCallback() {
                            @Override
                            public final void onFailure(Object obj) {
                                HourFragment fragment = HourItemDeleteListener.this.listener.fragment;
                                fragment.adEnabled = true;
                                fragment.showToast("删除出错了,请重试!!!");
                            }

                            @Override
                            public final void onSuccess(Object obj) {
                                JSONObject reply = (JSONObject) obj;
                                try {
                                    // getBoolean and getString throw if a key is missing or has
                                    // the wrong type. That lands in the catch below, which re-arms
                                    // the guard exactly as a false status does.
                                    boolean status = reply.getBoolean("status");
                                    String message = reply.getString("message");
                                    if (status) {
                                        HourItemDeleteListener.this.listener.fragment.showToast("");
                                        // Only "success" reloads the page. "isdel" calls
                                        // RecordSync.deleteRecord with the flag true and no
                                        // reload. Any other message does nothing further, and in
                                        // every status-true case adEnabled stays false.
                                        if (message.equals("success")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    false,
                                                    HourItemDeleteListener.this.listener.fragment.context
                                            );
                                            HourItemDeleteListener.this.listener.fragment.reloadData();
                                        } else if (message.equals("isdel")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    true,
                                                    HourItemDeleteListener.this.listener.fragment.context
                                            );
                                        }
                                    } else {
                                        HourFragment fragment = HourItemDeleteListener.this.listener.fragment;
                                        fragment.adEnabled = true;
                                        fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                    }
                                } catch (Exception e) {
                                    HourFragment fragment = HourItemDeleteListener.this.listener.fragment;
                                    fragment.adEnabled = true;
                                    fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                }
                            }
                        }
                );
            }
        }
    }

    public HourItemDeleteListener(HourFragment.RecordActionListener recordActionListener) {
        this.listener = recordActionListener;
    }

    @Override
    public final void onDelete(BudgetItem budgetItem) {
        // Re-arms the delete guard for this new confirmation and closes timePickerDialog, so only the
        // confirmation remains on screen.
        HourFragment fragment = this.listener.fragment;
        fragment.adEnabled = true;
        Dialog dialog = fragment.timePickerDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.timePickerDialog = null;
        }
        this.listener.fragment.dismissProgressDialog();
        // The new confirmation takes the progressDialog field after dismissProgressDialog has
        // closed any previous one. Its listener is attached after show().
        this.listener.fragment.progressDialog = new AlertDialog(
                this.listener.fragment.context, "删除记录", "确认删除这条记录吗? 点击删除继续执行", "取消", "删除"
        );
        this.listener.fragment.progressDialog.show();
        this.listener.fragment.progressDialog.listener = new DeleteConfirmListener(budgetItem);
    }

    @Override
    public final void onEdit(BudgetItem budgetItem) {
        // Closes timePickerDialog and any earlier entryDialog, so exactly one HourEntryDialog edits this
        // item.
        Dialog dialog = this.listener.fragment.timePickerDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.timePickerDialog = null;
        }
        Dialog dialog2 = this.listener.fragment.entryDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.listener.fragment.entryDialog = null;
        }
        this.listener.fragment.entryDialog = new HourEntryDialog(
                this.listener.fragment.context, this.listener.fragment.activity, budgetItem.date, budgetItem
        );
        this.listener.fragment.entryDialog.show();
        // syncIfNeeded runs once the entry dialog is showing. The result listener is attached
        // last, wrapping this listener in a MultiCallback.
        HourFragment.syncIfNeeded(this.listener.fragment);
        this.listener.fragment.entryDialog.resultListener = new MultiCallback(this, 2);
    }
}
