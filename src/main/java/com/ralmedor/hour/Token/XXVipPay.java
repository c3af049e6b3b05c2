package com.ralmedor.hour.Token;

import android.content.Context;

import com.littlexiu.lib_network.okhttp.XXBaseNet;
import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

/**
 * VIP purchase through WeChat pay. WXpay creates the order (Data holds orderid and the WeChat pay
 * fields); PaySuccessForWechat asks whether that order was paid (Data is the updated member).
 */
public class XXVipPay {

    public static void WXpay(Context context, DisposeDataListener listener) {
        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.PayUrl, new RequestParams(), ps, listener);
    }

    public static void PaySuccessForWechat(String orderid, Context context, DisposeDataListener listener) {
        RequestParams params = new RequestParams();
        params.put("orderid", orderid);

        RequestParams ps = new RequestParams();
        ps.put("LoginToken", XXToken.getToken(context));

        XXBaseNet.postRequest(AjaxRequest.PaySuccessForWechatUrl, params, ps, listener);
    }
}
