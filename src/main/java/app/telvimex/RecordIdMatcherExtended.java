/*
 * Accepts a MonthRecord whose id equals the held record's id. The kind field is unused by test,
 * and a null id on the tested record throws.
 */
package app.telvimex;

import java.util.function.Predicate;

public final class RecordIdMatcherExtended implements Predicate<Object> {
    public final int kind;
    public final MonthRecord record;

    @Override
    public boolean test(Object o) {
        MonthRecord r1 = (MonthRecord) o;
        return r1.id.equals(record.id);
    }

    public RecordIdMatcherExtended(MonthRecord record, int kind) {
        this.kind = kind;
        this.record = record;
    }
}
