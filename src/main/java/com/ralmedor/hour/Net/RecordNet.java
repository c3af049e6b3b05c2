package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

/**
 * Network calls for day records. Each follows the same order: primary host, then one retry on the
 * secondary host with identical params and header.
 */
public class RecordNet {
    /**
     * htid goes out under the key "houramountid", not "htid". shift, hournum and minutenum are
     * sent as decimal strings, e.g. 8 becomes "8". No range check is done here.
     */
    public static void RecordAdd(final String noteid, String date, int shift,int hournum, int minutenum, String htid, String info, String addsubstr, Context context, final DisposeDataListener dataListener){
        final RequestParams app=new RequestParams();
        app.put("noteid",noteid);
        app.put("date",date);
        app.put("shift",shift+"");
        app.put("hournum",hournum+"");
        app.put("minutenum",minutenum+"");
        app.put("houramountid",htid);
        app.put("info",info);
        app.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        // If this post fails, the same app and header go to recordaddurl_new. The listener sees
        // only the outcome of the last attempt made.
        XXBaseNet.postRequest(UrlRequest.recordaddurl, app, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddurl_new, app, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        dataListener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Reached only after both hosts failed, and it always reports Boolean
                        // false.
                        dataListener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Sends the add fields plus id. The fallback goes to recordediturl_new.
     */
    public static void RecordEdit(String id, final String noteid, String date, int shift, int hournum, int minutenum, String htid, String info, String addsubstr, Context context, final DisposeDataListener dataListener){
        final RequestParams app=new RequestParams();
        app.put("id",id);
        app.put("date",date);
        app.put("noteid",noteid);
        app.put("shift",shift+"");
        app.put("hournum",hournum+"");
        app.put("minutenum",minutenum+"");
        app.put("houramountid",htid);
        app.put("info",info);
        app.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordediturl, app, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordediturl_new, app, header, new DisposeDataListener() {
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
     * Posts to the recordaddsubdayset endpoints, not the recordaddsubdayedit ones.
     */
    public static void RecordEvriNoEdit(String noteid, String date, String addsubstr, Context context, final DisposeDataListener dataListener){
        // Not declared final but captured by the listener, so it must stay effectively final.
        RequestParams app=new RequestParams();
        app.put("noteid",noteid);
        app.put("date",date);
        app.put("addsubstr",addsubstr);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recordaddsubdayseturl, app, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recordaddsubdayseturl_new, app, header, new DisposeDataListener() {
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
     * Only the id is sent. A failure on the primary host still sends the delete to the secondary
     * host.
     */
    public static void RecordDel(String id, Context context, final DisposeDataListener dataListener){
        RequestParams app=new RequestParams();
        app.put("id",id);
        final RequestParams header=new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(UrlRequest.recorddelurl, app, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                dataListener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest(UrlRequest.recorddelurl_new, app, header, new DisposeDataListener() {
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
