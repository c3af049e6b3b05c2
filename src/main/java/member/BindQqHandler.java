package member;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

/**
 * Callback of the bind-QQ request: a failure is sent once more with the same parameters, and only
 * the second failure reaches the wrapped callback.
 */
public final class BindQqHandler implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams request;
    public final RequestParams headers;

    public BindQqHandler(QueueCallback callback, RequestParams params, RequestParams headers) {
        this.callback = callback;
        this.request = params;
        this.headers = headers;
    }

    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://api.example/member/bindqq", request, headers, new QueueCallback() {
            @Override
            public final void onFailure(Object error) {
                BindQqHandler.this.callback.onFailure(null);
            }

            @Override
            public final void onSuccess(Object response) {
                BindQqHandler.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object response) {
        callback.onSuccess(response);
    }
}
