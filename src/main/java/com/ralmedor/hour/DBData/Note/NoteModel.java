/*
 * Adds a title, a system flag and an account date to BaseModel.
 */
package com.ralmedor.hour.DBData.Note;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

public class NoteModel extends BaseModel {

    public String title = "";
    public int issys = 0;
    public int accountdate = 0;
}
