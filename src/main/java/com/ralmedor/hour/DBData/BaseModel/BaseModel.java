/*
 * Carries the id, owner, validity flag, timestamps and cloud flag shared by the app's data models.
 */
package com.ralmedor.hour.DBData.BaseModel;

public class BaseModel {
    public String id = "";
    public String memberid = "";
    public int isvalid = 0;
    public String createdate = "";
    public String updatedate = "";
    public int iservice = 0;//0不是云端 1是云端
}
