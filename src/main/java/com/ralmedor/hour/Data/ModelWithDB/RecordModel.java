/*
 * Holds one record row as public fields, which RecordDB reads and writes directly, and builds such
 * rows from JSON.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class RecordModel{
    public String id;
    public String memberid;
    public String noteid;
    public String date;
    public int recordtype;
    public int shift;
    public int hournum;
    public int minutenum;
    public String houramountid;
    public String info;
    public String createdate;
    public String updatedate;

    /**
     * Defaults every string to empty and every number to 0, so no field starts as null.
     */
    public RecordModel(){
        id = "";
        memberid = "";
        noteid = "";
        date = "";
        recordtype = 0;
        shift = 0;
        hournum = 0;
        minutenum = 0;
        houramountid = "";
        info = "";
        createdate = "";
        updatedate = "";
    }

    /**
     * Reads keys in order and swallows any exception. Fields read before a failure keep their JSON
     * values and later ones keep the constructor defaults.
     */
    public static RecordModel jsonToModel(JSONObject jsonObject) {
        RecordModel model = new RecordModel();

        try {
            model.id = jsonObject.getString("id");
            model.memberid = jsonObject.getString("memberid");
            model.noteid = jsonObject.getString("noteid");
            // date keeps its first 10 characters. A value shorter than 10 throws here; the
            // exception is caught, leaving date and every later field at their defaults.
            model.date = jsonObject.getString("date").substring(0,10);
            model.recordtype = jsonObject.getInt("recordtype");
            model.shift = jsonObject.getInt("shift");
            model.hournum = jsonObject.getInt("hournum");
            model.minutenum = jsonObject.getInt("minutenum");
            model.houramountid = jsonObject.getString("houramountid");
            model.info = jsonObject.getString("info");
            // The text "null", in any letter case, is stored as an empty info.
            if(model.info.equalsIgnoreCase("null")){
                model.info = "";
            }
            // Every "T" is replaced with a space, so a timestamp with a T between date and time
            // becomes space-separated.
            model.createdate = jsonObject.getString("createdate").replace("T"," ");
            model.updatedate = jsonObject.getString("updatedate").replace("T"," ");
        }catch (Exception ex){
        }

        return model;
    }
}
