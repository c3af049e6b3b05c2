package com.ralmedor.hour.Data.ModelWithDB;

import java.util.ArrayList;
import java.util.List;

//班次统计
public class banModel {
    public int codeid;      //班次编号
    public String title;
    public boolean isopen;
    public List<RecordModel> recordlist;

    public banModel()
    {
        this.codeid = 0;
        this.title = "";
        this.isopen = false;
        this.recordlist = new ArrayList<>();
    }
}
