/*
 * Wraps another QueueCallback: a success passes straight through, while a failure makes it POST
 * the stored params to the record edit endpoint. The result of that POST reaches the wrapped
 * callback, as the response on success or as Boolean.FALSE on failure, so the original failure's
 * argument is discarded.
 */
package l3;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class RecordEditRequest implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public RecordEditRequest(QueueCallback callback, RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override // app.queue.QueueCallback
    public final void onFailure(Object t) {
        HttpClient.post("https://timesheet.example/record/edit", this.params, null, new QueueCallback() {
            @Override // app.queue.QueueCallback
            public final void onFailure(Object t) {
                RecordEditRequest.this.callback.onFailure(Boolean.FALSE);
            }

            @Override // app.queue.QueueCallback
            public final void onSuccess(Object t) {
                RecordEditRequest.this.callback.onSuccess(t);
            }
        });
    }

    @Override // app.queue.QueueCallback
    public final void onSuccess(Object json) {
        this.callback.onSuccess(json);
    }
}
