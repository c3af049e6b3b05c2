/*
 * Aggregates a span from startdate to enddate: the per-day entries, the added and the deducted
 * days as EvriNoModel lists, and month-level RecordAddSubMonthModel entries. Every list starts
 * empty.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import java.util.ArrayList;
import java.util.List;

public class DetailModel {
    public String startdate;
    public String enddate;
    public List<DayModel> daylist;
    public List<EvriNoModel> adddaylist; //补的天数
    public List<EvriNoModel> subdaylist; //扣的天数

    public List<RecordAddSubMonthModel> recordaddsubmonthlist;

    public DetailModel()
    {
        startdate = "";
        enddate = "";
        daylist = new ArrayList<>();
        adddaylist = new ArrayList<>();
        subdaylist = new ArrayList<>();
        recordaddsubmonthlist = new ArrayList<>();
    }
}
