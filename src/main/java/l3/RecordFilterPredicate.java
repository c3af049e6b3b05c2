/*
 * Tests objects against one BudgetItem in stream filters, with kind fixed at construction. Kind 0
 * expects a DayGroup and compares dates. Kinds 3 and 7 expect a ConfigState. Every other kind,
 * including values outside 0 to 7, expects a WageRecord matched against the item's wageId. An
 * object of the wrong type for the kind makes the cast throw ClassCastException.
 */
package l3;

import app.model.ConfigState;
import app.sync.DayGroup;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Compares an object with the given record; kind selects which comparison is made.
public final class RecordFilterPredicate implements Predicate<Object> {
    /**
     * The item is read each time test runs, so changing its date, shift or wageId after
     * construction changes the results.
     */
    public final BudgetItem item;
    public final int kind;

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                BudgetItem budgetItem = this.item;
                // equals is called on the day's date, so a day with a null date throws
                // NullPointerException, while a null item date only gives false.
                return ((DayGroup) obj).date.equals(budgetItem.date);
            }
            case 1: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            case 2: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            case 3: {
                BudgetItem budgetItem = this.item;
                ConfigState configState = (ConfigState) obj;
                // Needs size to be exactly 1. For example, size 1 and page 2 with shift 2 passes,
                // but size 2 fails whatever the page.
                return configState.size == 1 && configState.page == budgetItem.shift;
            }
            case 4: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            case 5: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            case 6: {
                BudgetItem budgetItem = this.item;
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
            case 7: {
                BudgetItem budgetItem = this.item;
                ConfigState configState = (ConfigState) obj;
                return configState.size == 1 && configState.page == budgetItem.shift;
            }
            default: {
                BudgetItem budgetItem = this.item;
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
        }
    }

    public RecordFilterPredicate(BudgetItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }
}
