/*
 * Builds a HolidayModel from a server JSON object; a missing or mistyped key stops parsing,
 * leaving that field and the later ones at their defaults.
 */
package com.ralmedor.hour.DBData.Holiday;

import org.json.JSONObject;

public class HolidayModelDB {

    public static HolidayModel NetToModel(JSONObject data) {
        HolidayModel hm = new HolidayModel();
        try {
            hm.id = data.getString("id");
            hm.year = data.getInt("year");
            hm.date = data.getString("date");
            hm.status = data.getInt("status");
            hm.title = data.getString("title");

        } catch (Exception ex) {
        }

        return hm;
    }
}
