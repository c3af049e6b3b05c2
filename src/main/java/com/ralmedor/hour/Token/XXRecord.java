/*
 * Wraps the record add, edit and delete calls. Each builds the record fields and adds a second
 * parameter set with the stored login token. Each passes the caller's listener through unchanged,
 * so the caller parses the reply itself. Numbers are sent as decimal strings, e.g. a minuteNum of
 * 30 becomes "30".
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

public class XXRecord {
    public static void AddRecord(int recordType, String date, int shift, int hourNum, int minuteNum, String hourAmountId,String info, Context context, final DisposeDataListener listener) {
        RequestParams addrecord = new RequestParams();
        // The note comes from the stored current note id, which XXLogin.Login sets to the first
        // system note, so the record is filed under whichever note is current when this runs.
        addrecord.put("noteid", XXConfig.getNoteID(context));
        addrecord.put("recordtype", String.valueOf(recordType));
        addrecord.put("date", date);
        addrecord.put("shift", String.valueOf(shift));
        addrecord.put("hournum", String.valueOf(hourNum));
        addrecord.put("minutenum", String.valueOf(minuteNum));
        addrecord.put("houramountid", hourAmountId);
        addrecord.put("info", info);

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/AddRecord", addrecord, logon, listener);
    }
    /**
     * Identifies the record by id alone; no note id or date is sent, so an edit carries no change
     * to either.
     */
    public static void EditRecord(String id, int recordType, int shift, int hourNum, int minuteNum, String hourAmountId,String info, Context context, final DisposeDataListener listener) {
        RequestParams editrecord = new RequestParams();
        editrecord.put("id", id);
        editrecord.put("recordtype", String.valueOf(recordType));
        editrecord.put("shift", String.valueOf(shift));
        editrecord.put("hournum", String.valueOf(hourNum));
        editrecord.put("minutenum", String.valueOf(minuteNum));
        editrecord.put("houramountid", hourAmountId);
        editrecord.put("info", info);

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/EditRecord", editrecord, logon, listener);
    }
    /**
     * Only the record id and the token are sent.
     */
    public static void DelRecord(String id, Context context, final DisposeDataListener listener){
        RequestParams delrecord = new RequestParams();
        delrecord.put("id",id);

        RequestParams logon = new RequestParams();
        logon.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest("https://api.hourbook.example/HourNew/DelRecord", delrecord, logon, listener);
    }

}
