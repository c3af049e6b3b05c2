/*
 * Reports an error to the server without waiting for a result. Both AddError overloads return
 * early when netUtil.isNetwork reports no network, and both take memberid from XXToken. Each
 * passes a listener whose callbacks are empty, so neither success nor failure reaches the caller.
 * The three-argument form sends an empty info field.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Tools.netUtil;

public class XXError {
    public static void AddError(final Context context, String allparam, String errcode) {
        if (!netUtil.isNetwork(context)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("memberid", XXToken.getMemberid(context));
        params.put("allparam", allparam);
        params.put("errcode", errcode);
        params.put("info", "");
        // device and deviceinfo are both fixed to "android".
        params.put("device", "android");
        params.put("deviceinfo", "android");

        RequestParams ps = new RequestParams();
        // The token is read from the token field of XXToken's instance, not through
        // XXToken.getToken as the other request classes do.
        ps.put("LoginToken", XXToken.getInstance(context).token);

        XXBaseNet.postRequest(AjaxRequest.InsertErrorUrl, params, ps, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    public static void AddError(final Context context, String allparam, String errcode, String info) {
        if (!netUtil.isNetwork(context)) {
            return;
        }
        // Builds the same body as the three-argument overload, except that info comes from the
        // caller.
        RequestParams params = new RequestParams();
        params.put("memberid", XXToken.getMemberid(context));
        params.put("allparam", allparam);
        params.put("errcode", errcode);
        params.put("info", info);

        params.put("device", "android");
        params.put("deviceinfo", "android");

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getInstance(context).token);

        XXBaseNet.postRequest(AjaxRequest.InsertErrorUrl, params, ps, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

}
