/*
 * Describes one added or deducted day entry, keyed by id, memberid and noteid, with its year,
 * month, sdate, title, type, amount and sort. jsonToModel fills it from JSON, trims sdate to at
 * most ten characters, and keeps constructor defaults for anything it cannot read.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

//补假天
public class EvriNoModel {
    public String id;
    public String memberid;
    public String noteid;
    public int year;
    public int month;
    public String sdate;
    public String title;
    public int type;
    public int amount;
    public int sort;

    public EvriNoModel()
    {
        this.id = "";
        this.memberid = "";
        this.noteid = "";
        this.year = 0;
        this.month = 0;
        this.sdate = "";
        this.title = "";
        this.type = 0;
        this.amount = 0;
        // sort starts at 1 here, unlike the 0 used by the other models.
        this.sort = 1;
    }

    public static EvriNoModel jsonToModel(JSONObject jsonObject) {
        EvriNoModel model = new EvriNoModel();
        try {
            model.id = jsonObject.getString("id");
            model.memberid = jsonObject.getString("memberid");
            model.noteid = jsonObject.getString("noteid");
            model.year = jsonObject.getInt("year");
            model.month = jsonObject.getInt("month");
            model.sdate = jsonObject.getString("sdate");
            // Keeps only the first ten characters of a longer value. A 19-character sdate becomes
            // its first 10, while one of 10 characters or fewer is kept whole.
            if (!model.sdate.equals("") && model.sdate.length() > 10) {
                model.sdate = model.sdate.substring(0, 10);
            }
            // If any key from here on is missing, the exception skips the rest, but the sdate
            // already trimmed above is kept.
            model.title = jsonObject.getString("title");
            model.type = jsonObject.getInt("type");
            model.amount = jsonObject.getInt("amount");
            model.sort = jsonObject.getInt("sort");
        } catch (Exception e) {
        }
        return model;
    }

}
