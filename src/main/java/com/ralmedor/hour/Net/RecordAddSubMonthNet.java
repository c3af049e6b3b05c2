/*
 * Sends the monthly add/subtract record calls for a note (add, edit, delete and a preload) as POST
 * requests that carry the cached login token in a LoginToken header. Each method builds one params
 * object and one header object and posts them to a UrlRequest endpoint. Only if that post reports
 * failure does it send the very same objects to the matching _new endpoint. The caller's listener
 * gets the raw payload of whichever attempt succeeded, or Boolean false after both fail. The
 * methods keep no state between calls, and the token is read from LXCacheMember at the start of
 * each call.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class RecordAddSubMonthNet {

    /**
     * Int arguments become decimal strings by concatenation with "", so month 3 goes out as "3"
     * and an amount of -50 as "-50". Nothing is range-checked or null-checked here, and sdate and
     * title are put in exactly as given.
     */
    public static void RecordAddSubMonthAdd(final String code, final String noteid, final int type, final int year, final int month,final String sdate, final String title, final int amount,final int isauto, final int isautoval, Context context, final DisposeDataListener dataListener){
        RequestParams requestParams=new RequestParams();
        requestParams.put("code",code);
        requestParams.put("noteid",noteid);
        requestParams.put("type",type+"");
        requestParams.put("amount",amount+"");
        requestParams.put("year",year+"");
        requestParams.put("month",month+"");
        requestParams.put("sdate",sdate);
        requestParams.put("title",title);
        requestParams.put("isauto",isauto+"");
        requestParams.put("isautoval",isautoval+"");
        // The header is built once, before the first post, and captured by the callback. As a
        // result, the fallback sends the token read here rather than reading the cache again.
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        // onSuccess forwards the response object untouched, so any parsing or checking of a
        // server-side error code is left to the caller.
        XXBaseNet.postRequest(UrlRequest.recordaddsubmonthaddurl, requestParams, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // The failure object o from the first attempt is ignored. The retry reuses
                // requestParams, which is effectively final and so can be captured by this
                // anonymous class.
                XXBaseNet.postRequest(UrlRequest.recordaddsubmonthaddurl_new, requestParams, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // The failure detail from the second attempt is dropped too, so callers
                        // receive Boolean false whatever went wrong on either endpoint.
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends the same keys as RecordAddSubMonthAdd plus "id", which picks the record to change. It
     * also uses the same two-step fallback, here between recordaddsubmonthediturl and its _new
     * twin.
     */
    public static void RecordAddSubMonthEdit(final String id,final String code, final String noteid, final int type, final int year, final int month,final String sdate, final String title, final int amount,final int isauto, final int isautoval, Context context, final DisposeDataListener dataListener){
        RequestParams requestParams=new RequestParams();
        requestParams.put("id",id);
        requestParams.put("code",code);
        requestParams.put("noteid",noteid);
        requestParams.put("type",type+"");
        requestParams.put("amount",amount+"");
        requestParams.put("year",year+"");
        requestParams.put("month",month+"");
        requestParams.put("sdate",sdate);
        requestParams.put("title",title);
        requestParams.put("isauto",isauto+"");
        requestParams.put("isautoval",isautoval+"");
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordaddsubmonthediturl, requestParams, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddsubmonthediturl_new, requestParams, header, new DisposeDataListener() {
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
     * Sends only "id" and follows the same primary-then-_new order, with false reported once both
     * posts fail.
     */
    public static void RecordAddSubMonthDel(String id, Context context, final DisposeDataListener dataListener){
        RequestParams requestParams=new RequestParams();
        requestParams.put("id",id);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordaddsubmonthdelurl, requestParams, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddsubmonthdelurl_new, requestParams, header, new DisposeDataListener() {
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
     * Sends noteid, year, month and sdate only, with no code, title or amount. The ints are
     * stringified the same way as in the add call, and the response is passed through without
     * being read.
     */
    public static void AddSubMonthLoadPre(String noteid, final int year, final int month, final String sdate, Context context, final DisposeDataListener dataListener){
        RequestParams requestParams=new RequestParams();
        requestParams.put("noteid",noteid);
        requestParams.put("year",year+"");
        requestParams.put("month",month+"");
        requestParams.put("sdate",sdate);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.addsubmonthloadpreurl, requestParams, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.addsubmonthloadpreurl_new, requestParams, header, new DisposeDataListener() {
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
}
