/*
 * Wraps a listener so that a failed first attempt is retried once through HttpClient.send with the
 * held params. Either success passes its result through, and a failed retry reaches the listener
 * as Boolean.FALSE.
 */
package app.asday;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

// On failure of the first attempt, sends the params to the server and forwards its result.
public final class EditAsDayRequest implements QueueCallback {

    public final QueueCallback listener;
    public final RequestParams params;
    public EditAsDayRequest(QueueCallback queueCallback, RequestParams requestParams) {
        this.listener = queueCallback;
        this.params = requestParams;
    }

    @Override
    public final void onFailure(Object obj) {
        // The value describing the first failure is not passed on; only this send's outcome is
        // reported.
        HttpClient.send("http://sync.example/asday/edit", this.params, null, new QueueCallback() {
            @Override
            public final void onFailure(Object obj2) {
                EditAsDayRequest.this.listener.onFailure(Boolean.FALSE);
            }

            @Override
            public final void onSuccess(Object obj2) {
                EditAsDayRequest.this.listener.onSuccess(obj2);
            }
        });
    }

    @Override
    public final void onSuccess(Object obj) {
        // A first-attempt success goes straight to the listener with no retry.
        this.listener.onSuccess(obj);
    }
}
