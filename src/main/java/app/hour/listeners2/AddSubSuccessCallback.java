/*
 * Runs after the add/sub payment dialog reports success. It closes that dialog, reloads the
 * current book's records for the viewed period into timeRecord, and, when a wage rule is loaded,
 * gives each add or sub item that has no state yet a SyncState in entries. Each new state is
 * seeded either from a saved adjustment in wageRule or from the item itself. Then the adapter gets
 * the item lists and states, the passed layout params get a height from the row count, and
 * updateTotal recomputes the total.
 */
package app.hour.listeners2;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import app.evrino.EvriNoRecord;
import app.asday.Adjustment;
import app.asday.SyncState;
import app.book.BookEntry;
import app.ledger.LedgerStore;
import app.sync.BookRecords;
import com.ralmedor.hour.Page.addsub.DayPaymentDialog;

public final class AddSubSuccessCallback implements DayPaymentDialog.SuccessCallback {
    /**
     * Dialog whose addSubDialog, timeRecord, wageRule, entries, entry list and total this callback
     * reads and changes.
     */
    private final HourEntryDialog page;

    public AddSubSuccessCallback(HourEntryDialog page, Context context, ViewGroup.LayoutParams params) {
        this.page = page;
        this.context = context;
        this.params = params;
    }

    /**
     * Context and layout params handed over by DialogOpenListener; params is the object whose
     * height is set at the end of onSuccess.
     */
    private final Context context;
    private final ViewGroup.LayoutParams params;

    @Override
    public final void onSuccess() {
        HourEntryDialog self = page;
        Context ctx = context;
        ViewGroup.LayoutParams lp = params;
        // Dismissing and clearing addSubDialog empties the slot, so DialogOpenListener's own
        // dismiss check finds nothing to close next time.
        Dialog d = self.addSubDialog;
        if (d != null) {
            d.dismiss();
            self.addSubDialog = null;
        }
        BookEntry book = LedgerStore.getCurrentBook();
        if (book != null) {
            // Uses LedgerStore's viewStart and viewEnd, so the reload covers the period viewed at
            // this moment; the result replaces timeRecord even when it is null.
            BookRecords pair =
                    LedgerStore.getOrLoadPeriod(book.id, LedgerStore.viewStart, LedgerStore.viewEnd, ctx);
            self.timeRecord = pair;
            // Seeding needs both the loaded records and a wage rule; without either, entries stays
            // as it was.
            if (pair != null && self.wageRule != null) {
                for (EvriNoRecord it : pair.addItems) {
                    // Linear search by token; an item whose id already has a state keeps it, so
                    // values set earlier in the dialog survive the reload.
                    SyncState found = self.entries.stream()
                            .filter(x -> x.token.equals(it.id))
                            .findFirst()
                            .orElse(null);
                    if (found == null) {
                        SyncState adjEntry = new SyncState();
                        adjEntry.token = it.id;
                        // The item's type becomes version, which RecordSaveListener uses to pick
                        // addAdjustments for 1 and subAdjustments for 2.
                        adjEntry.version = it.type;
                        // Saved adjustments are consulted when editing a record or when the rule
                        // already holds items or add adjustments. An open adjustment (isOpen 1)
                        // supplies its amount and status 1; a closed or missing one falls back to
                        // the item amount with status 0. For example, item amount 30 with an open
                        // adjustment of amount 45 gives lastTime 45 and status 1.
                        if (self.initialRecord != null
                                || self.wageRule.items.size() > 0
                                || self.wageRule.addAdjustments.size() > 0) {
                            Adjustment matchAdj = self.wageRule.addAdjustments.stream()
                                    .filter(adj -> adj.basicAsDayId.equals(it.id))
                                    .findFirst()
                                    .orElse(null);
                            if (matchAdj != null) {
                                if (matchAdj.isOpen == 1) {
                                    adjEntry.lastTime = matchAdj.amount;
                                    adjEntry.status = matchAdj.isOpen;
                                } else {
                                    adjEntry.lastTime = it.amount;
                                    adjEntry.status = 0;
                                }
                            } else {
                                adjEntry.lastTime = it.amount;
                                adjEntry.status = 0;
                            }
                        } else {
                            // With nothing saved to consult, the state starts from the item's own
                            // amount and isOpen.
                            adjEntry.lastTime = it.amount;
                            adjEntry.status = it.isOpen;
                        }
                        self.entries.add(adjEntry);
                    }
                }

                // Sub items go through the same seeding, checked against subAdjustments instead of
                // addAdjustments.
                for (EvriNoRecord it2 : pair.subItems) {
                    SyncState found = self.entries.stream()
                            .filter(x -> x.token.equals(it2.id))
                            .findFirst()
                            .orElse(null);
                    if (found == null) {
                        SyncState adjEntry = new SyncState();
                        adjEntry.token = it2.id;
                        adjEntry.version = it2.type;
                        if (self.initialRecord != null
                                || self.wageRule.items.size() > 0
                                || self.wageRule.subAdjustments.size() > 0) {
                            Adjustment matchAdj = self.wageRule.subAdjustments.stream()
                                    .filter(adj -> adj.basicAsDayId.equals(it2.id))
                                    .findFirst()
                                    .orElse(null);
                            if (matchAdj != null) {
                                if (matchAdj.isOpen == 1) {
                                    adjEntry.lastTime = matchAdj.amount;
                                    adjEntry.status = matchAdj.isOpen;
                                } else {
                                    adjEntry.lastTime = it2.amount;
                                    adjEntry.status = 0;
                                }
                            } else {
                                adjEntry.lastTime = it2.amount;
                                adjEntry.status = 0;
                            }
                        } else {
                            adjEntry.lastTime = it2.amount;
                            adjEntry.status = it2.isOpen;
                        }
                        self.entries.add(adjEntry);
                    }
                }
            }
        }
        // The adapter receives both item lists and the whole state list, then is told to redraw.
        self.entryAdapter.updateData(self.timeRecord.addItems,
                self.timeRecord.subItems, self.entries);
        self.entryAdapter.notifyDataSetChanged();


        ViewGroup.LayoutParams entryParams = self.entryList.getLayoutParams();
        // Height goes on the passed params: more than two rows gives a fixed 120dp, otherwise 48dp
        // per row, so one add and one sub item give 96dp and no items give 0.
        if (self.timeRecord.addItems.size() + self.timeRecord.subItems.size() > 2) {
            lp.height = HourEntryDialog.dpToPx(ctx, 120.0F);
        } else {
            lp.height = HourEntryDialog.dpToPx(ctx, (self.timeRecord.addItems.size() + self.timeRecord.subItems.size()) * 48);
        }
        self.entryList.setLayoutParams(entryParams);
        // The total is recomputed last, once entries holds the new states.
        self.updateTotal();
    }
}
