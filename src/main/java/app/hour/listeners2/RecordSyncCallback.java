/*
 * Handles a queued server reply for a record passed in by the caller, not for the host's own
 * record. The adjustments still come from host.wageRule. On status true with "success" or
 * "success_idflag", the item is written back with addFlag and editFlag set to 1. Open adjustments
 * are then updated, the rest deleted locally, and the closed ones pruned from both lists.
 * "success_idflag" additionally passes its parsed data to AsDaySync.syncBook. Exceptions are
 * logged.
 */
package app.hour.listeners2;

import android.content.Context;
import android.util.Log;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.asday.AsDaySync;
import ledger.LedgerFilters;
import app.queue.QueueCallback;
import l3.BudgetItem;
import l3.RecordDao;
import app.sync.DayGroup;
import theme.ThemeColors;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecordSyncCallback implements QueueCallback {
    public final HourEntryDialog host;
    /**
     * The record that gets flagged and written back. It can differ from host.initialRecord.
     */
    public final BudgetItem item;
    public final Context context;
    public final String periodStart;
    public final String periodEnd;

    public RecordSyncCallback(HourEntryDialog host, BudgetItem item, Context context, String periodStart, String periodEnd) {
        this.host = host;
        this.item = item;
        this.context = context;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            // A single guard covers both conditions, so "isdel" and every other message are
            // ignored.
            if (!status || !(message.equals("success") || message.equals("success_idflag"))) return;

            // Despite the local name, this is this.item, not host.initialRecord.
            BudgetItem initialRecord = this.item;
            initialRecord.addFlag = 1;
            initialRecord.editFlag = 1;
            RecordDao.update(initialRecord, this.context, null);

            DayGroup wageRule = this.host.wageRule;
            if (wageRule != null) {
                // Both flags are set to 1 on each adjustment. It is then updated if isOpen is 1
                // and deleted by id otherwise.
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
                // The list is pruned after the loop so removals do not disturb the iterator.
                this.host.wageRule.addAdjustments.removeIf(LedgerFilters.IS_CLOSED);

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

            // The book id and date for syncBook come from this.item, not from the host.
            if (message.equals("success_idflag")) {
                JSONArray dataArray = json.getJSONArray("data");
                List list = ThemeColors.parseAsDays(dataArray);
                AsDaySync.syncBook(list, initialRecord.bookId, this.periodStart, this.periodEnd, initialRecord.date, this.context);
            }
        } catch (Exception e) {
            // Parsing or storage failures are only logged; changes already written stay in place.
            Log.e("RecordSyncCallback", "Failed to process sync response", e);
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
