package app.telvimex;

/**
 * One row of the record_addsubmonth table: a monthly addition or deduction.
 */
public final class MonthRecord {
    public String id = "";
    public String memberId = "";
    public String bookId = "";
    public int year = 0;
    public int month = 0;
    public String sdate = "";
    public String title = "";
    public int type = 0;
    public long amount = 0;
    public int sort = 0;
    public int addFlag = 1;
    public int editFlag = 1;
}
