/*
 * Handles the two row actions of the add/edit list for a HourEntryDialog host. An amount click
 * opens an AmountInputDialog kept in host.callback. On confirm, the value is written into the
 * matching SyncState in host.entries, the entry adapter is refreshed when host.timeRecord exists,
 * and the total is recomputed. A check toggle sets that entry's status and recomputes the total.
 * The host's callback field is the shared state: every path that closes the dialog dismisses it
 * and clears the field.
 */
package app.hour.listeners2;

import android.app.Dialog;
import android.content.Context;

import app.ads.AdEventReporter;
import app.asday.SyncState;
import app.dialog2.AmountInputDialog;
import app.sync.BookRecords;

import com.ralmedor.hour.Page.hourset.asday.ASDayAddEditDialogAdapter;

import java.util.stream.Stream;

public final class AmountInputListener implements ASDayAddEditDialogAdapter.ItemActionListener {
    public final HourEntryDialog host;
    public final Context context;

    public AmountInputListener(HourEntryDialog host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void onAmountClick(int position, String key, String name, long initialAmount) {
        // Any dialog already held by the host is dismissed before it is replaced, so an older one
        // is not left on screen with its own listener.
        Dialog callback = this.host.callback;
        if (callback != null) {
            callback.dismiss();
            this.host.callback = null;
        }

        // The title is built around the row's name; initialAmount seeds the field.
        this.host.callback = new AmountInputDialog(this.context, AdEventReporter.concat("设置 ", name, " 金额"), initialAmount);

        AmountInputDialog amountDialog = this.host.callback;
        // The listener is attached before show(), so confirm and cancel both reach it.
        amountDialog.listener = new AmountInputDialog.OnAmountListener() {
            @Override
            public final void onAmountConfirmed(long value) {
                Dialog dialog = AmountInputListener.this.host.callback;
                if (dialog != null) {
                    dialog.dismiss();
                    AmountInputListener.this.host.callback = null;
                }

                Stream stream = AmountInputListener.this.host.entries.stream();
                // key and position come from the click that opened the dialog, but the lookup runs
                // at confirm time against host.entries as it is then. If nothing matches, the
                // value is dropped and the total is still recomputed.
                String itemKey = key;
                int pos = position;
                SyncState state = (SyncState) stream.filter(new IndexMatchPredicate(itemKey, pos, 0)).findFirst().orElse(null);
                if (state != null) {
                    state.lastTime = value;
                }

                HourEntryDialog hostDialog = AmountInputListener.this.host;
                BookRecords records = hostDialog.timeRecord;
                // The adapter is refreshed only when timeRecord is present, while updateTotal runs
                // either way.
                if (records != null) {
                    hostDialog.entryAdapter.updateData(records.addItems, records.subItems, hostDialog.entries);
                    AmountInputListener.this.host.entryAdapter.notifyDataSetChanged();
                }

                AmountInputListener.this.host.updateTotal();
            }

            @Override
            public final void onCancel() {
                Dialog dialog = AmountInputListener.this.host.callback;
                if (dialog != null) {
                    dialog.dismiss();
                    AmountInputListener.this.host.callback = null;
                }
            }
        };

        amountDialog.show();
    }

    @Override
    public final void onCheckChanged(int position, String key, boolean checked) {
        SyncState state = (SyncState) this.host.entries.stream()
                .filter(new ValueMatchPredicate(key, position, 0))
                .findFirst()
                .orElse(null);

        if (state != null) {
            // Checked maps to 1 and unchecked to 0. If no entry matches, nothing changes, but the
            // total is still recomputed.
            state.status = checked ? 1 : 0;
        }

        this.host.updateTotal();
    }
}
