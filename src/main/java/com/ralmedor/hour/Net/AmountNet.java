/*
 * Sends a note's amount operations to the server: listing, adding, editing, deleting and
 * reordering. Each method turns its arguments into string form fields and adds the cached login
 * token as a LoginToken header. It then posts to a primary host; if that request fails, it posts
 * the same fields and header once to a backup host. The caller's listener gets the raw response
 * from whichever post succeeds. Only when both fail does it get onFailure(false), with the
 * original reasons dropped. Every call is asynchronous and returns at once.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class AmountNet {

    //获取金额列表
    public static void AmountList(final String noteid, final Context context, final DisposeDataListener listener) {
        // Final so that the failure callback below can resend this same parameter set to the
        // backup host.
        final RequestParams params = new RequestParams();
        params.put("noteid", noteid);

        final RequestParams Allheader = new RequestParams();
        // The token is read once per call, so both attempts carry the same value even if the cache
        // changes in between.
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "amountlist", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Fallback attempt; it runs only after the primary request reports failure, never
                // alongside it.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "amountlist", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // The reason object from either attempt is not forwarded; callers can tell
                        // only that both hosts failed.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    //添加金额
    public static void AmountAdd(String noteid, String title, long amount, int sort, int isdefault, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        params.put("noteid", noteid);
        params.put("title", title);
        // Numbers go out as decimal strings, e.g. amount 1500 becomes "1500"; no unit conversion
        // happens here.
        params.put("amount", String.valueOf(amount));
        params.put("sort", String.valueOf(sort));
        // isdefault is sent as given; this method does not limit it to 0 or 1.
        params.put("isdefault", String.valueOf(isdefault));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        // The same primary-then-backup chain as in AmountList; only the endpoint name and the
        // fields differ.
        XXBaseNet.postRequest("http://api-one.example/hour/" + "amountadd", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("http://api-two.example/hour/" + "amountadd", params, Allheader, new DisposeDataListener() {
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

    //编辑金额
    public static void AmountEdit(String id, String title, long amount, int isdefault, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // An edit addresses an amount by its own id rather than by note id, and unlike add it
        // sends no sort value.
        params.put("id", id);
        params.put("title", title);
        params.put("amount", String.valueOf(amount));
        params.put("isdefault", String.valueOf(isdefault));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "amountedit", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Backup post for the edit, reusing the captured fields and header unchanged.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "amountedit", params, Allheader, new DisposeDataListener() {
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

    //删除金额
    public static void AmountDel(String id, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // Deletion needs only the amount's id.
        params.put("id", id);

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "amountdel", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("http://api-two.example/hour/" + "amountdel", params, Allheader, new DisposeDataListener() {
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

    //金额排序
    public static void AmountSort(String sortstr, String noteid, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // sortstr is passed through unchanged; building it in the form the server expects is up to
        // the caller.
        params.put("sortstr", sortstr);
        params.put("noteid", noteid);

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "amountsort", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("http://api-two.example/hour/" + "amountsort", params, Allheader, new DisposeDataListener() {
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
}
