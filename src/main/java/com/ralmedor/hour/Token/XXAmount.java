/*
 * Sends requests that create, update, delete, reorder and migrate amount entries. Each method puts
 * its fields in one RequestParams and the LoginToken from XXToken in a second. It then calls
 * XXBaseNet.postRequest with the matching AjaxRequest endpoint and the caller's listener, which
 * receives the outcome. Methods that send a notebook id read it from XXConfig.getNoteID.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

public class XXAmount {

    /**
     * 添加
     */
    public static void AddAmount(String title, int sort, long amount, int isdefault, Context context, DisposeDataListener listener) {
        // The amount is a long passed through String.valueOf, so 1500 goes out as "1500" with no
        // decimal formatting.
        RequestParams params = new RequestParams();
        params.put("noteid", XXConfig.getNoteID(context));
        params.put("title", title);
        params.put("sort", String.valueOf(sort));
        params.put("amount", String.valueOf(amount));
        params.put("isdefault", String.valueOf(isdefault));

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.AddAmountUrl, params, ps, listener);
    }

    /**
     * 更新
     */
    public static void EditAmount(String id, String title, long amount, int isdefault, Context context, DisposeDataListener listener) {
        // Identifies the entry only by id. No sort value is sent, so ordering changes go through
        // SortAmount.
        RequestParams params = new RequestParams();

        params.put("id", id);
        params.put("title", title);
        params.put("isdefault", String.valueOf(isdefault));
        params.put("amount", String.valueOf(amount));

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.EditAmountUrl, params, ps, listener);
    }

    /**
     * 删除
     */
    public static void DelAmount(String id, Context context, DisposeDataListener listener) {
        // Only the id is sent; no notebook id goes with it.
        RequestParams params = new RequestParams();
        params.put("id", id);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.DelAmountUrl, params, ps, listener);
    }

    /**
     * 拖动排序
     */
    public static void SortAmount(String sortstr, Context context, DisposeDataListener listener) {
        // The whole new order travels as the single sortstr string, together with the current
        // notebook id.
        RequestParams params = new RequestParams();
        params.put("noteid", XXConfig.getNoteID(context));
        params.put("sortstr", sortstr);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.SortAmountUrl, params, ps, listener);
    }

    /**
     * 搬移数据
     */
    public static void OldAddAmount(String title, int sort, long amount, int isdefault, Context context, DisposeDataListener listener) {
        // Builds the same body as AddAmount; only the endpoint differs.
        RequestParams params = new RequestParams();

        params.put("noteid", XXConfig.getNoteID(context));
        params.put("title", title);
        params.put("sort", String.valueOf(sort));
        params.put("amount", String.valueOf(amount));
        params.put("isdefault", String.valueOf(isdefault));

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));


        XXBaseNet.postRequest(AjaxRequest.OldAddAmountUrl, params, ps, listener);
    }

}
