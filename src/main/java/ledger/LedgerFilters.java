package ledger;

import app.asday.Adjustment;
import app.book.BookEntry;
import app.evrino.EvriNoRecord;
import app.ledger.LedgerStore;
import app.model.ConfigState;
import app.sync.BookRecords;
import app.telvimex.MonthRecord;
import app.wage.WageRecord;

import java.util.function.Predicate;

/**
 * Shared stateless predicates over the ledger records, used with stream().filter and removeIf.
 */
public final class LedgerFilters {

    // ================= 账本 =================

    /**
     * The book whose id is the current book id (LedgerStore.cachedNote).
     */
    public static final Predicate<BookEntry> IS_CURRENT_BOOK = book -> book.id.equals(LedgerStore.cachedNote);

    /**
     * The cached period that covers exactly the current view range.
     */
    public static final Predicate<BookRecords> MATCHES_PERIOD =
            records -> records.startDate.equals(LedgerStore.viewStart) && records.endDate.equals(LedgerStore.viewEnd);

    // ================= 工资 =================

    public static final Predicate<WageRecord> isDefault = wage -> wage.isDef == 1;

    /**
     * A wage group that gathered no records.
     */
    public static final Predicate<WageRecord> isEmptyWage = wage -> wage.items.size() == 0;

    /**
     * A shift group that gathered no records.
     */
    public static final Predicate<ConfigState> isEmptyConfig = config -> config.items.size() == 0;

    // ================= 月补扣 =================

    /**
     * Month types: 1 allowance, 2 deduction, 3 basic wage, 4 social security, 5 housing fund,
     * 6 income tax.
     */
    public static final Predicate<MonthRecord> MONTH_KIND_ONE = record -> record.type == 1;
    public static final Predicate<MonthRecord> MONTH_KIND_TWO = record -> record.type == 2;
    public static final Predicate<MonthRecord> MONTH_KIND_THREE = record -> record.type == 3;
    public static final Predicate<MonthRecord> MONTH_KIND_FOUR =
            record -> record.type == 4 || record.type == 5 || record.type == 6;
    public static final Predicate<MonthRecord> SOCIAL_SECURITY = record -> record.type == 4;
    public static final Predicate<MonthRecord> HOUSING_FUND = record -> record.type == 5;
    public static final Predicate<MonthRecord> INCOME_TAX = record -> record.type == 6;

    // ================= 日补扣 =================

    public static final Predicate<EvriNoRecord> ADD_SUB_KIND_ONE = record -> record.type == 1;
    public static final Predicate<EvriNoRecord> ADD_SUB_KIND_TWO = record -> record.type == 2;

    /**
     * A day adjustment that is switched on.
     */
    public static final Predicate<Adjustment> ADJUSTMENT_FILTER = adjustment -> adjustment.isOpen == 1;

    /**
     * A day adjustment that is switched off; these rows are deleted after a sync.
     */
    public static final Predicate<Adjustment> IS_CLOSED = adjustment -> adjustment.isOpen != 1;
}
