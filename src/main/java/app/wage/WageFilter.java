/*
 * Used by WageSync to locate wages and the items tied to them. Kinds 0 and 1 both cast to
 * BudgetItem and compare its wageId. Kind 2 and any other value cast to WageRecord and compare its
 * id. An object of the other type throws ClassCastException.
 */
package app.wage;

import l3.BudgetItem;

import java.util.function.Predicate;

// 按工资 id 匹配的 Predicate，kind 决定被测对象的类型
public final class WageFilter implements Predicate<Object> {
    public final int kind;
    public final WageRecord wage;

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 0: {
                BudgetItem item = (BudgetItem) o;
                return item.wageId.equals(wage.id);
            }
            case 1: {
                BudgetItem item = (BudgetItem) o;
                return item.wageId.equals(wage.id);
            }
            case 2: {
                WageRecord record = (WageRecord) o;
                return record.id.equals(wage.id);
            }
            default: {
                WageRecord record = (WageRecord) o;
                return record.id.equals(wage.id);
            }
        }
    }

    public WageFilter(WageRecord wage, int kind) {
        this.kind = kind;
        this.wage = wage;
    }
}
