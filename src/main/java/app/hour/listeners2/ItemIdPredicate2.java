/*
 * Matches an Adjustment whose basicAsDayId equals the token of the SyncState passed to the
 * constructor, with the argument cast to Adjustment before the test.
 */
package app.hour.listeners2;

import app.asday.Adjustment;
import app.asday.SyncState;

import java.util.function.Predicate;

public final class ItemIdPredicate2 implements Predicate<Object>
{
    public final int kind;
    public final SyncState target;
    public ItemIdPredicate2(SyncState target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj)
    {
        // case 0 and default compare the same fields, so every kind value gives the same answer; a
        // null basicAsDayId throws NullPointerException.
        switch (kind) {
            case 0:
                {
                    SyncState entry = target;
                    Adjustment item = (Adjustment)obj;
                    return item.basicAsDayId.equals(entry.token);
                }
            default:
                {
                    SyncState entry = target;
                    Adjustment item = (Adjustment)obj;
                    return item.basicAsDayId.equals(entry.token);
                }
        }
    }
}
