/*
 * Supplies a GridLayoutManager with a span-size lookup, which the manager queries for each adapter
 * position.
 */
package com.ralmedor.baselib.sectionedrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{

    public SectionedSpanSizeLookup() {

    }

    /**
     * Final, so subclasses cannot override span sizing.
     */
    @Override
    public final int getSpanSize(int position) {
        throw null;
    }
}
