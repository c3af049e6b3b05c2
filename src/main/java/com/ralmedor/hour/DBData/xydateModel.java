package com.ralmedor.hour.DBData;

//日历中一个日期格子的位置
public class xydateModel {
    public int x;
    public int y;
    public String date;

    public xydateModel(int x, int y, String date)
    {
        this.x = x;
        this.y = y;
        this.date = date;
    }
}
