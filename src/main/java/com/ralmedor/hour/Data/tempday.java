/*
 * Plain holder of two date strings. The no-argument constructor sets both to empty rather than
 * null.
 */
package com.ralmedor.hour.Data;

//一个周期的开始和结束日期
public class tempday {
    public String st;   //开始日期
    public String et;   //结束日期

    public tempday()
    {
        this.st = "";
        this.et = "";
    }

    public tempday(String st, String et)
    {
        this.st = st;
        this.et = et;
    }
}
