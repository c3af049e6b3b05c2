/*
 * Holds one question with its text, answered flag, answer text and date string, each defaulting to
 * empty or zero.
 */
package com.ralmedor.hour.Data.ModelWithDB;

public class QuesModel {
	public QuesModel() {				
		this.id = "";
		this.info = "";
		this.isans = 0;
		this.ansinfo = "";
		this.date = "";
	}
	
	public String id;
	public String info;
	public int isans;
	public String ansinfo;
	public String date;
}
