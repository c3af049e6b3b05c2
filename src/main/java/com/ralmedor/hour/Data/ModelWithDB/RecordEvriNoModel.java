/*
 * Holds one record_evrino row and can build one from JSON. Every field defaults to an empty string
 * or zero.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import org.json.JSONObject;

public class RecordEvriNoModel {
	public String id;
	public String memberid;
	public String noteid;
	public String date;
	public String addsubid;
	
	public int type;
	public int amount;
	public String updatedate;
	
	public RecordEvriNoModel() {
		this.id = "";
		this.memberid = "";
		this.noteid = "";
		this.date= "";		
		this.addsubid= "";	
		this.type= 0;
		this.amount = 0;
		this.updatedate = "";
	}
	
	/**
	 * Fills the fields in order, and an exception stops the filling without being rethrown. A
	 * missing key therefore leaves that field and the ones after it at their defaults, and a model
	 * is still returned rather than null.
	 */
	static public RecordEvriNoModel jsonToModel(JSONObject jo){
		RecordEvriNoModel model = new RecordEvriNoModel();
		try {
			model.id = jo.getString("id");
			model.memberid  = jo.getString("memberid");
			model.noteid =  jo.getString("noteid");
			model.date =  jo.getString("date");
			// A date longer than 10 characters keeps only its first 10, so a 19-character string
			// loses its last 9 characters.
			if(!model.date.equals("") && model.date.length() > 10){
				model.date = model.date.substring(0, 10);
			}
			model.addsubid = jo.getString("addsubid");

			model.type = jo.getInt("type");
			model.amount = jo.getInt("amount");
			// Every T in updatedate becomes a space, so "aTb" becomes "a b".
			model.updatedate =  jo.getString("updatedate").replace("T", " ");

		} catch (Exception e) {
		}
		return model;
	}
}
