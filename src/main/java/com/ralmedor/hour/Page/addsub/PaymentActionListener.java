/*
 * Carries out the edit and delete choices of a month item's menu on the MonthListDialog reached
 * through owner. Delete reuses the dialog's progressDialog field for the confirmation. It uses the
 * canShow flag as a busy marker, cleared while the request runs and set back to true on every
 * outcome: success, error reply, exception or failure. After a successful delete the record is
 * removed from the stored period before refreshList redraws. For allowances it is also removed
 * from the adapter's data.
 */
package com.ralmedor.hour.Page.addsub;

import com.ralmedor.hour.page.dialog.AlertDialog;

import org.json.JSONObject;

import app.addsub.sync.ListenerDispatcher;
import app.ledger.LedgerStore;
import app.orderdetail.DatePickerPage;
import app.queue.QueueCallback;
import app.telvimex.MonthRecord;
import app.telvimex.SubmonthSyncer;
import theme.ThemeColors;

/**
 * Menu actions for one item of the month list. Each closes the menu first; edit opens the editor
 * (its success goes to ListenerDispatcher kind 1), delete asks for confirmation and then deletes
 * on the server and in the stored period.
 */
public final class PaymentActionListener implements DatePickerPage.EntryMenuListener {

    /**
     * Gives access to the month dialog whose fields are changed and to the context used for new
     * dialogs.
     */
    public final MonthAdapterListener owner;

    public PaymentActionListener(MonthAdapterListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onEditRequested(MonthRecord record) {
        MonthListDialog dialog = owner.dialog;
        if (dialog.actionDialog != null) {
            dialog.actionDialog.dismiss();
            dialog.actionDialog = null;
        }
        // An editor left open is dismissed first, so the dialog never holds two.
        if (dialog.editDialog != null) {
            dialog.editDialog.dismiss();
            dialog.editDialog = null;
        }
        // The record from the menu becomes the editor's payment. Its title, amount and type are
        // filled in, and the type choice is hidden.
        dialog.editDialog = new MonthPaymentEditDialog(owner.context, record);
        dialog.editDialog.show();
        dialog.editDialog.callback = new ListenerDispatcher(this, 1);
    }

    @Override
    public final void onDeleteRequested(final MonthRecord record) {
        final MonthListDialog dialog = owner.dialog;
        if (dialog.actionDialog != null) {
            dialog.actionDialog.dismiss();
            dialog.actionDialog = null;
        }
        // The guard is re-armed so the confirm that follows can proceed.
        dialog.canShow = true;
        // Clears any earlier progress or alert dialog before the field is reused for the
        // confirmation.
        dialog.dismissProgress();
        // A record of type 1 is titled as a month allowance; any other type is titled as a month
        // deduction.
        dialog.progressDialog = new AlertDialog(owner.context, record.type == 1 ? "删除月补贴" : "删除月扣款", "确定删除吗?", "取消", "删除");
        dialog.progressDialog.show();
        dialog.progressDialog.listener = new AlertDialog.onClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismissProgress();
                // canShow blocks a second delete while one is in flight.
                if (!dialog.canShow) {
                    return;
                }
                dialog.canShow = false;
                dialog.showDialog("正在删除...");
                // The range is captured now, so the local removal targets the period shown.
                final String bookId = record.bookId;
                final String viewStart = LedgerStore.viewStart;
                final String viewEnd = LedgerStore.viewEnd;
                // The server call needs the record's id, member id and book id.
                ThemeColors.deleteRecord(record.id, record.memberId, bookId, new QueueCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        JSONObject json = (JSONObject) result;
                        try {
                            if (json.getBoolean("status")) {
                                String message = json.getString("message");
                                dialog.showToast("");
                                // "success" and "isdel" differ only in the flag passed for kind 1.
                                if (message.equals("success") || message.equals("isdel")) {
                                    // Type 1 is removed twice. SubmonthSyncer removes it from the
                                    // stored period. It is also removed, matched by id, from the
                                    // allowance list of the data object the adapter shows, when
                                    // there is one. Other types are removed only from the stored
                                    // list.
                                    if (record.type == 1) {
                                        SubmonthSyncer.removeRecordAndNotify(bookId, viewStart, viewEnd, record.id, message.equals("isdel"), dialog.context);
                                        if (dialog.adapter.data != null) {
                                            dialog.adapter.data.monthlyAllowances.removeIf(r -> r.id.equals(record.id));
                                        }
                                    } else {
                                        SubmonthSyncer.removeRecordFromList(bookId, viewStart, viewEnd, record.id, dialog.context);
                                    }
                                }
                                dialog.canShow = true;
                                // Any other message with a true status still redraws, without
                                // removing anything locally.
                                dialog.refreshList();
                                return;
                            }
                        } catch (Exception e) {
                        }
                        // Reached after a false status or an exception while reading the reply;
                        // the record stays in the list.
                        dialog.canShow = true;
                        dialog.showToast("删除出错了,请重试!!!");
                    }

                    @Override
                    public void onFailure(Object result) {
                        dialog.canShow = true;
                        dialog.showToast("删除出错了,请重试!!!");
                    }
                });
            }

            @Override
            public void onCancel() {
                dialog.dismissProgress();
            }
        };
    }
}
