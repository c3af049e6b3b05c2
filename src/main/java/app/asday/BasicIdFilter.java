/*
 * Stream predicate that pairs a held Adjustment with candidate objects. In AsDaySync, sync uses
 * kind 0 and syncBook uses kind 1, both to find sub adjustments by id.
 */
package app.asday;

import app.evrino.EvriNoRecord;

import java.util.function.Predicate;

// Matches an object against the held record; the kind selects the compared field.
public final class BasicIdFilter implements Predicate<Object> {

    /**
     * Kinds 0 and 1 compare Adjustment ids. Any other kind expects an EvriNoRecord and matches
     * its id against the held basicAsDayId.
     */
    public final int kind;

    public final Adjustment adjustment;

    /**
     * The held record is kept by reference, and its fields are read on each test rather than
     * copied here.
     */
    public BasicIdFilter(Adjustment adjustment, int kind) {
        this.kind = kind;
        this.adjustment = adjustment;
    }

    @Override
    public final boolean test(Object obj) {
        // Each case casts before comparing, so an object of the wrong type for the kind throws
        // ClassCastException instead of returning false. A null id on the candidate throws
        // NullPointerException, while a null field on the held record simply never matches.
        switch (this.kind) {
            case 0: {
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            case 1: {
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            case 2: {
                String value = ((EvriNoRecord) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.basicAsDayId);
            }
            case 3: {
                String value = ((EvriNoRecord) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.basicAsDayId);
            }
            case 4: {
                EvriNoRecord record = (EvriNoRecord) obj;
                Adjustment target = this.adjustment;
                return record.id.equals(target.basicAsDayId);
            }
            default: {
                EvriNoRecord record = (EvriNoRecord) obj;
                Adjustment target = this.adjustment;
                return record.id.equals(target.basicAsDayId);
            }
        }
    }
}
