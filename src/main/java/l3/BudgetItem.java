package l3;

/**
 * One row of the record table (columns h and m are hour and minute).
 */
public final class BudgetItem {
    public String id = "";
    public String memberId = "";
    public String bookId = "";
    public String date = "";
    public int type = 0;
    public int shift = 0;
    public int hour = 0;
    public int minute = 0;
    public String wageId = "";
    public long amount = 0;
    public String remarks = "";
    public int sort = 0;
    public int addFlag = 1;
    public int editFlag = 1;
}
