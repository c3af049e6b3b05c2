/*
 * Groups one date string with its record list and its list of RecordEvriNoModel entries. Both
 * lists start empty rather than null.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import java.util.ArrayList;
import java.util.List;

//一天
public class DayModel {
    public String date;
    public List<RecordModel> recordlist;
    public List<RecordEvriNoModel> recordaddsubdaylist;

    public DayModel()
    {
        date = "";
        recordlist = new ArrayList<>();
        recordaddsubdaylist = new ArrayList<>();
    }
}
