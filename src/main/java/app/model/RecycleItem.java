package app.model;

/**
 * One entry of the recycle bin as the server lists it. status is 0 while the entry is still in
 * the bin and 1 once it has been restored.
 */
public final class RecycleItem {
    public String id = "";
    public String type = "";
    public String titleName = "";
    public String basicStartDate = "";
    public int basicType = 0;
    public int basicYear = 0;
    public int basicMonth = 0;
    public int status = 0;
}
