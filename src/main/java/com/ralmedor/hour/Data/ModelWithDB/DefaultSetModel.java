/*
 * Carries one defaultset row: the id, memberid and noteid keys, plus a shift and a work length
 * split into hours and minutes. Every field starts as an empty string or 0, and jsonToModel keeps
 * those defaults for whatever it cannot read.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class DefaultSetModel {
    public String id;
    public String memberid;
    public String noteid;

    public int shift; //班次
    public int hournum;  //工作时间-小时
    public int minutenum; //工作时间-分钟

    public DefaultSetModel()
    {
        this.id = "";
        this.memberid = "";
        this.noteid = "";
        this.shift = 0;
        this.hournum = 0;
        this.minutenum = 0;
    }
    /**
     * Copies keys in order and stops at the first missing or mistyped one. For example, without
     * "hournum", shift is set but hournum and minutenum stay 0.
     */
    public static DefaultSetModel jsonToModel(JSONObject jsonObject) {
        DefaultSetModel model = new DefaultSetModel();
        try {
            model.id = jsonObject.getString("id");
            model.memberid = jsonObject.getString("memberid");
            model.noteid = jsonObject.getString("noteid");

            model.shift = jsonObject.getInt("shift");
            model.hournum = jsonObject.getInt("hournum");
            model.minutenum = jsonObject.getInt("minutenum");

        } catch (Exception e) {
        }
        return model;
    }
}
