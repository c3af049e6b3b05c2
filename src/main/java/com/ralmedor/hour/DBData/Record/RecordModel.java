/*
 * Plain holder for one hour record, read from the hourrecord table or parsed from server JSON.
 */
package com.ralmedor.hour.DBData.Record;

import com.ralmedor.hour.DBData.BaseModel.BaseModel;

public class RecordModel extends BaseModel{
    public String noteid;
    public String date;
    public long datestamp;
    public int recordtype;
    public int shift;
    public int hournum;
    public int minutenum;
    public String houramountid;
    public String info;

    /**
     * Every field declared here starts empty or zero, so none of them is null after construction.
     */
    public RecordModel(){
        noteid="";
        date="";
        datestamp=0;
        recordtype=0;
        shift=0;
        hournum=0;
        minutenum=0;
        houramountid="";
        info="";
    }
}
