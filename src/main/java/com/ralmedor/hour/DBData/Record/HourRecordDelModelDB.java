/*
 * Keeps a local queue of record ids whose deletion still has to reach the server, and drains it.
 * Insert queues an id, GetList reads the queue, and SelfToNet sends the first queued id through
 * XXHour.DelHourRecord. It removes that id locally only once the server answers with a true
 * Status, then calls itself again for the next id. Nothing is sent unless XXToken reports a
 * logged-in user.
 */
package com.ralmedor.hour.DBData.Record;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.hour.DBData.BaseModel.BaseModel;
import com.ralmedor.hour.Token.XXHour;
import com.ralmedor.hour.Token.XXToken;

import java.util.List;

import org.json.JSONObject;

public class HourRecordDelModelDB {
    public static List<BaseModel> GetList(Context context){
        HourRecordDelModel_Helper helper = new HourRecordDelModel_Helper(context);
        // An empty filter adds no WHERE clause, so every queued id comes back.
        List<BaseModel> list = helper.GetListWhere("", null);
        return list;
    }
    public static long Insert(Context context,String recordid){
        BaseModel model = new BaseModel();
        model.id = recordid;
        HourRecordDelModel_Helper helper = new HourRecordDelModel_Helper(context);
        long _r = helper.Insert(model,null);
        return _r;
    }
    public static int Delete(Context context,String recordid){
        HourRecordDelModel_Helper helper = new HourRecordDelModel_Helper(context);
        int _r = helper.Delete(recordid,null);
        return _r;
    }
    public static void SelfToNet(final Context context , final DisposeDataListener listener){
        if(XXToken.isLogin(context)){
            final List<BaseModel> list =HourRecordDelModelDB.GetList(context);
            // The queue is read again on each recursive call, so once the first id is deleted
            // locally the next call picks up the new first row. With three queued ids, the third
            // call sees size 1 and reports finish.
            if(list.size() > 0){
                final String id = list.get(0).id;
                XXHour.DelHourRecord(context, id, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject _json = (JSONObject) responseObj;
                        try{
                            if(_json.getBoolean("Status")){
                                int json_r = HourRecordDelModelDB.Delete(context,id);
                                if(json_r > 0){
                                    if(list.size() > 1){
                                        SelfToNet(context,listener);
                                    }else{
                                        listener.onSuccess("finish");
                                    }
                                }
                            }

                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {

                    }
                });
            }else{
                listener.onSuccess("finish");
            }
        }
    }


}
