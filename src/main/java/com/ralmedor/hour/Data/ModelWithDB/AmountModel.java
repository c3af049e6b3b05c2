/*
 * Carries one row of the "amount" table together with in-memory fields. isopen, recordlist and
 * minute are not read or written by AmountDB. The constructor gives every field a non-null
 * default. jsonToModel builds a model from JSON and keeps those defaults for anything it cannot
 * read.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//每日金额
public class AmountModel {
    public String id;
    public String memberid;
    public String noteid;
    public String title;
    public int amount;
    public int isdefault;   //是否为默认
    public int sort;        //排序

    /**
     * These three fields exist only in memory; AmountDB neither loads nor saves them.
     */
    public boolean isopen;
    public List<RecordModel> recordlist;

    public int minute; //分钟数

    public AmountModel()
    {
        this.id = "";
        this.memberid = "";
        this.noteid = "";
        this.title = "";
        this.amount = 0;
        this.isdefault = 0;
        this.sort = 0;
        this.isopen = false;
        this.recordlist = new ArrayList<>();
        this.minute = 0;
    }

    /**
     * Reads the keys in the order written. The first missing or mistyped key throws, and the catch
     * ends the copying, so later fields keep their defaults. For example, with no "title" key, id,
     * memberid and noteid are set, while title stays "" and sort, amount and isdefault stay 0.
     */
    public static AmountModel jsonToModel(JSONObject jsonObject) {
        AmountModel model = new AmountModel();
        try {
            model.id = jsonObject.getString("id");
            model.memberid = jsonObject.getString("memberid");
            model.noteid = jsonObject.getString("noteid");

            model.title = jsonObject.getString("title");
            model.sort = jsonObject.getInt("sort");
            model.amount = jsonObject.getInt("amount");
            model.isdefault = jsonObject.getInt("isdefault");
        } catch (Exception e) {
        }
        return model;
    }

}
