package app.evrino;

import app.asday.Adjustment;
import app.asday.SyncState;

import java.util.function.Predicate;

/**
 * The mode decides the item's class. Mode 0 compares EvriNoRecord ids. Modes 1 and 2 match
 * Adjustment.basicAsDayId to the record id. Every other mode needs a SyncState with the record's
 * id and type. An item of another class throws ClassCastException.
 */
public final class BookItemPredicate implements Predicate<Object> {
    // Selects which kind of item is matched against the record
    public final int mode;
    public final EvriNoRecord record;

    public BookItemPredicate(EvriNoRecord record,
                             int mode) {
        this.mode = mode;
        this.record = record;
    }

    public final boolean test(Object item) {
        switch (this.mode) {
            case 0:
                return ((EvriNoRecord) item).id.equals(this.record.id);

            case 1:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 2:
                return ((Adjustment) item).basicAsDayId.equals(this.record.id);
            case 3:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;

            case 4:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            case 5:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
            default:
                return ((SyncState) item).token.equals(this.record.id) && ((SyncState) item).version == this.record.type;
        }
    }

}
