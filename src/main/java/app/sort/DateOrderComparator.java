package app.sort;

import app.book.BookEntry;
import app.evrino.EvriNoRecord;
import app.telvimex.MonthRecord;
import app.wage.WageRecord;

import java.util.Comparator;

/**
 * Orders the cached lists by their sort value. Wage items run in descending sort (a new wage is
 * placed above the first); books, day add/sub items and month items in ascending sort (a new one
 * is placed after the last).
 */
public final class DateOrderComparator implements Comparator<Object> {

    public static final DateOrderComparator INSTANCE = new DateOrderComparator(0);
    public static final DateOrderComparator ADD_SUB_ORDER = new DateOrderComparator(1);
    public static final DateOrderComparator MONTH_ORDER = new DateOrderComparator(2);
    public static final DateOrderComparator BY_SORT = new DateOrderComparator(3);

    /**
     * 0 WageRecord, 1 EvriNoRecord, 2 MonthRecord, 3 BookEntry. Comparing another type throws
     * ClassCastException.
     */
    public final int kind;

    public DateOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                return Long.compare(((WageRecord) b).sort, ((WageRecord) a).sort);
            case 1:
                return Integer.compare(((EvriNoRecord) a).sort, ((EvriNoRecord) b).sort);
            case 2:
                return Integer.compare(((MonthRecord) a).sort, ((MonthRecord) b).sort);
            default:
                return Integer.compare(((BookEntry) a).sort, ((BookEntry) b).sort);
        }
    }
}
