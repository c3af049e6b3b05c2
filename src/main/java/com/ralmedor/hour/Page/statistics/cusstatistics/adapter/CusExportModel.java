/*
 * One export row of six text columns. The constructor sets each column to an empty string, so a
 * new row holds no null.
 */
package com.ralmedor.hour.page.statistics.cusstatistics.adapter;

//导出列表的一行, str1..str6 为各列文字
public class CusExportModel {
    public String str1;
    public String str2;
    public String str3;
    public String str4;
    public String str5;
    public String str6;

    public CusExportModel()
    {
        this.str1 = "";
        this.str2 = "";
        this.str3 = "";
        this.str4 = "";
        this.str5 = "";
        this.str6 = "";
    }
}
