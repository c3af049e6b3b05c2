/*
 * Finds the WageRecord whose id equals the wageId of the dialog's initialRecord. The dialog and
 * its initialRecord must be non-null when the test runs, or it throws.
 */
package app.ledger;

import app.hour.listeners2.HourEntryDialog;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Accepts the wage item of the record being edited.
public final class WageRecordPredicate implements Predicate<Object> {
    public final HourEntryDialog dialog;
    public final int kind;

    public WageRecordPredicate(HourEntryDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((WageRecord) obj).id.equals(this.dialog.initialRecord.wageId);
    }
}
