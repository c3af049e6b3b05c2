/*
 * Predicate that is true when the tested MonthRecord has the held record's id. kind is stored but
 * test never reads it, and non-MonthRecord input throws.
 */
package app.telvimex;

import java.util.function.Predicate;

public final class RecordIdMatcher implements Predicate<Object> {
    public final int kind;
    public final MonthRecord record;

    @Override
    public boolean test(Object o) {
        MonthRecord info = (MonthRecord) o;
        return info.id.equals(record.id);
    }

    public RecordIdMatcher(MonthRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }
}
