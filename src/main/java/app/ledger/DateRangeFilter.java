package app.ledger;

import app.sync.BookRecords;

import java.util.function.Predicate;

// Accepts the cached period with exactly the held start and end dates.
public final class DateRangeFilter implements Predicate<Object> {
    public final String start;
    public final String end;

    public DateRangeFilter(String start, String end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean test(Object obj) {
        BookRecords records = (BookRecords) obj;
        return records.startDate.equals(this.start) && records.endDate.equals(this.end);
    }
}
