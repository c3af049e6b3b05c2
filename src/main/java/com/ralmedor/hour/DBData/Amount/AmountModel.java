/*
 * Holds one amount entry for a note: title, amount, default flag, sort order and minute, on top of
 * BaseModel.
 */
package com.ralmedor.hour.DBData.Amount;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

public class AmountModel extends BaseModel {

    public String noteid = "";
    public String title = "";
    public int amount = 0;
    public int isdefault = 0;
    public int sort = 0;
    public int minute = 0;
}
