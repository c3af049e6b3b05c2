/*
 * Keeps a local queue of ids whose deletion on the server is still pending, and replays it.
 * SelfToNet sends one id at a time through XXHour.DelHourAddSubAmount. An id is removed locally
 * only after the server answers with Status true.
 */
package com.ralmedor.hour.DBData.AddSubAmount;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.ralmedor.hour.DBData.BaseModel.BaseModel;
import com.ralmedor.hour.Token.XXHour;
import com.ralmedor.hour.Token.XXToken;

import java.util.List;

import org.json.JSONObject;

public class HourAddSubAmountDelModelDB {
    public static List<BaseModel> GetList(Context context) {
        HourAddSubAmountDelModel_Helper helper = new HourAddSubAmountDelModel_Helper(context);
        return helper.GetListWhere("", null);
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public static long Insert(Context context, String id) {
        BaseModel model = new BaseModel();
        model.id = id;
        HourAddSubAmountDelModel_Helper helper = new HourAddSubAmountDelModel_Helper(context);
        return helper.Insert(model, null);
    }

    public static int Delete(Context context, String id) {
        HourAddSubAmountDelModel_Helper helper = new HourAddSubAmountDelModel_Helper(context);
        return helper.Delete(id, null);
    }

    /**
     * Recurses once per confirmed id and re-reads the queue each time: with three queued ids,
     * three requests run and listener gets "finish" after the third. The listener is not called in
     * these cases: the user is not logged in, the request fails, Status is false, or the local
     * delete removes nothing.
     */
    public static void SelfToNet(final Context context, final DisposeDataListener listener) {
        if (XXToken.isLogin(context)) {
            final List<BaseModel> list = GetList(context);
            if (list.size() > 0) {
                final String id = list.get(0).id;
                XXHour.DelHourAddSubAmount(context, id, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        JSONObject json = (JSONObject) responseObj;
                        try {
                            boolean bresult = json.getBoolean("Status");
                            if (bresult) {
                                int result = Delete(context, id);
                                if (result > 0) {
                                    if (list.size() > 1) {
                                        SelfToNet(context, listener);
                                    } else {
                                        listener.onSuccess("finish");
                                    }
                                }
                            }
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                    }
                });
            } else {
                listener.onSuccess("finish");
            }
        }
    }
}
