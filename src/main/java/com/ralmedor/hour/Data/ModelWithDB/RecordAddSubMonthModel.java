/*
 * Holds one record_addsubmonth row as public fields, which RecordAddSubMonthDB reads and writes
 * directly, and builds such rows from JSON.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class RecordAddSubMonthModel {
    public String id;
    public String memberid;
    public String noteid;
    public int year;
    public int month;
    public String sdate;
    public int type;
    public String title;
    public String code;
    public int isauto;
    public int isautoval;
    public int amount;
    public int isuse;

    /**
     * Starts every string as empty and every number as 0, so a model built here has no null fields
     * before it is filled.
     */
    public RecordAddSubMonthModel(){
        id = "";
        memberid = "";
        noteid = "";
        year = 0;
        month = 0;
        sdate = "";
        type = 0;
        title = "";
        code = "";
        isauto = 0;
        isautoval = 0;
        amount = 0;
        isuse = 0;
    }
    /**
     * Copies each key from the JSON object in order. Any exception, such as a missing key or a
     * non-integer value, is swallowed. Fields read before the failure keep their JSON values and
     * the rest keep the constructor defaults, so a partial model is returned instead of an error.
     */
    public static RecordAddSubMonthModel jsonToModel(JSONObject jsonObject) {
        RecordAddSubMonthModel model = new RecordAddSubMonthModel();

        try {
            model.id = jsonObject.getString("id");
            model.memberid = jsonObject.getString("memberid");
            model.noteid = jsonObject.getString("noteid");
            model.year = jsonObject.getInt("year");
            model.month = jsonObject.getInt("month");
            model.sdate = jsonObject.getString("sdate");
            // An sdate longer than 10 characters keeps only its first 10. For example, a
            // 19-character value is cut to its leading 10, while a value of 10 characters or fewer
            // passes through unchanged.
            if(!model.sdate.equals("") && model.sdate.length() > 10){
                model.sdate = model.sdate.substring(0,10);
            }

            model.type = jsonObject.getInt("type");
            model.title = jsonObject.getString("title");
            model.code = jsonObject.getString("code");
            model.isauto = jsonObject.getInt("isauto");
            model.isautoval = jsonObject.getInt("isautoval");
            model.amount = jsonObject.getInt("amount");
            model.isuse = jsonObject.getInt("isuse");
        }catch (Exception ex){
        }

        return model;
    }
}
