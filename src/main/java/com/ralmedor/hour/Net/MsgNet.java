/*
 * Each public method sends its fields as form strings through post, which adds the LoginToken
 * header and tries the primary URL first. Only on failure does it try the _new URL, with the same
 * params and header. The fallback logic matches the post methods in EvriNoNet and PayNet.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

/**
 * Feedback messages: post one, page through the member's messages with their replies
 * (data.data[] of {id, msginfo, ansinfo, createdate, isans}), and mark the replies read. Each
 * call falls back once to the secondary host; onFailure(false) when both failed.
 */
public class MsgNet {

    /**
     * All eight fields are sent exactly as given, and imgs and device go as single strings.
     */
    public static void AddMsg(String memberid, String headimg, String nickname, String msginfo, String contact, String ip, String imgs, String device, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("memberid", memberid);
        params.put("headimg", headimg);
        params.put("nickname", nickname);
        params.put("msginfo", msginfo);
        params.put("contact", contact);
        params.put("ip", ip);
        params.put("imgs", imgs);
        params.put("device", device);
        post(UrlRequest.msgaddurl, UrlRequest.msgaddurl_new, params, context, listener);
    }

    /**
     * The page number is sent as a decimal string, with the member whose messages are listed.
     */
    public static void MsgPageList(int page, String memberid, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("memberid", memberid);
        post(UrlRequest.msgpagelisturl, UrlRequest.msgpagelisturl_new, params, context, listener);
    }

    /**
     * Sends only the member id, so this covers all of that member's replies rather than a chosen
     * message.
     */
    public static void MsgRead(String memberid, Context context, final DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("memberid", memberid);
        post(UrlRequest.msgreadurl, UrlRequest.msgreadurl_new, params, context, listener);
    }

    private static void post(String url, final String url_new, final RequestParams params, Context context, final DisposeDataListener listener) {
        final RequestParams header = new RequestParams();
        // The token is read when the call starts and is shared by the primary and fallback
        // attempts.
        header.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest(url, params, header, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // The fallback runs inside the primary's failure callback, so both hosts are never
                // asked at once.
                XXBaseNet.postRequest(url_new, params, header, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The reason from either host is replaced by false.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
