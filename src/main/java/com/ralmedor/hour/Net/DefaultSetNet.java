/*
 * Reads and writes per-note settings on the server. Both methods send the cached login token as a
 * header and post to a primary host. If that fails they retry once on a backup host, and report
 * onFailure(false) only after both attempts fail.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class DefaultSetNet {


    //获取设置列表
    public static void DefaultSetList(final Context context, final DisposeDataListener listener) {

        // The request body is empty; only the login token header is sent.
        final RequestParams params = new RequestParams();


        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "setlist", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Fallback request, reached only when the primary post fails.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "setlist", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }


    //设置 参数项
    public static void SetSet(String noteid, int shift, int hournum, int minutenum, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // Unlike DefaultSetList, this request also sends the member id read from the local cache,
        // alongside the token.
        params.put("memberid", LXCacheMember.getMemberid(context));
        params.put("noteid", noteid);
        // shift, hournum and minutenum are sent as decimal strings, e.g. hournum 8 becomes "8"; no
        // range check is made here.
        params.put("shift", String.valueOf(shift));
        params.put("hournum", String.valueOf(hournum));
        params.put("minutenum", String.valueOf(minutenum));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "setset", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Backup attempt with the same fields and header.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "setset", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The caller learns only that both hosts failed; no reason is forwarded.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

}
