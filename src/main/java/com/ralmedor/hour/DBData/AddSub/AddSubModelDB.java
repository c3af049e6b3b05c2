/*
 * Builds an AddSubModel from a server JSON object. Every key read must be present with the right
 * type, because JSONObject getString and getInt throw otherwise and the whole result becomes null.
 * The fields whose names start with val are not read and keep their defaults.
 */
package com.ralmedor.hour.DBData.AddSub;

import org.json.JSONObject;

public class AddSubModelDB {

    public static AddSubModel NetToModel(JSONObject json) {
        AddSubModel model = new AddSubModel();
        try {
            model.id = json.getString("id");
            model.title = json.getString("title");
            model.code = json.getString("code");
            model.type = json.getInt("type");
            model.isauto = json.getInt("isauto");
            model.isautoval = json.getInt("isautoval");
            model.shiftid = json.getInt("shiftid");
            model.settiptitle = json.getString("settiptitle");
            model.setautotiptitle = json.getString("setautotiptitle");
            model.setautocloseline = json.getString("setautocloseline");
            model.opentipinfo = json.getString("opentipinfo");
            model.closetipinfo = json.getString("closetipinfo");
            model.sort = json.getInt("sort");
            return model;
        } catch (Exception e) {
            return null;
        }
    }
}
