/*
 * Handles a queued server reply for host.initialRecord, using the period bounds given at
 * construction. A false status stops at once. "success" and "success_idflag" write back the record
 * with editFlag set to 1, then update open adjustments of host.wageRule, delete the rest locally,
 * and prune the closed ones from both lists. "success_idflag" also feeds its data to
 * AsDaySync.syncBook. "isdel" instead removes the record through RecordSync.deleteRecord. Any
 * exception is logged and stops the handling.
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
import l3.RecordSync;
import app.sync.DayGroup;
import theme.ThemeColors;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemSyncCallback implements QueueCallback {
    public final HourEntryDialog host;
    public final Context context;
    /**
     * periodStart and periodEnd are passed unchanged to syncBook and deleteRecord; periodStart
     * also tags the log line.
     */
    public final String periodStart;
    public final String periodEnd;

    public ItemSyncCallback(HourEntryDialog host, Context context, String periodStart, String periodEnd) {
        this.host = host;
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
            // Returning before the message is read means even an "isdel" reply is ignored when
            // status is false.
            if (!status) return;

            if (message.equals("success") || message.equals("success_idflag")) {
                BudgetItem initialRecord = this.host.initialRecord;
                // Only editFlag is set here; addFlag keeps whatever value the record already had.
                initialRecord.editFlag = 1;
                RecordDao.update(initialRecord, this.context, null);

                DayGroup wageRule = this.host.wageRule;
                if (wageRule != null) {
                    // Each adjustment gets both flags set to 1. It is then updated if isOpen is 1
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
                    // The closed ones are pruned after the loop, so the iterator is not disturbed.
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

                // "success_idflag" also carries a data array. It is parsed and passed to syncBook
                // with the initial record's book id and date.
                if (message.equals("success_idflag")) {
                    JSONArray dataArray = json.getJSONArray("data");
                    List list = ThemeColors.parseAsDays(dataArray);
                    AsDaySync.syncBook(list, this.host.initialRecord.bookId, this.periodStart, this.periodEnd, this.host.initialRecord.date, this.context);
                }
            } else if (message.equals("isdel")) {
                BudgetItem initialRecord = this.host.initialRecord;
                RecordSync.deleteRecord(initialRecord.bookId, this.periodStart, this.periodEnd, initialRecord.date, initialRecord.id, true, this.context);
            }
        } catch (Exception e) {
            // A missing "status", "message" or "data" key, or a failure inside the DAO or sync
            // calls, ends up here. Any steps already done are not rolled back.
            Log.e("ItemSyncCallback", "Handling item sync reply failed for " + this.periodStart, e);
        }
    }

    @Override
    public final void onFailure(Object error) {
    }
}
