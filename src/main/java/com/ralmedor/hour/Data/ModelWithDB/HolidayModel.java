/*
 * Carries one holiday row with an id, year, date string, status, title and integer timestamp.
 * Every field starts as an empty string or 0, and jsonToModel keeps those defaults for any key it
 * cannot read.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class HolidayModel {
    public String id;
    public int year;
    public String date;
    public int status;
    public String title; //名称
    public int timestamp; //时间戳

    public HolidayModel()
    {
        this.id = "";
        this.year = 0;
        this.date = "";
        this.status = 0;
        this.title = "";
        this.timestamp = 0;
    }

    /**
     * Copies keys in order and stops at the first one that is missing or mistyped. For example,
     * without "status", id, year and date are set, while status, title and timestamp keep their
     * defaults.
     */
    public static HolidayModel jsonToModel(JSONObject jsonObject) {
        HolidayModel model = new HolidayModel();
        try {
            model.id = jsonObject.getString("id");
            model.year = jsonObject.getInt("year");
            model.date = jsonObject.getString("date");

            model.status = jsonObject.getInt("status");
            model.title = jsonObject.getString("title");
            model.timestamp = jsonObject.getInt("timestamp");

        } catch (Exception e) {
        }
        return model;
    }
}
