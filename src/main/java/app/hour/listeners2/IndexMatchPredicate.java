/*
 * Matches a SyncState in one of two ways chosen by mode: mode 0 needs the token to equal the given
 * string and the version the given int, and any other mode compares the token with the id of an
 * adapter row.
 */
package app.hour.listeners2;

import app.asday.SyncState;
import com.ralmedor.hour.Page.hourset.asday.ASDayAddEditDialogAdapter;

import java.util.function.Predicate;

public final class IndexMatchPredicate implements Predicate<Object> {
    private final Object value;
    private final int index;
    private final int mode;

    public IndexMatchPredicate(Object value, int index, int mode) {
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
            // The index is a combined position past primaryList, so it is shifted into
            // secondaryList; with three primary rows, index 4 reads secondaryList.get(1).
            default: {
                ASDayAddEditDialogAdapter adapter = (ASDayAddEditDialogAdapter) value;
                int idx = index;
                SyncState entry = (SyncState) t;
                return entry.token.equals(adapter.secondaryList.get(idx - adapter.primaryList.size()).id);
            }
        }
    }
}
