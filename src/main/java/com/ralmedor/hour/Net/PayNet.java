/*
 * Both public calls put one form field and go through post, which adds the login token and falls
 * back from the primary URL to the _new URL. Searching needs the orderid returned in the reply to
 * WechatOrder, so WechatOrder must be called first.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

/**
 * WeChat pay orders: WechatOrder creates an order (reply data holds the WeChat pay fields and
 * orderid), WechatOrderSearch asks whether it was paid (reply data is the updated member). Each
 * call falls back once to the secondary host; onFailure(false) when both failed.
 */
public class PayNet {

    public static void WechatOrder(int type, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // type is sent as a decimal string and selects what the order is for, on the server side.
        params.put("type", String.valueOf(type));
        post(UrlRequest.wechatorderurl, UrlRequest.wechatorderurl_new, params, context, listener);
    }

    public static void WechatOrderSearch(String orderid, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        // Uses the orderid from the reply to WechatOrder.
        params.put("orderid", orderid);
        post(UrlRequest.wechatsearchorderurl, UrlRequest.wechatsearchorderurl_new, params, context, listener);
    }

    private static void post(String url, final String url_new, final RequestParams params, Context context, final DisposeDataListener listener) {
        final RequestParams header = new RequestParams();
        // The same token header serves both attempts.
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(url, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // A failed order request is retried once on the secondary host, with identical
                // params.
                XXBaseNet.postRequest(url_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Callers get false, not the failure reason.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
