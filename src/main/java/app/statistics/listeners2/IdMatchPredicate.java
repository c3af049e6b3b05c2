package app.statistics.listeners2;

import app.telvimex.MonthRecord;

import java.util.function.Predicate;

/**
 * True only for records whose type equals targetId. A null record throws.
 */
public final class IdMatchPredicate implements Predicate<MonthRecord> {
    public final int targetId;

    public IdMatchPredicate(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public final boolean test(MonthRecord monthRecord) {
        return monthRecord.type == this.targetId;
    }
}
