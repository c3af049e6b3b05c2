/*
 * Deletes a confirmed record through RecordApi, then updates the local copy through RecordSync and
 * reloads the page, or opens an HourEntryDialog to edit it. The fragment's adEnabled flag gates
 * the request. onDelete sets it to true, DeleteConfirmListener.onConfirm proceeds only while it is
 * true and sets it to false, and onFailure, a false status or an unreadable reply set it back to
 * true. The confirmation dialog is stored in the fragment's progressDialog field, and both of its
 * buttons close it before anything else happens.
 */
package com.ralmedor.hour.Page.hour;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import api.RecordApi;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import app.addsub.sync.ListenerDispatcher;
import app.orderdetail.TimePickerPage;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordSync;

import org.json.JSONObject;

/**
 * Delete and edit handling for a record item reached through orderEditDialog on the hour page. It
 * mirrors HourItemDeleteListener except for which dialog it closes.
 */
public final class HourItemEditListener implements TimePickerPage.ItemListener {
    /**
     * The HourFragment whose orderEditDialog, entryDialog and progressDialog fields these handlers
     * replace.
     */
    public final HourFragment.RecordActionListener listener;

    /**
     * Holds the item to delete until the user answers the confirmation dialog created in onDelete.
     */
    public final class DeleteConfirmListener implements AlertDialog.onClickListener {
        public final BudgetItem item;

        public DeleteConfirmListener(BudgetItem budgetItem) {
            this.item = budgetItem;
        }

        @Override
        public final void onCancel() {
            HourItemEditListener.this.listener.fragment.dismissProgressDialog();
        }

        @Override
        public final void onConfirm() {
            // Closing the confirmation comes first, so it is gone before the message dialog or any
            // toast appears.
            HourItemEditListener.this.listener.fragment.dismissProgressDialog();
            HourFragment hourFragment = HourItemEditListener.this.listener.fragment;
            // A second confirm arriving while adEnabled is false is ignored, which keeps one
            // delete request in flight. A status-true reply leaves the flag false until the next
            // onDelete.
            if (hourFragment.adEnabled) {
                hourFragment.adEnabled = false;
                hourFragment.showMessageDialog("正在删除...");
                BudgetItem budgetItem = this.item;
                // These values, including the current LedgerStore view range, are taken once here,
                // and the anonymous callback reads these locals rather than the live statics.
                String id = budgetItem.id;
                String userId = budgetItem.memberId;
                String ledgerId = budgetItem.bookId;
                String date = budgetItem.date;
                String viewStart = LedgerStore.viewStart;
                String viewEnd = LedgerStore.viewEnd;
                FragmentActivity context = HourItemEditListener.this.listener.fragment.context;
                RecordApi.deleteRecord(
                        id,
                        userId,
                        ledgerId,
                        new QueueCallback() {
                            @Override
                            public final void onFailure(Object obj) {
                                // On a transport failure the flag returns to true, so another
                                // confirm can retry.
                                HourFragment fragment = HourItemEditListener.this.listener.fragment;
                                fragment.adEnabled = true;
                                fragment.showToast("删除出错了,请重试!!!");
                            }

                            @Override
                            public final void onSuccess(Object obj) {
                                JSONObject reply = (JSONObject) obj;
                                try {
                                    // A missing or mistyped "status" or "message" key throws into
                                    // the catch block, which re-arms the flag and shows the same
                                    // error toast as a false status.
                                    boolean status = reply.getBoolean("status");
                                    String message = reply.getString("message");
                                    if (status) {
                                        HourItemEditListener.this.listener.fragment.showToast("");
                                        // Example outcomes: "success" removes the local record
                                        // with the flag false and reloads, "isdel" removes it with
                                        // the flag true without reloading, and any other text ends
                                        // here.
                                        if (message.equals("success")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    false,
                                                    HourItemEditListener.this.listener.fragment.context
                                            );
                                            HourItemEditListener.this.listener.fragment.reloadData();
                                        } else if (message.equals("isdel")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    true,
                                                    HourItemEditListener.this.listener.fragment.context
                                            );
                                        }
                                    } else {
                                        HourFragment fragment = HourItemEditListener.this.listener.fragment;
                                        fragment.adEnabled = true;
                                        fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                    }
                                } catch (Exception e) {
                                    HourFragment fragment = HourItemEditListener.this.listener.fragment;
                                    fragment.adEnabled = true;
                                    fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                }
                            }
                        }
                );
            }
        }
    }

    public HourItemEditListener(HourFragment.RecordActionListener recordActionListener) {
        this.listener = recordActionListener;
    }

    @Override
    public final void onDelete(BudgetItem budgetItem) {
        // The guard is set to true for this new confirmation, and orderEditDialog is closed so
        // that only the confirmation is on screen.
        HourFragment fragment = this.listener.fragment;
        fragment.adEnabled = true;
        Dialog dialog = fragment.orderEditDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.orderEditDialog = null;
        }
        this.listener.fragment.dismissProgressDialog();
        // Any earlier progressDialog was closed by dismissProgressDialog just above, so the field
        // now holds only this confirmation. Its listener is assigned after show().
        this.listener.fragment.progressDialog = new AlertDialog(
                this.listener.fragment.context, "删除记录", "确认删除这条记录吗? 点击删除继续执行", "取消", "删除"
        );
        this.listener.fragment.progressDialog.show();
        this.listener.fragment.progressDialog.listener = new DeleteConfirmListener(budgetItem);
    }

    @Override
    public final void onEdit(BudgetItem budgetItem) {
        // orderEditDialog and any earlier entryDialog are closed first, leaving a single
        // HourEntryDialog for this item.
        Dialog dialog = this.listener.fragment.orderEditDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.orderEditDialog = null;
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
        // syncIfNeeded is called only after the entry dialog is visible. The result listener, a
        // ListenerDispatcher around this object, is attached last.
        HourFragment.syncIfNeeded(this.listener.fragment);
        this.listener.fragment.entryDialog.resultListener = new ListenerDispatcher(this, 5);
    }
}
