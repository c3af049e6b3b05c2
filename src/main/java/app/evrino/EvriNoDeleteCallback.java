package app.evrino;

import app.queue.QueueCallback;
import net.jalvovia.RequestData;
import network.HttpHelper;

/**
 * Passes success straight through. The first failure triggers one direct POST of the same params,
 * and that outcome goes to the wrapped callback, so there are at most two attempts in all.
 */
public final class EvriNoDeleteCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestData params;

    public class RetryCallback implements QueueCallback {
        @Override
        public final void onFailure(Object error) {
            // The wrapped callback gets false instead of the error, and no further attempt is
            // made.
            EvriNoDeleteCallback.this.callback.onFailure(false);
        }

        @Override
        public final void onSuccess(Object result) {
            EvriNoDeleteCallback.this.callback.onSuccess(result);
        }
    }

    public EvriNoDeleteCallback(QueueCallback callback,
                                   RequestData params) {
        this.callback = callback;
        this.params = params;
    }

    // Sends the request again directly when the first attempt fails
    @Override
    public final void onFailure(Object error) {
        HttpHelper.post("https://sync.example/asdaybasic/delete", this.params, null, new RetryCallback());
    }

    @Override
    public final void onSuccess(Object result) {
        this.callback.onSuccess(result);
    }
}
