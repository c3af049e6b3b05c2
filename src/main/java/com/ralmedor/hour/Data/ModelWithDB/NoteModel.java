/*
 * Holds one note row, with its seven table columns plus two child lists, and can build one from a
 * JSON object. The constructor gives every field a non-null default: empty strings, zeros and
 * empty lists.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoteModel {
	public String id;
	public String memberid;
	public String title;
	public int issys;
	public int accountdatetype;
	public int accountdate; 
	public int sort;
	
	public NoteModel() {
		this.id = "";
		this.memberid = "";
		this.title = "";
		this.issys = 0;
		this.accountdatetype = 0;
		this.accountdate = 0;
		this.sort = 0;
		this.amountlist = new ArrayList<AmountModel>();
		this.detaillist = new ArrayList<DetailModel>();
	}

	public List<AmountModel> amountlist;
	public List<DetailModel> detaillist;
	
	/**
	 * Returns null if any of the seven keys is missing or has the wrong type, so the caller gets a
	 * complete model or nothing. The child lists stay empty.
	 */
	static public NoteModel jsonToModel(JSONObject jo){
		NoteModel model = new NoteModel();
		try {
			model.id = jo.getString("id");
			model.memberid = jo.getString("memberid");
			model.title = jo.getString("title");
			model.accountdate = jo.getInt("accountdate");
			model.accountdatetype = jo.getInt("accountdatetype");
			model.issys = jo.getInt("issys");
			model.sort = jo.getInt("sort");
			
		} catch (Exception e) {
			model = null;
		}
		return model;
	}
}
