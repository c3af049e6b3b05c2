/*
 * Sends edits and deletions of day records and add/subtract items to the server. The edit methods
 * copy every field of a RecordModel or AddSubAmountModel into the request, so the whole object is
 * posted, not just the changed fields. Numeric fields are converted with String.valueOf and string
 * fields are sent as they are. Each request also carries the LoginToken from XXToken in a second
 * parameter set and reports through the caller's listener.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;
import com.ralmedor.hour.DBData.Record.RecordModel;

public class XXHour {

    /**
     * 修改某天的记录
     */
    public static void EditHourRecord(Context context, RecordModel recordModel, DisposeDataListener listener) {
        // memberid, noteid, createdate and updatedate are taken from the model itself, not from
        // XXConfig, so whatever the model holds is what the server receives.
        RequestParams params = new RequestParams();
        params.put("id", recordModel.id);
        params.put("memberid", recordModel.memberid);
        params.put("noteid", recordModel.noteid);
        params.put("date", recordModel.date);
        params.put("recordtype", String.valueOf(recordModel.recordtype));
        params.put("shift", String.valueOf(recordModel.shift));
        // Hours and minutes go out as two separate numbers, for example 2 and 30 for two and a
        // half hours, each as its own string.
        params.put("hournum", String.valueOf(recordModel.hournum));
        params.put("minutenum", String.valueOf(recordModel.minutenum));
        params.put("houramountid", recordModel.houramountid);
        params.put("info", recordModel.info);
        params.put("createdate", recordModel.createdate);
        params.put("updatedate", recordModel.updatedate);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.EditRecordUrl, params, ps, listener);
    }


    /**
     * 删除记录
     */
    public static void DelHourRecord(Context context, String id, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.DelRecordUrl, params, ps, listener);
    }


    /**
     * 修改套餐加款项或减款项
     */
    public static void EditHourAddSubAmount(Context context, AddSubAmountModel addSubAmountModel, DisposeDataListener listener) {
        // Posts to the same endpoint as XXAddSubAmount.EditAddSubAmount but sends every model
        // field, including year, month, amount and isuse, not just id and title.
        RequestParams params = new RequestParams();
        params.put("id", addSubAmountModel.id);
        params.put("memberid", addSubAmountModel.memberid);
        params.put("noteid", addSubAmountModel.noteid);
        params.put("year", String.valueOf(addSubAmountModel.year));
        params.put("month", String.valueOf(addSubAmountModel.month));
        params.put("type", String.valueOf(addSubAmountModel.type));
        params.put("title", addSubAmountModel.title);
        params.put("code", addSubAmountModel.code);
        params.put("isauto", String.valueOf(addSubAmountModel.isauto));
        params.put("isautoval", String.valueOf(addSubAmountModel.isautoval));
        params.put("amount", String.valueOf(addSubAmountModel.amount));
        params.put("isuse", String.valueOf(addSubAmountModel.isuse));
        params.put("createdate", addSubAmountModel.createdate);
        params.put("updatedate", addSubAmountModel.updatedate);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.EditAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 删除套餐加款项或减款项
     */
    public static void DelHourAddSubAmount(Context context, String id, DisposeDataListener listener) {
        // Sends the same request as XXAddSubAmount.DelAddSubAmount, an id posted to
        // DelAddSubAmountUrl.
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.DelAddSubAmountUrl, params, ps, listener);
    }


}
