/*
 * Wraps another QueueCallback: a success handed to it goes straight through, while a failure makes
 * it POST the stored params to the record delete endpoint. The wrapped callback then gets the
 * POST's response on success or Boolean.FALSE on failure; the argument of the original failure is
 * not passed on.
 */
package l3;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class RecordDeleteRequest implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public RecordDeleteRequest(QueueCallback callback, RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override // app.queue.QueueCallback
    public final void onFailure(Object t) {
        HttpClient.post("https://timesheet.example/record/delete", this.params, null, new QueueCallback() {
            @Override // app.queue.QueueCallback
            public final void onFailure(Object t) {
                RecordDeleteRequest.this.callback.onFailure(Boolean.FALSE);
            }

            @Override // app.queue.QueueCallback
            public final void onSuccess(Object t) {
                RecordDeleteRequest.this.callback.onSuccess(t);
            }
        });
    }

    @Override // app.queue.QueueCallback
    public final void onSuccess(Object json) {
        this.callback.onSuccess(json);
    }
}
