package app.ledger;

import app.asday.Adjustment;
import app.book.BookEntry;
import app.sync.DayGroup;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Matches records to the book or day held; the kind selects which.
public final class RecordFilter implements Predicate<Object> {
    /**
     * Kind 0 holds a BookEntry and accepts its wage items; kind 1 holds a DayGroup and accepts its
     * deductions.
     */
    public final Object value;
    public final int kind;

    public RecordFilter(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((WageRecord) obj).bookId.equals(((BookEntry) this.value).id);
            default: {
                Adjustment adjustment = (Adjustment) obj;
                return adjustment.date.equals(((DayGroup) this.value).date) && adjustment.type == 2;
            }
        }
    }
}
