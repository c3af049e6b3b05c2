/*
 * Sends the recycle-bin calls (add by type ids, restore by id, and fetch one page) as POST
 * requests with the cached LoginToken header. Each method posts to its UrlRequest endpoint first
 * and, on failure, repeats the same params and header against the _new endpoint. The listener
 * receives the raw response from the attempt that worked, or Boolean false once both have failed.
 * Nothing is stored between calls.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class RecycleNet {

    /**
     * typeids is put in as the single string supplied under the key "typeids"; this method neither
     * splits nor joins ids, so the caller decides its format.
     */
    public static void RecycleAdd(String typeids, Context context, final DisposeDataListener dataListener){
        RequestParams params=new RequestParams();
        params.put("typeids",typeids);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recycleaddurl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recycleaddurl_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends just "id" to recyclereback and falls back to recyclerebackurl_new on failure.
     */
    public static void RecycleReback(String id, Context context, final DisposeDataListener dataListener){
        RequestParams params=new RequestParams();
        params.put("id",id);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recyclerebackurl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recyclerebackurl_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * page is converted by concatenation, so page 2 is sent as "2". No lower bound is applied,
     * which means 0 or a negative page is sent as is and left for the server to handle.
     */
    public static void RecyclePageList(int page, Context context, final DisposeDataListener dataListener){
        RequestParams params=new RequestParams();
        params.put("page",page+"");
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recyclepageurl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // The retry reuses the same params object, so the _new endpoint is asked for the
                // same page number as the first attempt.
                XXBaseNet.postRequest(UrlRequest.recyclepageurl_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // The failure object is dropped here as in the other methods, so the
                        // caller cannot read why both page requests failed.
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

}
