/*
 * Predicate that finds the DayGroup for the HourEntryDialog's date by exact string match. Input
 * that is not a DayGroup fails the cast with ClassCastException.
 */
package app.ledger;

import app.hour.listeners2.HourEntryDialog;
import app.sync.DayGroup;

import java.util.function.Predicate;

// Accepts the day group of the dialog's date.
public final class GroupPredicate implements Predicate<Object> {
    public final HourEntryDialog dialog;
    public final int kind;

    public GroupPredicate(HourEntryDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((DayGroup) obj).date.equals(this.dialog.date);
    }
}
