/*
 * Refreshes the open day editor in place after its item list changed. It writes the reloaded
 * period into the dialog's dayData and appends SyncState rows to the dialog's shared amountItems
 * for addition and deduction items it lacks. It then pushes the lists to the adapter and sizes the
 * recycler view from the row count. The dialog's fields are read and written directly, and new
 * rows are added only when ruleData is already set.
 */
package app.hour.listeners3;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.ralmedor.hour.Page.addsub.DayPaymentDialog;
import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

import app.asday.Adjustment;
import app.asday.SyncState;
import app.book.BookEntry;
import app.evrino.EvriNoRecord;
import app.ledger.LedgerStore;

import java.util.List;

/**
 * Runs when the subsidy/deduction item list opened from the day editor reports a change. It
 * closes that list, reloads the viewed period, adds a row state for every item the editor does not
 * show yet (seeded like the editor's own rows), resizes the list and recomputes the total.
 */
public final class AsDayAddSubCallback implements DayPaymentDialog.SuccessCallback {
    /**
     * The editor whose selectedItem, dayData, amountItems, adapter and recyclerView this callback
     * updates.
     */
    private final AddEditDialog dialog;
    private final Context context;
    /**
     * Layout params of the editor's recycler view; the height is changed on this object and then
     * reapplied.
     */
    private final ViewGroup.LayoutParams params;

    public AsDayAddSubCallback(AddEditDialog dialog, Context context, ViewGroup.LayoutParams params) {
        this.dialog = dialog;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void onSuccess() {
        Dialog open = this.dialog.selectedItem;
        if (open != null) {
            open.dismiss();
            this.dialog.selectedItem = null;
        }
        // With no current book, dayData keeps its earlier value and the adapter refresh below
        // still runs on it.
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            this.dialog.dayData = LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, this.context);
            // If ruleData is null, no rows are added, but the adapter is still refreshed with the
            // reloaded lists.
            if (this.dialog.dayData != null && this.dialog.ruleData != null) {
                addStates(this.dialog.dayData.addItems, this.dialog.ruleData.addAdjustments);
                addStates(this.dialog.dayData.subItems, this.dialog.ruleData.subAdjustments);
            }
        }
        // A null reload stops here, leaving the adapter, list height and total untouched.
        if (this.dialog.dayData == null) {
            return;
        }
        this.dialog.adapter.updateData(this.dialog.dayData.addItems, this.dialog.dayData.subItems, this.dialog.amountItems);
        this.dialog.adapter.notifyDataSetChanged();
        int rows = this.dialog.dayData.addItems.size() + this.dialog.dayData.subItems.size();
        // Above 5 rows the height stays at 264 dp. Otherwise it is 48 dp per row, so 3 rows give
        // 144 dp and 0 rows give 0.
        if (rows > 5) {
            this.params.height = AddEditDialog.dpToPx(this.context, 264.0F);
        } else {
            this.params.height = AddEditDialog.dpToPx(this.context, rows * 48);
        }
        this.dialog.recyclerView.setLayoutParams(this.params);
        this.dialog.refreshTotal();
    }

    private void addStates(List<EvriNoRecord> items, List<Adjustment> adjustments) {
        for (EvriNoRecord item : items) {
            // Matching the row token against the item id keeps existing rows, and their amounts
            // and states, from being replaced or duplicated.
            boolean shown = this.dialog.amountItems.stream().anyMatch(state -> ((SyncState) state).token.equals(item.id));
            if (shown) {
                continue;
            }
            SyncState state = new SyncState();
            state.token = item.id;
            // version carries the item type, so the row knows whether it is an addition or a
            // deduction.
            state.version = item.type;
            // When the rule has any items or adjustments, a row starts on only if an open
            // adjustment exists for the item, and then takes that adjustment's amount. Otherwise
            // it is off with the item's amount. With no rule data at all, the item's own amount
            // and isOpen flag apply.
            if (this.dialog.ruleData.items.size() > 0 || adjustments.size() > 0) {
                Adjustment adjustment = adjustments.stream().filter(adj -> adj.basicAsDayId.equals(item.id)).findFirst().orElse(null);
                if (adjustment != null && adjustment.isOpen == 1) {
                    state.lastTime = adjustment.amount;
                    state.status = adjustment.isOpen;
                } else {
                    state.lastTime = item.amount;
                    state.status = 0;
                }
            } else {
                state.lastTime = item.amount;
                state.status = item.isOpen;
            }
            this.dialog.amountItems.add(state);
        }
    }
}
