/*
 * Holds one question, whether it is answered, its answer and a date.
 */
package com.ralmedor.hour.DBData.BaseModel;

public class QuesModel {
    public String id = "";
    public String info = "";
    public int isans = 0;
    public String ansinfo = "";
    public String date = "";
}
