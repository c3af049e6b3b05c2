/*
 * Manages notes on the server: listing, adding, editing and reordering them. Each method packs its
 * arguments as string form fields and adds the cached login token as a LoginToken header. It posts
 * to a primary host, and a failure there triggers exactly one retry with the same data against a
 * backup host. The caller's listener receives the raw response from whichever post succeeds. Once
 * both have failed it receives onFailure(false), with no error detail.
 */
package com.ralmedor.hour.Net;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;
import com.ralmedor.hour.Data.LXCacheMember;

public class NoteNet {

    //获取账本列表
    public static void NoteList(final Context context, final DisposeDataListener listener) {

        // Listing sends an empty body; the header carries the token.
        final RequestParams params = new RequestParams();


        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));

            // The primary request is issued directly; its nested listener chains the backup
            // attempt.
            XXBaseNet.postRequest("http://api-one.example/hour/" + "notelist", params, Allheader, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    listener.onSuccess(responseObj);
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // Second and last attempt; nothing retries after this one.
                    XXBaseNet.postRequest("http://api-two.example/hour/" + "notelist", params, Allheader, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            listener.onSuccess(responseObj);
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            // Reported only after both hosts fail, with the original reason
                            // discarded.
                            listener.onFailure(false);
                        }
                    });
                }
            });




    }

    //添加账本
    public static void NoteAdd(String title, int accountdatetype, int accountdate, int sort, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        params.put("title", title);
        // accountdatetype, accountdate and sort are converted with String.valueOf, e.g.
        // accountdate 15 becomes "15"; nothing is validated here.
        params.put("accountdatetype", String.valueOf(accountdatetype));
        params.put("accountdate", String.valueOf(accountdate));
        params.put("sort", String.valueOf(sort));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        // params and Allheader are final locals so the failure handler can reuse them for the
        // retry.
        XXBaseNet.postRequest("http://api-one.example/hour/" + "noteadd", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                XXBaseNet.postRequest("http://api-two.example/hour/" + "noteadd", params, Allheader, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        listener.onSuccess(responseObj);
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // false is passed in place of the failure reason.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    //编辑账本
    public static void NoteEdit(String id, String title, int accountdatetype, int accountdate, final Context context, final DisposeDataListener listener) {
        final RequestParams params = new RequestParams();
        // An edit targets an existing note by id and, unlike add, sends no sort value; in this
        // class only NoteSort changes order.
        params.put("id", id);
        params.put("title", title);
        params.put("accountdatetype", String.valueOf(accountdatetype));
        params.put("accountdate", String.valueOf(accountdate));

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "noteedit", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Same single retry as the other methods, carrying the edit's id, title and date
                // fields.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "noteedit", params, Allheader, new DisposeDataListener() {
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

    //账本排序
    public static void NoteSort(String sortstr, final Context context,final DisposeDataListener listener){
        final RequestParams params = new RequestParams();
        // sortstr is forwarded verbatim; this method neither builds nor checks its format.
        params.put("sortstr",sortstr);

        final RequestParams Allheader = new RequestParams();
        Allheader.put("LoginToken", LXCacheMember.getToken(context));
        XXBaseNet.postRequest("http://api-one.example/hour/" + "notesort", params, Allheader, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                listener.onSuccess(responseObj);
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Backup post, made only after the primary post reports failure.
                XXBaseNet.postRequest("http://api-two.example/hour/" + "notesort", params, Allheader, new DisposeDataListener() {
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
