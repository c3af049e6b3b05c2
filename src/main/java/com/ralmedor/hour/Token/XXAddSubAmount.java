/*
 * Sends create, update, delete, query and migration requests for add and subtract items to the
 * server. Each method fills one RequestParams with form fields and a second with the LoginToken
 * from XXToken, then passes both to XXBaseNet.postRequest with the caller's listener. Nothing is
 * returned, so results arrive only through that listener. Several methods take the notebook id
 * from XXConfig.getNoteID and derive year and month from DataLoad.stime(), while
 * LoadPreAddSubAmount and OldAddHourAddSubAmount take year and month from their parameters.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.DBData.DataLoad;

public class XXAddSubAmount {

    /**
     * 添加
     */
    public static void AddAddSubAmount(String title, int type, Context context, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("noteid", XXConfig.getNoteID(context));
        // Year and month stay 0 and are sent as "0" when DataLoad.stime() is empty or does not
        // split into exactly three parts. For example, "10-4-2" gives year 10 and month 4, and the
        // third part is ignored. A non-numeric first or second part makes Integer.parseInt throw
        // NumberFormatException, and nothing here catches it.
        int year = 0;
        int month = 0;
        if (!DataLoad.stime().equals("")) {
            // The pattern "[-]" is a regex character class that matches a literal hyphen, so the
            // string is split at each '-'.
            String[] arr = DataLoad.stime().split("[-]");
            if (arr.length == 3) {
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
            }
        }
        params.put("type", String.valueOf(type));
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));

        // The login token goes in its own parameter set, apart from the form fields, and every
        // method in this class builds that set the same way.
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.AddAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 更新
     */
    public static void EditAddSubAmount(String id, String title, Context context, DisposeDataListener listener) {
        // Only id and title are sent, so this call cannot change type, amount or the auto
        // settings; SetAddSubAmount sends amount and the auto values.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("title", title);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.EditAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 删除
     */
    public static void DelAddSubAmount(String id, Context context, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.DelAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 查询加款项
     */
    public static void SelectAddAmount(String selectstr, String selectbasestr, Context context, DisposeDataListener listener) {
        // Derives year and month the same way as AddAddSubAmount, including the 0 fallback, and
        // passes selectstr and selectbasestr through unchanged.
        RequestParams params = new RequestParams();
        params.put("noteid", XXConfig.getNoteID(context));
        int year = 0;
        int month = 0;
        if (!DataLoad.stime().equals("")) {
            String[] arr = DataLoad.stime().split("[-]");
            if (arr.length == 3) {
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
            }
        }
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("selectstr", selectstr);
        params.put("selectbasestr", selectbasestr);
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest(AjaxRequest.SelectAddAmountUrl, params, ps, listener);
    }

    /**
     * 查询减款项
     */
    public static void SelectSubAmount(String selectstr, String selectbasestr, Context context, DisposeDataListener listener) {
        // Builds a body identical to SelectAddAmount's; only the endpoint differs.
        RequestParams params = new RequestParams();
        params.put("noteid", XXConfig.getNoteID(context));
        int year = 0;
        int month = 0;
        if (!DataLoad.stime().equals("")) {
            String[] arr = DataLoad.stime().split("[-]");
            if (arr.length == 3) {
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]);
            }
        }
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("selectstr", selectstr);
        params.put("selectbasestr", selectbasestr);
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest(AjaxRequest.SelectSubAmountUrl, params, ps, listener);
    }

    /**
     * 设置每月固定加款项或者扣款项
     */
    public static void SetAddSubAmount(String id, int amount, int isauto, int isautoval, Context context, DisposeDataListener listener) {
        // All four values go out as decimal strings. Here amount is an int, while XXAmount uses a
        // long.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("amount", String.valueOf(amount));
        params.put("isauto", String.valueOf(isauto));
        params.put("isautoval", String.valueOf(isautoval));

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.SetAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 加载指定月份的加减款项
     */
    public static void LoadPreAddSubAmount(String noteid, int year, int month, Context context, DisposeDataListener listener) {
        // Unlike the other methods, this one takes the notebook id, year and month from the caller
        // instead of from XXConfig and DataLoad.
        RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.LoadPreAddSubAmountUrl, params, ps, listener);
    }

    /**
     * 搬移旧数据到云端
     */
    public static void OldAddHourAddSubAmount(String title, String code, int type, int year, int month, int isauto, int isautoval, int amount, Context context, DisposeDataListener listener) {
        // Year and month come from the parameters but the notebook id comes from XXConfig, and
        // isuse is always sent as "1".
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("code", code);
        params.put("noteid", XXConfig.getNoteID(context));
        params.put("type", String.valueOf(type));
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("isauto", String.valueOf(isauto));
        params.put("isautoval", String.valueOf(isautoval));
        params.put("amount", String.valueOf(amount));
        params.put("isuse", "1");

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.OldAddHourAddSubAmountUrl, params, ps, listener);
    }

}
