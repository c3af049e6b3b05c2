package filter;

import app.wage.WageRecord;

import com.ralmedor.hour.Page.statistics.adapter.shift.HourStatisticsShiftAdapter;

import l3.BudgetItem;

import java.util.function.Predicate;

// Accepts the wage item of the record shown at a section row of the shift adapter.
public final class ShiftRecordFilter implements Predicate<Object> {
    public final HourStatisticsShiftAdapter adapter;
    public final int section;
    public final int position;

    public ShiftRecordFilter(HourStatisticsShiftAdapter adapter, int section, int position) {
        this.adapter = adapter;
        this.section = section;
        this.position = position;
    }

    /**
     * Sections start after the summary header, so section n reads shift group n - 1.
     */
    @Override
    public final boolean test(Object wage) {
        BudgetItem item = this.adapter.shifts.get(this.section - 1).items.get(this.position);
        return ((WageRecord) wage).id.equals(item.wageId);
    }
}
