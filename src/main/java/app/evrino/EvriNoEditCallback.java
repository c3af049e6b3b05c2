/*
 * Wraps a QueueCallback for the edit request and gives it one direct retry. A first failure
 * re-posts the stored params, and only the retry's outcome decides what the wrapped callback is
 * told. Successes pass their result through as is.
 */
package app.evrino;

import app.queue.QueueCallback;
import net.jalvovia.RequestParams;
import adapter.gdt.HttpClient;

public final class EvriNoEditCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public class RetryCallback implements QueueCallback {
        @Override
        public final void onFailure(Object error) {
            // Ends the chain after one retry, reporting false instead of the retry's error.
            EvriNoEditCallback.this.callback.onFailure(false);
        }

        @Override
        public final void onSuccess(Object result) {
            EvriNoEditCallback.this.callback.onSuccess(result);
        }
    }

    public EvriNoEditCallback(QueueCallback callback,
                                 RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    // Sends the request again directly when the first attempt fails
    @Override
    public final void onFailure(Object error) {
        HttpClient.post("https://sync.example/asdaybasic/edit", this.params, null, new RetryCallback());
    }

    @Override
    public final void onSuccess(Object result) {
        this.callback.onSuccess(result);
    }
}
