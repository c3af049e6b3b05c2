package app.net;

import android.content.Context;

import adapter.gdt.HttpClient;

import app.ledger.LedgerStore;
import app.queue.QueueCallback;

import net.jalvovia.RequestParams;

/**
 * VIP orders on the server. The create reply carries the WeChat pay fields in data; the query
 * reply has status true once the order is paid, with the updated user object in data.
 */
public final class PayApi {
    public static void createOrder(int type, Context context, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("memberid", LedgerStore.getMemberId());
        params.put("type", String.valueOf(type));
        HttpClient.post("http://api.example/pay/createorder", params, null, callback);
    }

    public static void queryOrder(String orderId, Context context, QueueCallback callback) {
        RequestParams params = new RequestParams();
        params.put("memberid", LedgerStore.getMemberId());
        params.put("orderid", orderId);
        HttpClient.post("http://api.example/pay/queryorder", params, null, callback);
    }
}
