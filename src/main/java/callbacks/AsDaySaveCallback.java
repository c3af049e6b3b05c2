package callbacks;

import android.content.Context;

import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

import org.json.JSONObject;

import java.util.Iterator;

import app.asday.Adjustment;
import app.asday.AsDayDao;
import app.asday.AsDaySync;
import app.queue.QueueCallback;
import app.sync.DayGroup;
import ledger.LedgerFilters;
import theme.ThemeColors;

/**
 * Reply to saving a day's subsidies/deductions (asday/set). On success the day's entries are marked
 * synced (switched-off entries are dropped); with "success_idflag" the server's list for the day is
 * merged in as well, for the book and period captured when the save was sent. A failure leaves the
 * entries pending for the next upload.
 */
public final class AsDaySaveCallback implements QueueCallback {
    public final AddEditDialog dialog;
    public final Context context;
    public final String bookId;
    public final String periodStart;
    public final String periodEnd;

    public AsDaySaveCallback(AddEditDialog dialog, Context context, String bookId, String periodStart, String periodEnd) {
        this.dialog = dialog;
        this.context = context;
        this.bookId = bookId;
        this.periodStart = periodStart;
        this.periodEnd = periodEnd;
    }

    @Override
    public final void onSuccess(Object result) {
        JSONObject json = (JSONObject) result;
        try {
            boolean status = json.getBoolean("status");
            String message = json.getString("message");
            if (!status || !(message.equals("success") || message.equals("success_idflag"))) {
                return;
            }
            DayGroup day = this.dialog.ruleData;
            if (day != null) {
                Iterator<Adjustment> additions = day.addAdjustments.iterator();
                while (additions.hasNext()) {
                    markSynced(additions.next());
                }
                day.addAdjustments.removeIf(LedgerFilters.IS_CLOSED);
                Iterator<Adjustment> deductions = day.subAdjustments.iterator();
                while (deductions.hasNext()) {
                    markSynced(deductions.next());
                }
                day.subAdjustments.removeIf(LedgerFilters.IS_CLOSED);
            }
            if (message.equals("success_idflag")) {
                AsDaySync.syncBook(ThemeColors.parseAsDays(json.getJSONArray("data")), this.bookId, this.periodStart, this.periodEnd, this.dialog.dateString, this.context);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onFailure(Object error) {
    }

    private void markSynced(Adjustment adjustment) {
        adjustment.addFlag = 1;
        adjustment.editFlag = 1;
        if (adjustment.isOpen == 1) {
            AsDayDao.update(adjustment, this.context, null);
        } else {
            AsDayDao.delete(adjustment.id, this.context, null);
        }
    }
}
