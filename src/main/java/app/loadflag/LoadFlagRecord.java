package app.loadflag;

/**
 * One row of the netloadflag table: when a kind of data was last loaded from the server.
 */
public final class LoadFlagRecord {
    public String id = "";
    public String type = "";
    public String memberId = "";
    public String bookId = "";
    public String startDate = "";
    public String endDate = "";
    public Integer year = 0;
    public Integer month = 0;
    public long timestamp = 0;
}
