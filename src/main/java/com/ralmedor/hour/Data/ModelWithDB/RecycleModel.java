/*
 * Holds one recycle entry with id, typeids, title and createdate, and builds it from JSON.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class RecycleModel {
    public String id;
    public String typeids;
    public String title;
    public String createdate;

    public RecycleModel(){
        id = "";
        typeids = "";
        title = "";
        createdate = "";
    }

    /**
     * Any exception is swallowed, leaving fields not yet read empty. In createdate, every "T" is
     * replaced by a space.
     */
    public static RecycleModel jsonToModel(JSONObject jsonObject) {
        RecycleModel model = new RecycleModel();

        try {
            model.id = jsonObject.getString("id");
            model.typeids = jsonObject.getString("typeids");
            model.title = jsonObject.getString("title");
            model.createdate = jsonObject.getString("createdate").replace("T"," ");
        }catch (Exception ex){
        }

        return model;
    }
}
