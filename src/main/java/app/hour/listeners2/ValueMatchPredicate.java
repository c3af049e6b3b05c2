/*
 * Matches a SyncState against a value chosen by mode: modes 0 and 1 both need the token to equal
 * the given string and the version to equal the given int, and any other mode compares the token
 * with the id of the primaryList row at the given index.
 */
package app.hour.listeners2;

import app.asday.SyncState;
import com.ralmedor.hour.Page.hourset.asday.ASDayAddEditDialogAdapter;

import java.util.function.Predicate;

public final class ValueMatchPredicate implements Predicate<Object> {
    private final Object value;
    private final int index;
    private final int mode;

    public ValueMatchPredicate(Object value, int index, int mode) {
        this.mode = mode;
        this.value = value;
        this.index = index;
    }

    @Override
    public final boolean test(Object t) {
        switch (mode) {
            case 0: {
                String sid = (String) value;
                int sv = index;
                SyncState entry = (SyncState) t;
                return entry.token.equals(sid) && entry.version == sv;
            }
            case 1: {
                String tid = (String) value;
                int tv = index;
                SyncState entry = (SyncState) t;
                return entry.token.equals(tid) && entry.version == tv;
            }
            // The index addresses primaryList directly, so index 2 compares with
            // primaryList.get(2).id; IndexMatchPredicate handles positions past it.
            default: {
                ASDayAddEditDialogAdapter adapter = (ASDayAddEditDialogAdapter) value;
                int idx = index;
                SyncState entry = (SyncState) t;
                return entry.token.equals(adapter.primaryList.get(idx).id);
            }
        }
    }
}
