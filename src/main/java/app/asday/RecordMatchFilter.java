/*
 * Stream predicate that compares candidates with fields of a held Adjustment rather than with a
 * plain key. In AsDaySync, kind 0 finds the DayGroup for an item's date, and kinds 1 and 2 test
 * whether a cached record's id appears in an incoming list.
 */
package app.asday;

import app.evrino.EvriNoRecord;
import app.sync.DayGroup;

import java.util.function.Predicate;

// Matches an object against the held record; the kind selects the compared field.
public final class RecordMatchFilter implements Predicate<Object> {

    /**
     * Kind 0 expects a DayGroup and compares its date with the held date. Kinds 1 to 3 compare
     * Adjustment ids. Kind 4 and above compare an EvriNoRecord id with the held basicAsDayId.
     */
    public final int kind;

    /**
     * Fields are read when test runs, not at construction, so changing the held record's id or
     * date between tests changes what matches.
     */
    public final Adjustment adjustment;

    public RecordMatchFilter(Adjustment adjustment, int kind) {
        this.kind = kind;
        this.adjustment = adjustment;
    }

    @Override
    public final boolean test(Object obj) {
        // Each case casts before comparing, so a candidate of the wrong type throws
        // ClassCastException. A null field on the candidate throws NullPointerException, while a
        // null date or id on the held record simply never matches.
        switch (this.kind) {
            case 0: {
                String value = ((DayGroup) obj).date;
                Adjustment target = this.adjustment;
                return value.equals(target.date);
            }
            case 1: {
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            case 2: {
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            case 3: {
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            case 4: {
                String value = ((EvriNoRecord) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.basicAsDayId);
            }
            case 5: {
                String value = ((EvriNoRecord) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.basicAsDayId);
            }
            case 6: {
                String value = ((EvriNoRecord) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.basicAsDayId);
            }
            // Covers kinds above 6 and negative kinds alike, casting the candidate to
            // EvriNoRecord.
            default: {
                EvriNoRecord record = (EvriNoRecord) obj;
                Adjustment target = this.adjustment;
                return record.id.equals(target.basicAsDayId);
            }
        }
    }
}
