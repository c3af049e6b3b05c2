/*
 * Stream predicate that tests one string field of a candidate against a held key, with the kind
 * choosing both the cast and the field. Kinds that map to the same field, such as 2, 3 and 9 for
 * BookEntry.id, behave identically. Renumbering a case therefore changes the result for every
 * caller that passes that number.
 */
package app.asday;

import app.evrino.EvriNoRecord;
import app.book.BookEntry;
import l3.BudgetItem;
import app.telvimex.MonthRecord;
import app.sync.DayGroup;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Matches an object's key field against the held key; the kind selects the object type.
public final class LookupFilter implements Predicate<Object> {

    /**
     * Kind selects the type and field: 0 DayGroup.date; 1 EvriNoRecord.id; 2, 3 and 9
     * BookEntry.id; 4 BudgetItem.wageId; 5 and above 12 MonthRecord.id; 6 Adjustment date with type
     * 2; 7 BudgetItem.date; 8, 10, 11 and 12 WageRecord.id.
     */
    public final int kind;

    /**
     * Handed to the candidate field's equals: a null key never matches, and a null field throws
     * NullPointerException.
     */
    public final String key;

    public LookupFilter(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final boolean test(Object obj) {
        // Casting precedes comparison in each case, so a candidate of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                String value = ((DayGroup) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 1: {
                String value = ((EvriNoRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 2: {
                String expected = this.key;
                BookEntry entry = (BookEntry) obj;
                return entry.id.equals(expected);
            }
            case 3: {
                String value = ((BookEntry) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 4: {
                // Kind 4 matches on BudgetItem.wageId instead of the item's own id. For example,
                // key w1 matches every budget item whose wageId is w1, so several items can pass.
                String value = ((BudgetItem) obj).wageId;
                String expected = this.key;
                return value.equals(expected);
            }
            case 5: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 6: {
                Adjustment record = (Adjustment) obj;
                String expected = this.key;
                // Needs both the date and type 2; a type 1 Adjustment on the key date fails.
                return record.date.equals(expected) && record.type == 2;
            }
            case 7: {
                String value = ((BudgetItem) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 8: {
                String expected = this.key;
                WageRecord wage = (WageRecord) obj;
                return wage.id.equals(expected);
            }
            case 9: {
                String value = ((BookEntry) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 10: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 11: {
                String expected = this.key;
                WageRecord wage = (WageRecord) obj;
                return wage.id.equals(expected);
            }
            case 12: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            // Any kind without its own case, negatives included, casts to MonthRecord.
            default: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
        }
    }
}
