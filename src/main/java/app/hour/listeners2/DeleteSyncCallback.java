/*
 * Handles a queued server reply. Only when status is true and message is "success" or
 * "success_idflag" does it write anything. It marks host.initialRecord with addFlag and editFlag
 * set to 1 and writes it back. It then walks both adjustment lists of host.wageRule: open
 * adjustments are updated and the rest are deleted from local storage. Afterwards, the adjustments
 * matching LedgerFilters.IS_CLOSED are removed from the in-memory lists. Any data array in a
 * "success_idflag" reply is ignored here.
 */
package app.hour.listeners2;

import android.content.Context;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import ledger.LedgerFilters;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordDao;
import app.sync.DayGroup;

import java.util.Iterator;

import org.json.JSONObject;

public final class DeleteSyncCallback implements QueueCallback {
    public final HourEntryDialog host;
    public final Context context;

    public DeleteSyncCallback(HourEntryDialog host, Context context) {
        this.host = host;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            // Both success messages are treated alike. A false status or any other message leaves
            // the record and the adjustments untouched.
            if (status && (message.equals("success") || message.equals("success_idflag"))) {
                BudgetItem initialRecord = this.host.initialRecord;
                // Both flags are set before RecordDao.update, so the stored copy carries them.
                initialRecord.addFlag = 1;
                initialRecord.editFlag = 1;
                RecordDao.update(initialRecord, this.context, null);

                DayGroup wageRule = this.host.wageRule;
                if (wageRule != null) {
                    // Active items are kept and updated, the rest are deleted locally
                    Iterator<Adjustment> itor = wageRule.addAdjustments.iterator();
                    while (itor.hasNext()) {
                        Adjustment as = itor.next();
                        as.editFlag = 1;
                        as.addFlag = 1;
                        if (as.isOpen == 1) {
                            AsDayDao.update(as, this.context, null);
                        } else {
                            AsDayDao.delete(as.id, this.context, null);
                        }
                    }
                    // The list is pruned only after the loop has finished, so the iterator is not
                    // disturbed by removals.
                    this.host.wageRule.addAdjustments.removeIf(LedgerFilters.IS_CLOSED);

                    // The same pass runs on the sub list. It re-reads host.wageRule rather than
                    // the local captured above.
                    Iterator<Adjustment> itor2 = this.host.wageRule.subAdjustments.iterator();
                    while (itor2.hasNext()) {
                        Adjustment as2 = itor2.next();
                        as2.editFlag = 1;
                        as2.addFlag = 1;
                        if (as2.isOpen == 1) {
                            AsDayDao.update(as2, this.context, null);
                        } else {
                            AsDayDao.delete(as2.id, this.context, null);
                        }
                    }
                    this.host.wageRule.subAdjustments.removeIf(LedgerFilters.IS_CLOSED);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
