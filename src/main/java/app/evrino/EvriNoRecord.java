package app.evrino;

/**
 * One row of the evrino table: a basic every-day addition or deduction item.
 */
public final class EvriNoRecord {
    public String id = "";
    public String memberId = "";
    public String bookId = "";
    public int year = 0;
    public int month = 0;
    public String sdate = "";
    public String title = "";
    public int type = 0;
    public long amount = 0;
    public int isOpen = 1;
    public int sort = 0;
    public int addFlag = 1;
    public int editFlag = 1;
}
