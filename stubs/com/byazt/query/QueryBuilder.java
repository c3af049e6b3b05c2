// Stand-in for a third-party object-cache query (the library isn't published): collects the
// id and type asked for and answers with the matching cached objects (none are cached here).
package com.byazt.query;

import android.util.SparseArray;

public final class QueryBuilder {
    private int id;
    private Class<?> type;

    public static QueryBuilder create() {
        return new QueryBuilder();
    }

    public QueryBuilder withId(int id) {
        this.id = id;
        return this;
    }

    public QueryBuilder withType(Class<?> type) {
        this.type = type;
        return this;
    }

    public SparseArray<Object> toSparseArray() {
        return new SparseArray<>();
    }
}
