/*
 * Predicate for stream lookups from AddEditDialog. It returns true when the given DayGroup's date
 * string equals the dialog's dateString; any other input type fails the cast.
 */
package app.ledger;

import app.sync.DayGroup;

import com.ralmedor.hour.Page.hourset.asday.AddEditDialog;

import java.util.function.Predicate;

// Accepts the day group of the dialog's date.
public final class DayGroupFilter implements Predicate<Object> {
    public final AddEditDialog dialog;
    public final int kind;

    public DayGroupFilter(AddEditDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((DayGroup) obj).date.equals(this.dialog.dateString);
    }
}
