/*
 * Maps rows of the record_evrino table to RecordEvriNoModel objects and back. Queries filter by
 * member, note and a date range, by a single date, by id, or by the pair of addsubid and type.
 * Each method records in iscloseDB whether it opened the connection itself, and closes only that
 * one. updateEx combines searchById with update or insert. The delete methods return the number of
 * rows removed.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the record_evrino table. Database rule: pass null and the method opens and
 * closes a database here. A database passed in is left open for the caller.
 */
public class RecordEvriNoDB {
	
	/**
	 * Returns the records of one member and note whose date lies from startDay to endDay, both
	 * ends included, ordered by type ascending. The bounds are compared as text, so they act as a
	 * range only when every date uses one fixed-width, zero-padded layout; jsonToModel helps by
	 * cutting incoming dates to 10 characters.
	 */
	static public List<RecordEvriNoModel> search(String memberid,String noteid,String startDay,String endDay,  final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		String where = "memberid = ?"	+ " and " +
				"noteid = ?"			+ " and "+
				"date>= ?"				+ " and "+
				"date <= ?"   ;
		
		List<RecordEvriNoModel> list = new ArrayList<RecordEvriNoModel>();
		
		Cursor cursor = db.query("record_evrino", new String[] {
				"id",
				"memberid",
				"noteid",
				"date",
				"addsubid",
				"amount",
				"type",
				"updatedate"
				},
				where, new String[] { String.valueOf(memberid), String.valueOf(noteid), String.valueOf(startDay), String.valueOf(endDay) }, null, null, "type asc", null);

		while(cursor.moveToNext()) {
			RecordEvriNoModel model = new RecordEvriNoModel();
			
			model.id = cursor.getString(cursor.getColumnIndex("id"));
			model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
			model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
			model.date = cursor.getString(cursor.getColumnIndex("date"));
			model.addsubid = cursor.getString(cursor.getColumnIndex("addsubid"));
			model.amount = cursor.getInt(cursor.getColumnIndex("amount"));
			model.type = cursor.getInt(cursor.getColumnIndex("type"));
			model.updatedate= cursor.getString(cursor.getColumnIndex("updatedate"));
			
			list.add(model);
		}
		cursor.close();
		
		if(iscloseDB){
			db.close();
		}
		
		return list;
	}
	
	/**
	 * Returns the first record with this id, or null if there is none. There is no ORDER BY, so
	 * when an id repeats SQLite decides which row comes first.
	 */
	static public RecordEvriNoModel searchById(String id, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		String where = "id = ?";
		
		List<RecordEvriNoModel> list = new ArrayList<RecordEvriNoModel>();
		
		Cursor cursor = db.query("record_evrino", new String[] {
				"id",
				"memberid",
				"noteid",
				"date",
				"addsubid",
				"amount",
				"type",
				"updatedate"
				}, 
				where, new String[] { String.valueOf(id) }, null, null, null, null);
		
		while(cursor.moveToNext()) {
			RecordEvriNoModel model = new RecordEvriNoModel();
			
			model.id = cursor.getString(cursor.getColumnIndex("id"));
			model.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
			model.noteid = cursor.getString(cursor.getColumnIndex("noteid"));
			model.date = cursor.getString(cursor.getColumnIndex("date"));
			model.addsubid = cursor.getString(cursor.getColumnIndex("addsubid"));
			model.amount = cursor.getInt(cursor.getColumnIndex("amount"));
			model.type = cursor.getInt(cursor.getColumnIndex("type"));
			model.updatedate= cursor.getString(cursor.getColumnIndex("updatedate"));
			
			list.add(model);
		}
		cursor.close();
		
		if(iscloseDB){
			db.close();
		}
		
		if(list.size() > 0){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Inserts the model when searchById finds no row with its id and updates it otherwise.
	 * searchById matches on id alone, but update also requires memberid, so a row with this id
	 * under another member leaves the table unchanged.
	 */
	static public void  updateEx(RecordEvriNoModel model, final Context context, SQLiteDatabase db) {
		RecordEvriNoModel check = RecordEvriNoDB.searchById(model.id, context, db) ;

		if(check != null){
			RecordEvriNoDB.update(model, context, db);
		}else{
			RecordEvriNoDB.insert(model, context, db);
		}
	}
	
	/**
	 * Writes all eight fields as a new row. Returns false when insert signals failure with -1.
	 */
	static public boolean insert(RecordEvriNoModel model, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		ContentValues args = new ContentValues();
		args.put("id", model.id);
		args.put("memberid", model.memberid);
		args.put("noteid", model.noteid);
		args.put("date", model.date);
		
		args.put("addsubid", model.addsubid);
		
		args.put("type", model.type);
		args.put("amount", model.amount);
		args.put("updatedate", model.updatedate);
		
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		long rowid = db.insert("record_evrino", null, args);

		if(iscloseDB){
			db.close();
		}
		
		if(rowid <= 0 ){
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Changes noteid, date, addsubid, type, amount and updatedate in the row whose id and memberid
	 * both match. Returns true when at least one row changed.
	 */
	static public boolean update(RecordEvriNoModel model, final Context context, SQLiteDatabase db){
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		ContentValues args = new ContentValues();
		
		args.put("noteid", model.noteid);
		args.put("date", model.date);
		
		args.put("addsubid", model.addsubid);
		
		args.put("type", model.type);
		args.put("amount", model.amount);
		args.put("updatedate", model.updatedate);
		
		String where = "id = ? and memberid = ?";
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		long rowid = db.update("record_evrino", args, where, new String[] { String.valueOf(model.id), String.valueOf(model.memberid) });
		
		if(iscloseDB){
			db.close();
		}
		
		if(rowid <= 0){
			return false;
		}else{
			return true;
		}	
	}
	
	/**
	 * Removes a member's records for one note in the inclusive text range startDay to endDay, the
	 * same filter search uses, and returns the count removed.
	 */
	static public int deleteall(String memberid,String noteid,String startDay,String endDay, final Context context, SQLiteDatabase db){
		LXSqlHelper mysql = new LXSqlHelper(context);
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("record_evrino", "memberid=? and noteid=? and date>=? and date<=?", new String[] { memberid,noteid,startDay,endDay });
		
		if(iscloseDB){
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Removes every record with this addsubid and type and returns the count removed. type is
	 * bound as text through String.valueOf, so type 2 is passed as "2".
	 */
	static public int delete(String addsubid,int type, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("record_evrino", "addsubid=? and type=?", new String[] {addsubid,String.valueOf(type)});
		
		if(iscloseDB){
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Removes the records with this id and returns the count removed.
	 */
	static public int deletebyid(String id, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("record_evrino", "id=?", new String[] {id});
	
		if(iscloseDB){
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Removes a member's records for one note whose date equals this exact string, with no range,
	 * and returns the count removed.
	 */
	static public int deleteday(String memberid,String noteid,String date, final Context context, SQLiteDatabase db){
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("record_evrino", "memberid=? and noteid=? and date=?", new String[] {memberid,noteid,date});
		
		if(iscloseDB){
			db.close();
		}
		return count;
	}
}
