/*
 * Kind 0 expects a BudgetItem and matches equal ids. Every other kind, including any outside 0 to
 * 4, expects a WageRecord whose id equals the held item's wageId. RecordSync uses kind 0 with
 * anyMatch to check whether a local record appears in a fetched list.
 */
package l3;

import app.wage.WageRecord;

import java.util.function.Predicate;

// Compares an object with the given record; kind selects which comparison is made.
public final class RecordMatchPredicate implements Predicate<Object> {
    public final BudgetItem item;
    public final int kind;

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                BudgetItem budgetItem = this.item;
                // equals is called on the candidate's id, so a candidate with a null id throws
                // NullPointerException, while a null id on the held item only gives false.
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
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
            case 4: {
                BudgetItem budgetItem = this.item;
                return ((WageRecord) obj).id.equals(budgetItem.wageId);
            }
            default: {
                BudgetItem budgetItem = this.item;
                WageRecord wageRecord = (WageRecord) obj;
                return wageRecord.id.equals(budgetItem.wageId);
            }
        }
    }

    public RecordMatchPredicate(BudgetItem item, int kind) {
        this.kind = kind;
        this.item = item;
    }
}
