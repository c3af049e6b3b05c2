package app.evrino;

import app.asday.Adjustment;
import app.asday.SyncState;

import java.util.function.Predicate;

/**
 * The mode decides the item's class. Modes 0 and 1 compare EvriNoRecord ids. Modes 3, 5, 6 and
 * unlisted values match Adjustment.basicAsDayId. Modes 2, 4 and 7 need a SyncState with the
 * record's id and type.
 */
public final class MemberItemPredicate implements Predicate<Object> {
    // Selects which kind of item is matched against the record
    public final int mode;
    public final EvriNoRecord record;

    public MemberItemPredicate(EvriNoRecord record,
                               int mode) {
        this.mode = mode;
        this.record = record;
    }

    public final boolean test(Object item) {
        switch (this.mode) {
            default:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);

            case 0:
                return ((EvriNoRecord) item).id.equals(this.record.id);
            case 1:
                return ((EvriNoRecord) item).id.equals(this.record.id);
            case 2:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;

            case 3:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 4:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            case 5:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 6:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 7:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
        }
    }

}
