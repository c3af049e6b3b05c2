/*
 * Holds one throttle entry: the load type, its key fields and the last load time in milliseconds.
 * Non-null defaults let NetLoadFlag call equals on a freshly built entry's fields.
 */
package com.ralmedor.hour.Data.isLoadFlag;

public class NetLoadFlagModel
{
    public String type = "";
    public String noteid = "";
    public String startdate = "";
    public String enddate = "";
    public Integer year = 0;
    public Integer month = 0;
    public long timestamp = 0;
}
