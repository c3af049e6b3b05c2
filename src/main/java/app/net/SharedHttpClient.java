/*
 * Builds one OkHttpClient in a static initializer when the class first loads and keeps it in the
 * static client field. Every caller of that field shares one cookie jar, the added User-Agent
 * header, 30-second connect, read and write timeouts, and redirect following.
 */
package app.net;

import cookie.CookieStore;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 共享的 OkHttpClient。
 * 统一配置：Cookie、User-Agent、超时、重定向。
 */
public final class SharedHttpClient {

    public static OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 统一 User-Agent
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Each outgoing request is rebuilt with the header added. addHeader appends rather
                // than replaces, so a request that already has a User-Agent ends up carrying two
                // values.
                Request req = chain.request().newBuilder()
                        .addHeader("User-Agent", "Imooc-Mobile")
                        .build();
                return chain.proceed(req);
            }
        });

        // Cookie 管理
        builder.cookieJar(new CookieStore(2));

        // 超时 30 秒
        long timeoutSeconds = 30;
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);

        // 自动重定向
        builder.followRedirects(true);

        // 证书与主机名使用默认校验
        client = builder.build();
    }
}
