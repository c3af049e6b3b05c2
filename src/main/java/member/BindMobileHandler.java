package member;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import account.BindMobileCallback;
import net.jalvovia.RequestParams;

/**
 * Callback of the bind-mobile request: a failure is sent once more with the same parameters, and only
 * the second failure reaches the wrapped callback.
 */
public final class BindMobileHandler implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams request;

    public BindMobileHandler(BindMobileCallback callback, RequestParams params) {
        this.callback = callback;
        this.request = params;
    }

    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://api.example/member/bindmobile", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object error) {
                BindMobileHandler.this.callback.onFailure(null);
            }

            @Override
            public final void onSuccess(Object response) {
                BindMobileHandler.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object response) {
        callback.onSuccess(response);
    }
}
