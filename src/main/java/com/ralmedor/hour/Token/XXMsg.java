/*
 * Sends the member's feedback requests as POSTs through XXBaseNet. Each call puts the login token
 * from XXToken in its own RequestParams, separate from the body fields. The listener goes straight
 * to postRequest, so reading the reply is left to the caller.
 */
package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

/**
 * Feedback messages of the logged-in member. The raw response goes straight to the listener.
 */
public class XXMsg {

    /**
     * 提交留言
     */
    public static void AddMsg(String info, String mobile, String img, Context context, DisposeDataListener listener) {
        // The three body fields are sent as given; none is checked here.
        RequestParams params = new RequestParams();
        params.put("info", info);
        params.put("mobile", mobile);
        params.put("img", img);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.InsertMsgUrl, params, ps, listener);
    }

    /**
     * 标记回复已读
     */
    public static void ReadMsg(Context context, DisposeDataListener listener) {
        // The body is empty. The token alone identifies the member whose replies are marked read.
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.ReadMsgUrl, new RequestParams(), ps, listener);
    }

    /**
     * 我的留言
     */
    public static void MyMsgList(Context context, DisposeDataListener listener) {
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.MyMsgListUrl, new RequestParams(), ps, listener);
    }
}
