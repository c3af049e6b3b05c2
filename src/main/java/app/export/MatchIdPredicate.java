/*
 * Predicate that keeps only BudgetItem entries whose shift equals the id given to the constructor
 * and whose type is exactly 1.
 */
package app.export;

import l3.BudgetItem;
import java.util.function.Predicate;

// 按班次匹配且类型为1的记录
public final class MatchIdPredicate implements Predicate<BudgetItem> {
    public final int targetId;

    public MatchIdPredicate(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public boolean test(BudgetItem item) {
        return item.shift == this.targetId && item.type == 1;
    }
}
