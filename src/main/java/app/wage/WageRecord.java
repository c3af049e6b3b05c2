package app.wage;

import java.util.ArrayList;
import java.util.List;

import l3.BudgetItem;

/**
 * One row of the amount table: an hourly wage of a book.
 */
public final class WageRecord {
    public String id = "";
    public String memberId = "";
    public String bookId = "";
    public String title = "";
    public long amount = 0;
    public int isDef = 0;
    public long sort = 0;
    public int addFlag = 1;
    public int editFlag = 1;

    // Not stored: the records of this wage and whether its section is open in a list.
    public List<BudgetItem> items = new ArrayList<>();
    public boolean expanded = false;
}
