/*
 * Relays queue results for an edit request. Success is forwarded as is. On failure the stored
 * payload is posted once more to the edit endpoint, and that outcome ends the chain.
 */
package app.telvimex;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class EditSubmonthRequest implements QueueCallback {

    @Override
    public void onSuccess(Object obj) {
        callback.onSuccess(obj);
    }

    /* on failure, post the request once more and report its outcome */
    @Override
    public void onFailure(Object obj) {
        HttpClient.post("https://api.ledger.example/telvimex/edit", payload, null, new QueueCallback() {
            @Override
            public void onSuccess(Object obj) {
                callback.onSuccess(obj);
            }

            @Override
            public void onFailure(Object obj) {
                // The second failure is reported as Boolean.FALSE, so the error object from the
                // repeated post never reaches the wrapped callback.
                callback.onFailure(Boolean.FALSE);
            }
        });
    }

    public final QueueCallback callback;
    public final RequestParams payload;

    public EditSubmonthRequest(QueueCallback cb, RequestParams pr) {
        this.callback = cb; this.payload = pr;
    }
}
