/*
 * Each public method packs its arguments as string form fields and passes them to post, together
 * with that action's pair of URLs. post adds the login token header, makes the primary request,
 * and retries on the secondary URL only from the primary's failure callback. The listener
 * therefore hears from at most one host.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

/**
 * Network calls for a note's daily add/subtract item types. Each call posts to the primary host
 * first and, only if that fails, once to the secondary host. The listener gets one callback:
 * the reply of whichever host answered, or onFailure(false) when both failed.
 */
public class EvriNoNet {

    /**
     * Every int is sent as its decimal string. The eight fields identify the note, period, date,
     * label, amount, position and type of the new item.
     */
    public static void EvriNoAdd(String noteid, int year, int month, String sdate, String title, int amount, int sort, int type, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("sdate", sdate);
        params.put("title", title);
        params.put("amount", String.valueOf(amount));
        params.put("sort", String.valueOf(sort));
        params.put("type", String.valueOf(type));
        post(UrlRequest.addsubdayaddurl, UrlRequest.addsubdayaddurl_new, params, context, listener);
    }

    /**
     * Only title and amount are sent, so an edit changes no other field of the row with this id.
     */
    public static void EvriNoEdit(String id, String title, int amount, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("title", title);
        params.put("amount", String.valueOf(amount));
        post(UrlRequest.addsubdayediturl, UrlRequest.addsubdayediturl_new, params, context, listener);
    }

    /**
     * Deletes by id alone; the type is not sent.
     */
    public static void EvriNoDel(String id, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        post(UrlRequest.addsubdaydelurl, UrlRequest.addsubdaydelurl_new, params, context, listener);
    }

    /**
     * Asks the server to copy the previous period's item types into the period starting at sdate.
     */
    public static void EvriNoLoadPre(String noteid, int year, int month, String sdate, Context context, final DisposeDataListener listener) {
        // Sends the target period and its date, with no item fields.
        RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        params.put("sdate", sdate);
        post(UrlRequest.addsubdayloadpreurl, UrlRequest.addsubdayloadpreurl_new, params, context, listener);
    }

    private static void post(String url, final String url_new, final RequestParams params, Context context, final DisposeDataListener listener) {
        // The token is read once, and both attempts reuse this header and the same params.
        final RequestParams header = new RequestParams();
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(url, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // A primary success ends the call, and the secondary host is not contacted.
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The primary's failure reason is dropped here, and only the retry's outcome
                // reaches the listener.
                XXBaseNet.postRequest(url_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The listener gets false instead of either reason, so callers cannot tell
                        // which error occurred.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
