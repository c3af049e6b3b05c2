// Stand-in for lib_network's XXBaseNet (the maker's library, not published): form POST over OkHttp, JSON reply on the main looper.
package com.littlexiu.lib_network.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.littlexiu.lib_network.okhttp.listener.DisposeDataListener;
import com.littlexiu.lib_network.okhttp.request.RequestParams;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class XXBaseNet {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Posts params as a form to url with headers (either may be null). The reply body parsed as a
     * JSONObject goes to listener.onSuccess on the main looper; a transport error, an HTTP error
     * status or a body that is not a JSON object goes to onFailure. When the system property
     * hour.baseUrl is set, its scheme, host and port replace those of url and the path is kept.
     */
    public static void postRequest(String url, RequestParams params, RequestParams headers, final DisposeDataListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(resolveUrl(url)).post(form.build());
        } catch (IllegalArgumentException e) {
            deliverFailure(listener, e);
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.urlParams.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (!response.isSuccessful()) {
                        deliverFailure(listener, "HTTP " + response.code() + " " + text);
                        return;
                    }
                    final JSONObject json = new JSONObject(text.trim());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(json);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverFailure(listener, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverFailure(final DisposeDataListener listener, final Object reason) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        });
    }

    private static String resolveUrl(String url) {
        String base = System.getProperty("hour.baseUrl");
        if (base == null || base.trim().equals("")) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(url);
        HttpUrl baseUrl = HttpUrl.parse(base.trim());
        if (target == null || baseUrl == null) {
            return url;
        }
        return target.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build().toString();
    }
}
