/*
 * Narrows a stream of BudgetItem records to one day by exact date string match with the held
 * DayGroup's date; input of another type fails the cast.
 */
package app.ledger;

import app.sync.DayGroup;
import l3.BudgetItem;

import java.util.function.Predicate;

// Accepts a work record dated on the held day.
public final class DayItemFilter implements Predicate<Object> {
    public final DayGroup day;
    public final int kind;

    public DayItemFilter(DayGroup day, int kind) {
        this.day = day;
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        return ((BudgetItem) obj).date.equals(this.day.date);
    }
}
