/*
 * Predicate over wage records for the edit page. Type 0 matches the record whose id equals
 * `activity.wageId`. Any other type matches records with `isDef` equal to 1, except the wage now
 * being edited.
 */
package app.wage2;

import com.ralmedor.hour.Page.mine.wage.WageEditActivity;

import app.wage.WageRecord;

import java.util.function.Predicate;

public final class WageEditFilter implements Predicate<Object> {
    public final int type;
    public final WageEditActivity activity;
    public WageEditFilter(WageEditActivity page,int marker){type = marker; activity = page;}
    
    @Override public boolean test(Object target) {
        switch (type) {
            case 0: WageRecord record = (WageRecord) target;return record.id.equals(activity.wageId);
            // The `test` method casts its argument to `WageRecord`, so it must only be used on
            // streams of wage records.
            default: WageRecord row = (WageRecord) target;return row.isDef == 1 && !row.id.equals(activity.editingWage.id);}}}
