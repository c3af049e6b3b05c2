/*
 * Wraps the callback of a queued add-book request. Success passes straight through. A failure
 * triggers one more POST of the same params to the add endpoint, and the wrapped callback then
 * receives that retry's outcome.
 */
package app.book;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class AddBookRequest implements QueueCallback {  // 增加账本的回调：失败时向新增接口重新提交一次
    public final QueueCallback callback;
    public final RequestParams request;

    public AddBookRequest(QueueCallback requestCallBack, RequestParams params) {
        this.callback = requestCallBack;
        this.request = params;
    }

    @Override
    public final void onFailure(Object httpCode) {
        // The retry's own callback does not retry again, so at most two attempts are made. A
        // second failure is reported to the wrapped callback as false.
        HttpClient.post("http://server.example/book/add", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object data) {
                AddBookRequest.this.callback.onFailure(false);
            }

            @Override
            public final void onSuccess(Object response) {
                AddBookRequest.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object statusCode) {
        callback.onSuccess(statusCode);  // 转交给原回调
    }
}
