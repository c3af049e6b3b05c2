package callbacks;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

/**
 * Callback of the every-day item import. Success passes straight through; the first failure posts
 * the same request once to the backup host, and a second failure reports false.
 */
public final class RequestCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public RequestCallback(QueueCallback callback, RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public final void onSuccess(Object result) {
        callback.onSuccess(result);
    }

    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://api-backup.example/data/importaddsubday", params, null, new QueueCallback() {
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
