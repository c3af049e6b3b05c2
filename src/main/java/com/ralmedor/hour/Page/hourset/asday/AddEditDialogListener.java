/*
 * Handles row actions from the dialog's list by editing the dialog's shared amountItems. A row tap
 * opens an AmountInputDialog, and the confirmed value becomes the matching SyncState's lastTime;
 * the adapter is then rebound and the total refreshed. A switch change sets that SyncState's
 * status to 1 or 0 and refreshes the total.
 */
package com.ralmedor.hour.Page.hourset.asday;

import android.content.Context;

import app.asday.SyncState;
import app.ads.AdEventReporter;
import app.dialog2.AmountInputDialog;
import app.hour.listeners2.IndexMatchPredicate;
import app.hour.listeners2.ValueMatchPredicate;

public final class AddEditDialogListener implements ASDayAddEditDialogAdapter.ItemActionListener {
  public final Context context;
  public final AddEditDialog dialog;

  @Override
  public final void onAmountClick(int type, String id, String name, long setAmount) {
    // Only one editor stays open: any previous one is dismissed and cleared first.
    if (this.dialog.editDialog != null) {
      this.dialog.editDialog.dismiss();
      this.dialog.editDialog = null;
    }

    AmountInputDialog.OnAmountListener listener = new AmountInputDialog.OnAmountListener() {
      @Override
      public void onAmountConfirmed(long amount) {
        if (dialog.editDialog != null) {
          dialog.editDialog.dismiss();
          dialog.editDialog = null;
        }

        SyncState amountItem = (SyncState) dialog.amountItems.stream()
                .filter(new ValueMatchPredicate(id, type, 1))
                .findFirst().orElse(null);
        if (amountItem != null) {
          amountItem.lastTime = amount;
        }

        // Rebinding is skipped when no period was loaded, but the total is still refreshed.
        if (dialog.dayData != null) {
          dialog.adapter.updateData(dialog.dayData.addItems, dialog.dayData.subItems, dialog.amountItems);
          dialog.adapter.notifyDataSetChanged();
        }
        dialog.refreshTotal();
      }

      @Override
      public void onCancel() {
        if (dialog.editDialog != null) {
          dialog.editDialog.dismiss();
          dialog.editDialog = null;
        }
      }
    };
    // The editor opens prefilled with the amount the row showed, and its title includes the record
    // name.
    this.dialog.editDialog = new AmountInputDialog(this.context, AdEventReporter.concat("设置 ", name, " 金额"), setAmount);
    this.dialog.editDialog.listener = listener;
    this.dialog.editDialog.show();
  }

  @Override
  public final void onCheckChanged(int type, String id, boolean isChecked) {
    SyncState amountItem = (SyncState) this.dialog.amountItems.stream()
            .filter(new IndexMatchPredicate(id, type, 0))
            .findFirst().orElse(null);
    if (amountItem != null) {
      amountItem.status = isChecked ? 1 : 0;
    }

    // No rebind is needed here because the switch already shows the new state; only the total
    // changes.
    this.dialog.refreshTotal();
  }

  public AddEditDialogListener(AddEditDialog dialog, Context context) {
    this.dialog = dialog;
    this.context = context;
  }
}
