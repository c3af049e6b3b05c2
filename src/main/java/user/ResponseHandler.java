package user;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

/**
 * Callback of the automatic login; the login token goes as a header. Success passes straight
 * through; the first failure posts the same request once to the backup host, and a second failure
 * reports false.
 */
public final class ResponseHandler implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;
    public final RequestParams headers;

    public ResponseHandler(QueueCallback callback, RequestParams params, RequestParams headers) {
        this.callback = callback;
        this.params = params;
        this.headers = headers;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://api-backup.example/login/loginautobooklist", params, headers, new QueueCallback() {
            @Override
            public final void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public final void onFailure(Object error) {
                callback.onFailure(false);
            }
        });
    }
}
