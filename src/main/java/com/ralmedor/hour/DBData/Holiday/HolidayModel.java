/*
 * Holds one holiday entry by year and date, with a status, title and multiple.
 */
package com.ralmedor.hour.DBData.Holiday;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

public class HolidayModel extends BaseModel {

    public int year = 0;
    public String date = "";
    public int status = 0;
    public String title = "";
    public int multiple = 0;


}
