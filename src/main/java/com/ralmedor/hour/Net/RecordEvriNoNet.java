/*
 * Edits or deletes a single record by its id on the server. Each call sends the cached login token
 * as a header and posts to a primary host. If that fails, it retries once with identical data on a
 * backup host. It then passes either the successful raw response or onFailure(false) to the
 * caller's listener.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class RecordEvriNoNet {
    //编辑用
    public static void RecordEvriNoEdit(String recordid, int amount, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // The record id goes out under the form key id.
        params.put("id", recordid);
        // The amount is an int here and is sent as a decimal string, e.g. -30 becomes "-30".
        params.put("amount", String.valueOf(amount));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "recordaddsubdayedit", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Fallback post to the backup host, reached only after the primary post fails.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "recordaddsubdayedit", params, Allheader, new DisposeDataListener() {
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

    //删除
    public static void RecordEvriNoDel(String recordid, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // Deletion sends only the id; no amount is needed.
        params.put("id", recordid);


        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "recordaddsubdaydel", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Same single retry on the backup host as in the edit method.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "recordaddsubdaydel", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // Both attempts failed; the reason object is dropped.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }
}
