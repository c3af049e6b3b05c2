/*
 * Both fields start as empty strings rather than null, so they can be compared without null
 * checks.
 */
package com.ralmedor.hour.Data;

//节假日加载时间: 年份和时间戳
public class hc {
    public String year;
    public String timestamp;

    public hc()
    {
        this.year = "";
        this.timestamp = "";
    }
}
