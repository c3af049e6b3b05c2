/*
 * Stream predicate that compares one field of a candidate with a held string key; AsDaySync uses
 * kind 1 to remove a sub adjustment by id. Its numbering overlaps FlagFilter and LookupFilter
 * under different kind numbers. For example, DayGroup.date is kind 0 or 5 here, kind 1 in
 * FlagFilter and kind 0 in LookupFilter, so a kind number only has meaning together with its
 * class.
 */
package app.asday;

import app.evrino.EvriNoRecord;
import l3.BudgetItem;
import app.telvimex.MonthRecord;
import app.sync.DayGroup;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Matches an object's key field against the held key; the kind selects the object type.
public final class KeyFilter implements Predicate<Object> {

    /**
     * Kind selects the type and field: 0 and 5 DayGroup.date; 1 Adjustment.id; 2
     * EvriNoRecord.id; 3 Adjustment.basicAsDayId; 4, 7 and above 11 MonthRecord.id; 6, 10 and
     * 11 WageRecord.id; 8 BudgetItem.date; 9 Adjustment date with type 1.
     */
    public final int kind;

    /**
     * Passed to the candidate field's equals, so a null key never matches while a null field
     * throws NullPointerException.
     */
    public final String key;

    public KeyFilter(String key, int kind) {
        this.kind = kind;
        this.key = key;
    }

    @Override
    public final boolean test(Object obj) {
        // The cast in each case runs before the comparison, so a candidate of the wrong type
        // throws ClassCastException rather than failing the match.
        switch (this.kind) {
            case 0: {
                String value = ((DayGroup) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 1: {
                String value = ((Adjustment) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 2: {
                String value = ((EvriNoRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 3: {
                String value = ((Adjustment) obj).basicAsDayId;
                String expected = this.key;
                return value.equals(expected);
            }
            case 4: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 5: {
                String value = ((DayGroup) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 6: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 7: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 8: {
                String value = ((BudgetItem) obj).date;
                String expected = this.key;
                return value.equals(expected);
            }
            case 9: {
                Adjustment record = (Adjustment) obj;
                String expected = this.key;
                // Kind 9 needs both the date and type 1, so a type 2 Adjustment on the same date
                // does not match. This class has no type 2 case; FlagFilter kind 8 and
                // LookupFilter kind 6 provide one.
                return record.date.equals(expected) && record.type == 1;
            }
            case 10: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            case 11: {
                String value = ((WageRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
            // Catches every unlisted kind, negatives included, and casts to MonthRecord.
            default: {
                String value = ((MonthRecord) obj).id;
                String expected = this.key;
                return value.equals(expected);
            }
        }
    }
}
