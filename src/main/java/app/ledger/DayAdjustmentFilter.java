package app.ledger;

import app.asday.Adjustment;
import app.sync.DayGroup;

import java.util.function.Predicate;

// Accepts a day addition dated on the held day.
public final class DayAdjustmentFilter implements Predicate<Object> {
    public final DayGroup day;
    public final int kind;

    public DayAdjustmentFilter(DayGroup day, int kind) {
        this.day = day;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        Adjustment adjustment = (Adjustment) obj;
        // Type 1 is an addition; deductions (type 2) go to the day's other list.
        return adjustment.date.equals(this.day.date) && adjustment.type == 1;
    }
}
