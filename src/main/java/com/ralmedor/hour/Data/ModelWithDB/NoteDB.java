/*
 * Reads and writes rows of the note table as NoteModel objects through static methods that each
 * take an optional open database. When the database argument is null, a method opens one from a
 * new LXSqlHelper and closes it before returning. A database that is passed in is used and left
 * open, so a caller can run several calls on one connection. Reads map the seven columns id,
 * memberid, title, issys, accountdatetype, accountdate and sort onto same-named model fields.
 * updateEx chains searchById with either update or insert, so a model is stored whether or not its
 * id already exists.
 */
package com.ralmedor.hour.Data.ModelWithDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralmedor.hour.Data.Sql.LXSqlHelper;

import java.util.ArrayList;
import java.util.List;

public class NoteDB {

	
	/**
	 * Returns every note of one member, ordered by sort ascending, or an empty list when none
	 * match. memberid goes through String.valueOf, so a null memberid is bound as the text "null"
	 * rather than SQL NULL.
	 */
	static public List<NoteModel> search(String memberid, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		// Set only when this method opened the database itself, so only that connection is closed
		// at the end and a caller's database stays open.
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		String where = "memberid = ?";

		Cursor cursor = db.query("note", new String[] {
				"id",
				"memberid",
				"title",
				"issys",
				"accountdatetype",
				"accountdate",
				"sort"},
				where, new String[] { String.valueOf(memberid) }, null, null,  "sort asc", null);

		List<NoteModel> list = new ArrayList<NoteModel>();
		// Columns are looked up by name on each row, so reordering the projection above does not
		// change the mapping.
		while(cursor.moveToNext()) {
			NoteModel mm = new NoteModel();
			mm.id = cursor.getString(cursor.getColumnIndex("id"));
			mm.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
			mm.title = cursor.getString(cursor.getColumnIndex("title"));

			mm.issys = cursor.getInt(cursor.getColumnIndex("issys"));
			mm.accountdatetype = cursor.getInt(cursor.getColumnIndex("accountdatetype"));
			mm.accountdate = cursor.getInt(cursor.getColumnIndex("accountdate"));
			mm.sort = cursor.getInt(cursor.getColumnIndex("sort"));
			list.add(mm);
		}
		cursor.close();
		
		if(iscloseDB){
			db.close();
		}
		return list;
	}
	
	/**
	 * Returns the first row with this id, or null when no row has it. All matches are read into a
	 * list and only the head is used, so with a repeated id the one with the lowest sort value
	 * comes back.
	 */
	static public NoteModel searchById(String id, final Context context, SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		String where = "id = ?";

		String orderby = "sort asc";

		Cursor cursor = db.query("note", new String[] {
				"id",
				"memberid",
				"title",
				"issys",
				"accountdatetype",
				"accountdate",
				"sort"},
				where, new String[] { String.valueOf(id) }, null, null, orderby, null);

		List<NoteModel> list = new ArrayList<NoteModel>();
		while(cursor.moveToNext()) {
			NoteModel mm = new NoteModel();
			mm.id = cursor.getString(cursor.getColumnIndex("id"));
			mm.memberid = cursor.getString(cursor.getColumnIndex("memberid"));
			mm.title = cursor.getString(cursor.getColumnIndex("title"));

			mm.issys = cursor.getInt(cursor.getColumnIndex("issys"));
			mm.accountdatetype = cursor.getInt(cursor.getColumnIndex("accountdatetype"));
			mm.accountdate = cursor.getInt(cursor.getColumnIndex("accountdate"));
			mm.sort = cursor.getInt(cursor.getColumnIndex("sort"));
			list.add(mm);
		}
		cursor.close();
		
		if(iscloseDB){
			db.close();
		}
		
		if(list.size() > 0){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * Calls update when searchById finds the id and insert otherwise. The same db goes to every
	 * call, so a null db makes each one open and close its own connection. The boolean results of
	 * insert and update are not returned.
	 */
	static public void  updateEx(NoteModel model, final Context context, SQLiteDatabase db) {
		NoteModel check = NoteDB.searchById(model.id, context, db);
		if(check != null){
			NoteDB.update(model, context, db);
		}else{
			NoteDB.insert(model, context, db);
		}
	}
	
	/**
	 * Writes all seven fields as a new row. Returns false when SQLiteDatabase.insert reports
	 * failure with -1.
	 */
	static public boolean insert(NoteModel model, final Context context, SQLiteDatabase db) {

		ContentValues args = new ContentValues();
		args.put("id", model.id);
		args.put("memberid", model.memberid);
		args.put("title", model.title);
		args.put("issys", model.issys);
		args.put("accountdatetype", model.accountdatetype);
		args.put("accountdate", model.accountdate);
		args.put("sort", model.sort); 

		LXSqlHelper mysql = new LXSqlHelper(context);
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		long rowid = db.insert("note", null, args);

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
	 * Rewrites title, issys, accountdate, accountdatetype and sort in the row matching both id and
	 * memberid, and leaves id and memberid unchanged. A row stored under another memberid is not
	 * touched and the result is false.
	 */
	static public boolean update(NoteModel model, final Context context, SQLiteDatabase db){
		ContentValues args = new ContentValues();
		
		args.put("title", model.title);
		args.put("issys", model.issys);
		args.put("accountdate", model.accountdate);
		args.put("accountdatetype", model.accountdatetype);
		args.put("sort", model.sort); 

		String where = "id = ? and memberid = ?";
		
		LXSqlHelper mysql = new LXSqlHelper(context);
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		// update returns the number of rows changed, widened here into rowid, so 0 means no row
		// matched.
		long rowid = db.update("note", args, where, new String[] { String.valueOf(model.id), String.valueOf(model.memberid) });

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
	 * Deletes every note of one member and returns how many rows were removed, 0 when the member
	 * has none.
	 */
	static public int deleteall(String memberid, final Context context, SQLiteDatabase db){
		LXSqlHelper mysql = new LXSqlHelper(context);
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("note", "memberid=?", new String[] { memberid });
		
		if(iscloseDB){
			db.close();
		}
		
		return count;
	}
	
	/**
	 * Deletes the note rows with this id and returns how many were removed.
	 */
	static public int delete(String id,final Context context,SQLiteDatabase db) {
		LXSqlHelper mysql = new LXSqlHelper(context);
		boolean iscloseDB = false;
		
		if(db == null){
			iscloseDB = true;
		}
		
		if(iscloseDB){
			db = mysql.getReadableDatabase();
		}
		
		int count = db.delete("note", "id=?", new String[] { id });
	
		if(iscloseDB){
			db.close();
		}
		
		return count;
	}
}
