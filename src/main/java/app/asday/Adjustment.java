package app.asday;

/**
 * One row of the record_evrino table: a day's addition or deduction.
 */
public final class Adjustment {
    public String id = "";
    public String memberId = "";
    public String bookId = "";
    public String date = "";
    public String basicAsDayId = "";
    public int type = 0;
    public long amount = 0;
    public int isOpen = 1;
    public int addFlag = 1;
    public int editFlag = 1;
}
