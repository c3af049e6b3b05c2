/*
 * Tests whether an Adjustment belongs to a SyncState by comparing its basicAsDayId with the
 * state's token; RecordSaveListener applies mode 0 to addAdjustments and mode 1 to subAdjustments.
 */
package app.hour.listeners2;

import app.asday.Adjustment;
import app.asday.SyncState;

import java.util.function.Predicate;

public final class EntryMatchPredicate implements Predicate<Object> {
    private final SyncState state;
    private final int mode;

    public EntryMatchPredicate(SyncState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final boolean test(Object t) {
        // Both modes run the same test; each element must be an Adjustment or the cast throws.
        switch (mode) {
            case 0: {
                SyncState entry = state;
                return ((Adjustment) t).basicAsDayId.equals(entry.token);
            }
            default: {
                SyncState entry = state;
                return ((Adjustment) t).basicAsDayId.equals(entry.token);
            }
        }
    }
}
