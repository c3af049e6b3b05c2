package user;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import auth.LoginCallback;
import net.jalvovia.RequestParams;

/**
 * Callback of the mobile-code login request: a failure is sent once more with the same
 * parameters, and only the second failure reaches the login callback.
 */
public final class CodeLoginCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams request;

    public CodeLoginCallback(LoginCallback callback, RequestParams params) {
        this.callback = callback;
        this.request = params;
    }

    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://api.example/login/loginmobile", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object error) {
                CodeLoginCallback.this.callback.onFailure(null);
            }

            @Override
            public final void onSuccess(Object response) {
                CodeLoginCallback.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object response) {
        callback.onSuccess(response);
    }
}
