/*
 * Kind 0 expects a BudgetItem and matches equal ids. Kind 4 and the default branch, which is
 * reached for any kind above 7 or below 0, expect a ConfigState. Kinds 1 to 3 and 5 to 7 expect a
 * WageRecord whose id equals the item's wageId. RecordSync uses kind 0 to find the local record
 * that has the same id as an incoming one.
 */
package l3;

import app.model.ConfigState;
import app.wage.WageRecord;

import java.util.function.Predicate;

// Compares an object with the given record; kind selects which comparison is made.
public final class RecordStatePredicate implements Predicate<Object> {
    public final BudgetItem item;
    public final int kind;

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                BudgetItem budgetItem = this.item;
                return ((BudgetItem) obj).id.equals(budgetItem.id);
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
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            case 4: {
                BudgetItem budgetItem = this.item;
                ConfigState configState = (ConfigState) obj;
                // Unlike RecordFilterPredicate, this needs size 2. For example, size 2 and page 4
                // with shift 4 breaks out of the switch to the final return true, while size 1 or
                // page 3 returns false here.
                if (configState.size != 2 || configState.page != budgetItem.shift) {
                    return false;
                }
                break;
            }
            case 5: {
                BudgetItem budgetItem = this.item;
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
            case 6: {
                BudgetItem budgetItem = this.item;
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
            case 7: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
            default: {
                BudgetItem budgetItem = this.item;
                ConfigState configState = (ConfigState) obj;
                if (configState.size != 2 || configState.page != budgetItem.shift) {
                    return false;
                }
                break;
            }
        }
        // Only the two ConfigState branches reach this line; every other case returns inside the
        // switch.
        return true;
    }

    public RecordStatePredicate(BudgetItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }
}
