package app.asday;

import app.evrino.EvriNoRecord;

import java.util.function.Predicate;

// Matches an object against the held record; the kind selects the compared field.
public final class AsDayKindFilter implements Predicate<Object> {

    /**
     * Kinds 0 to 4 all compare Adjustment ids. Any other kind casts to EvriNoRecord and
     * compares its id with the held basicAsDayId.
     */
    public final int kind;

    public final Adjustment adjustment;

    public AsDayKindFilter(Adjustment adjustment, int kind) {
        this.kind = kind;
        this.adjustment = adjustment;
    }

    /**
     * A kind paired with the wrong object type throws ClassCastException. A null id on the tested
     * object throws NullPointerException, while a null held id only gives false.
     */
    @Override
    public final boolean test(Object obj) {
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
                String value = ((Adjustment) obj).id;
                Adjustment target = this.adjustment;
                return value.equals(target.id);
            }
            default:
                return ((EvriNoRecord) obj).id.equals(this.adjustment.basicAsDayId);
        }
    }
}
