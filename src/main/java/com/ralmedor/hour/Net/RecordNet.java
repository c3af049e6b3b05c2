/*
 * Sends record create, edit, delete and day-level add/subtract settings to the server as POST
 * requests with a LoginToken header taken from LXCacheMember. Each method fills its own
 * RequestParams with string values, then hands it to XXBaseNet. If that post fails, it repeats the
 * same request against the _new URL of the same endpoint in UrlRequest. The caller's
 * DisposeDataListener is the only way results come back: success passes the response object
 * through as is, and double failure passes Boolean false. No fields or shared state are kept
 * between calls.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class RecordNet {
    /**
     * hourAmountId goes out under the key "houramountid", not "hourAmountId". shift, hournum and
     * minutenum are sent as decimal strings, e.g. 8 becomes "8". No range check is done here.
     */
    public static void RecordAdd(final String noteid, String date, int shift,int hournum, int minutenum, String hourAmountId, String info, String addsubstr, Context context, final DisposeDataListener dataListener){
        // params and header are declared final so both nested callbacks can read them; the
        // fallback post therefore sends exactly the values put in below.
        final RequestParams params=new RequestParams();
        params.put("noteid",noteid);
        params.put("date",date);
        params.put("shift",shift+"");
        params.put("hournum",hournum+"");
        params.put("minutenum",minutenum+"");
        params.put("houramountid",hourAmountId);
        params.put("info",info);
        params.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        // If this post fails, the same params and header go to recordaddurl_new. The listener sees
        // only the outcome of the last attempt made.
        XXBaseNet.postRequest(UrlRequest.recordaddurl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddurl_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // The failure objects from both attempts are discarded, so a caller of
                        // RecordAdd sees only Boolean false and never the error itself.
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends every RecordAdd field under the same keys, houramountid included, plus "id" to select
     * the record being changed. The numbers are stringified the same way, and the fallback goes
     * from recordediturl to recordediturl_new. As with RecordAdd, a failure on both posts reaches
     * the caller as false.
     */
    public static void RecordEdit(String id, final String noteid, String date, int shift, int hournum, int minutenum, String hourAmountId, String info, String addsubstr, Context context, final DisposeDataListener dataListener){
        final RequestParams params=new RequestParams();
        params.put("id",id);
        params.put("date",date);
        params.put("noteid",noteid);
        params.put("shift",shift+"");
        params.put("hournum",hournum+"");
        params.put("minutenum",minutenum+"");
        params.put("houramountid",hourAmountId);
        params.put("info",info);
        params.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordediturl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordediturl_new, params, header, new DisposeDataListener() {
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
     * Posts only noteid, date and addsubstr to the recordaddsubdayset endpoints, so no shift,
     * hour, minute or amount id travels with this call. params is not marked final but is
     * effectively final, which lets the failure callback reuse it for the retry.
     */
    public static void RecordEvriNoEdit(String noteid, String date, String addsubstr, Context context, final DisposeDataListener dataListener){
        RequestParams params=new RequestParams();
        params.put("noteid",noteid);
        params.put("date",date);
        params.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        // The token is fetched once per call, and both the primary and the _new attempt send this
        // same value.
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordaddsubdayseturl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddsubdayseturl_new, params, header, new DisposeDataListener() {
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
     * Sends nothing but "id". The response, or false after recorddelurl and recorddelurl_new have
     * both failed, goes straight to the listener.
     */
    public static void RecordDel(String id, Context context, final DisposeDataListener dataListener){
        RequestParams params=new RequestParams();
        params.put("id",id);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recorddelurl, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recorddelurl_new, params, header, new DisposeDataListener() {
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
