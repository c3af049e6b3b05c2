/*
 * Mutable record of one reporting window. It pairs page name and title with an ad union type and a
 * video cell type, plus the report count and the window's length.
 */
package ixretia;

/**
 * 上报数据的记录
 */
public final class ReportRecord {

    public long timestamp;              // 开始上报的时间
    public String pageName;             // 页面名称
    public String pageTitle;            // 页面标题
    public AdUnionType adType;          // 广告联盟
    public VideoCellType cellType;      // 位置类型
    public int count;                   // 上报的次数
    public long duration;               // 上报时间段的时长

    /**
     * Each argument is copied straight into its field without checks, so null names or enum values
     * are kept as given.
     */
    public ReportRecord(long timestamp, String pageName, String pageTitle,
                        AdUnionType adType, VideoCellType cellType, int count, long duration) {
        this.timestamp = timestamp;
        this.pageName = pageName;
        this.pageTitle = pageTitle;
        this.adType = adType;
        this.cellType = cellType;
        this.count = count;
        this.duration = duration;
    }
}
