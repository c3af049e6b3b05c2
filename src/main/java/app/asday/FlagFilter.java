/*
 * Stream predicate keyed by one string, matching day groups by date, Adjustments by id,
 * basicAsDayId or date plus type, and book, month, budget and wage records by id. In AsDaySync,
 * kind 1 picks a day by date and kind 0 removes an Adjustment by id.
 */
package app.asday;

import app.book.BookEntry;
import l3.BudgetItem;
import app.telvimex.MonthRecord;
import app.sync.DayGroup;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Matches an object's key field against the held key; the kind selects the object type.
public final class FlagFilter implements Predicate<Object> {

    /**
     * 0 Adjustment.id; 1 DayGroup.date; 2 Adjustment.basicAsDayId; 3 MonthRecord.id; 4, 9 and 10
     * BookEntry.id; 5 BudgetItem.id; 7 and 8 Adjustment date with type 1 or 2; 6, 11, 12 and any
     * other value WageRecord.id.
     */
    public final int kind;

    /**
     * Compared with the candidate field's equals, so a null key never matches while a null field
     * on the candidate throws NullPointerException.
     */
    public final String key;

    public FlagFilter(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final boolean test(Object obj) {
        // Each case casts first, so an object of a type the kind does not expect throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                String value = ((Adjustment) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 1: {
                String value = ((DayGroup) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 2: {
                String value = ((Adjustment) obj).basicAsDayId;
                String expected = this.key;
                return value.equals(expected);
            }
            case 3: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 4: {
                String value = ((BookEntry) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 5: {
                String value = ((BudgetItem) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 6: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 7: {
                Adjustment record = (Adjustment) obj;
                String expected = this.key;
                // Date alone is not enough: a record with the key's date but type 2 fails kind 7
                // and passes kind 8, while type 0 or 3 fails both.
                return record.date.equals(expected) && record.type == 1;
            }
            case 8: {
                Adjustment record = (Adjustment) obj;
                String expected = this.key;
                return record.date.equals(expected) && record.type == 2;
            }
            case 9: {
                String value = ((BookEntry) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 10: {
                String value = ((BookEntry) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 11: {
                String expected = this.key;
                WageRecord wage = (WageRecord) obj;
                return wage.id.equals(expected);
            }
            case 12: {
                String expected = this.key;
                WageRecord wage = (WageRecord) obj;
                return wage.id.equals(expected);
            }
            // Catches every unlisted kind, negatives included, and treats the candidate as a
            // WageRecord.
            default: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
        }
    }
}
