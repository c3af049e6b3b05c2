package app.evrino;

import app.asday.Adjustment;
import app.asday.SyncState;

import java.util.function.Predicate;

/**
 * The mode decides the item's class. Mode 0 compares EvriNoRecord ids. Modes 1, 4, 6 and any
 * value outside 0 to 8 match Adjustment.basicAsDayId. Modes 2, 3, 5, 7 and 8 need a SyncState
 * with the record's id and type.
 */
public final class DayItemPredicate implements Predicate<Object> {
    // Selects which kind of item is matched against the record
    public final int mode;
    public final EvriNoRecord record;

    public DayItemPredicate(EvriNoRecord record,
                            int mode) {
        this.mode = mode;
        this.record = record;
    }

    public final boolean test(Object item) {
        switch (this.mode) {
            // Written first but still reached only by values without their own case label.
            default:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);

            case 0:
                return ((EvriNoRecord) item).id.equals(this.record.id);
            case 1:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 2:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;

            case 3:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            case 4:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 5:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            case 6:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 7:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            case 8:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
        }
    }
}
