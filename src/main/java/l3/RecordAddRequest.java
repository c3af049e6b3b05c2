/*
 * Wraps another QueueCallback: a success handed to it goes straight through, while a failure makes
 * it POST the stored params to the record add endpoint. The outcome of that POST is relayed to the
 * wrapped callback, as the response on success or as Boolean.FALSE on failure, so the argument of
 * the original failure is dropped.
 */
package l3;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class RecordAddRequest implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public RecordAddRequest(QueueCallback callback, RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override // app.queue.QueueCallback
    public final void onFailure(Object t) {
        HttpClient.post("https://timesheet.example/record/add", this.params, null, new QueueCallback() {
            @Override // app.queue.QueueCallback
            public final void onFailure(Object t) {
                RecordAddRequest.this.callback.onFailure(Boolean.FALSE);
            }

            @Override // app.queue.QueueCallback
            public final void onSuccess(Object t) {
                RecordAddRequest.this.callback.onSuccess(t);
            }
        });
    }

    @Override // app.queue.QueueCallback
    public final void onSuccess(Object json) {
        this.callback.onSuccess(json);
    }
}
