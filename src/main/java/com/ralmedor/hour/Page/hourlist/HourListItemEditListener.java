/*
 * Handles delete and edit on a record picked from recordEditDialog on the hour list page. onDelete
 * swaps recordEditDialog for a confirmation AlertDialog kept in progressDialog.
 * DeleteConfirmListener then calls RecordApi.deleteRecord and, depending on the JSON reply,
 * removes the local record through RecordSync and reloads the list. The fragment's adEnabled flag
 * ties these steps together: set in onDelete, checked and cleared in onConfirm, and restored by
 * every error path. onEdit closes recordEditDialog and any previous editDialog before opening one
 * HourEntryDialog for the item.
 */
package com.ralmedor.hour.Page.hourlist;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import api.RecordApi;

import com.ralmedor.hour.page.dialog.AlertDialog;
import app.hour.listeners2.HourEntryDialog;
import app.ledger.LedgerStore;
import app.orderdetail.TimePickerPage;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordSync;
import ui.callbacks.PageActionListener;

import org.json.JSONObject;

public final class HourListItemEditListener implements TimePickerPage.ItemListener {
    /**
     * The HourListFragment whose recordEditDialog, editDialog and progressDialog fields these
     * handlers manage.
     */
    public final HourListFragment.AdapterListener listener;

    /**
     * Remembers the item chosen in onDelete until the confirmation dialog is answered.
     */
    public final class DeleteConfirmListener implements AlertDialog.onClickListener {
        public final BudgetItem item;

        public DeleteConfirmListener(BudgetItem budgetItem) {
            this.item = budgetItem;
        }

        @Override
        public final void onCancel() {
            HourListItemEditListener.this.listener.fragment.dismissProgressDialog();
        }

        @Override
        public final void onConfirm() {
            // Both buttons dismiss the confirmation first. Here that happens before the guard, so
            // a blocked repeat confirm still closes the dialog.
            HourListItemEditListener.this.listener.fragment.dismissProgressDialog();
            HourListFragment hourListFragment = HourListItemEditListener.this.listener.fragment;
            // While adEnabled is false, confirms are ignored. It becomes true again only through
            // onDelete or the failure, false-status and exception paths.
            if (hourListFragment.adEnabled) {
                hourListFragment.adEnabled = false;
                hourListFragment.showMessageDialog("正在删除...");
                BudgetItem budgetItem = this.item;
                // Copied now so that the callback sees the record and LedgerStore view range from
                // confirm time, whatever changes before the reply.
                String id = budgetItem.id;
                String userId = budgetItem.memberId;
                String ledgerId = budgetItem.bookId;
                String date = budgetItem.date;
                String viewStart = LedgerStore.viewStart;
                String viewEnd = LedgerStore.viewEnd;
                FragmentActivity context = HourListItemEditListener.this.listener.fragment.context;
                RecordApi.deleteRecord(
                        id,
                        userId,
                        ledgerId,
                        new QueueCallback() {
                            @Override
                            public final void onFailure(Object obj) {
                                // On a request failure the flag is restored, so the user can retry
                                // from the same confirmation flow.
                                HourListFragment fragment = HourListItemEditListener.this.listener.fragment;
                                fragment.adEnabled = true;
                                fragment.showToast("删除出错了,请重试!!!");
                            }

                            @Override
                            public final void onSuccess(Object obj) {
                                JSONObject reply = (JSONObject) obj;
                                try {
                                    // Reading a missing or mistyped key throws into the catch,
                                    // with the same effect as a false status.
                                    boolean status = reply.getBoolean("status");
                                    String message = reply.getString("message");
                                    if (status) {
                                        HourListItemEditListener.this.listener.fragment.showToast("");
                                        // For example, message "success" deletes locally with the
                                        // flag false and reloads; "isdel" deletes with the flag
                                        // true and no reload; any other value stops here with
                                        // adEnabled still false.
                                        if (message.equals("success")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    false,
                                                    HourListItemEditListener.this.listener.fragment.context
                                            );
                                            HourListItemEditListener.this.listener.fragment.reloadData();
                                        } else if (message.equals("isdel")) {
                                            RecordSync.deleteRecord(
                                                    ledgerId,
                                                    viewStart,
                                                    viewEnd,
                                                    date,
                                                    id,
                                                    true,
                                                    HourListItemEditListener.this.listener.fragment.context
                                            );
                                        }
                                    } else {
                                        HourListFragment fragment = HourListItemEditListener.this.listener.fragment;
                                        fragment.adEnabled = true;
                                        fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                    }
                                } catch (Exception e) {
                                    HourListFragment fragment = HourListItemEditListener.this.listener.fragment;
                                    fragment.adEnabled = true;
                                    fragment.showToast("删除出错了,请重试!!!,或联系客服");
                                }
                            }
                        }
                );
            }
        }
    }

    public HourListItemEditListener(HourListFragment.AdapterListener adapterListener) {
        this.listener = adapterListener;
    }

    @Override
    public final void onDelete(BudgetItem budgetItem) {
        HourListFragment fragment = this.listener.fragment;
        // The guard becomes true for this confirmation, and recordEditDialog is closed so the
        // confirmation stands alone.
        fragment.adEnabled = true;
        Dialog dialog = fragment.recordEditDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.recordEditDialog = null;
        }
        this.listener.fragment.dismissProgressDialog();
        // The field is reused after dismissProgressDialog closed its previous dialog. The listener
        // is wired after show().
        this.listener.fragment.progressDialog = new AlertDialog(
                this.listener.fragment.context, "删除记录", "确认删除这条记录吗? 点击删除继续执行", "取消", "删除"
        );
        this.listener.fragment.progressDialog.show();
        this.listener.fragment.progressDialog.listener = new DeleteConfirmListener(budgetItem);
    }

    @Override
    public final void onEdit(BudgetItem budgetItem) {
        Dialog dialog = this.listener.fragment.recordEditDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.listener.fragment.recordEditDialog = null;
        }
        // Any earlier editDialog is closed so that at most one HourEntryDialog exists for this
        // fragment.
        Dialog dialog2 = this.listener.fragment.editDialog;
        if (dialog2 != null) {
            dialog2.dismiss();
            this.listener.fragment.editDialog = null;
        }
        this.listener.fragment.editDialog = new HourEntryDialog(
                this.listener.fragment.context, this.listener.fragment.activity, budgetItem.date, budgetItem
        );
        this.listener.fragment.editDialog.show();
        // syncIfNeeded runs once the entry dialog is visible. The result listener, a
        // PageActionListener around this object, is assigned last.
        HourListFragment.syncIfNeeded(this.listener.fragment);
        this.listener.fragment.editDialog.resultListener = new PageActionListener(this, 8);
    }
}
