/*
 * Wraps the callback of a queued delete-book request. Success is forwarded as is. A failure
 * resubmits the same params once to the delete endpoint, and whatever that retry returns goes to
 * the wrapped callback.
 */
package app.book;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class DeleteBookRequest implements QueueCallback {  // 删除账本的回调：失败时向删除接口重新提交一次
    public final QueueCallback callback;
    public final RequestParams request;

    public DeleteBookRequest(QueueCallback requestCallBack, RequestParams params) {
        this.callback = requestCallBack;
        this.request = params;
    }

    @Override
    public final void onFailure(Object httpCode) {
        // The retry's inner callback only forwards and never retries, which caps the request at
        // two attempts. A second failure arrives at the wrapped callback as false.
        HttpClient.post("http://server.example/book/del", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object data) {
                DeleteBookRequest.this.callback.onFailure(false);
            }

            @Override
            public final void onSuccess(Object response) {
                DeleteBookRequest.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object statusCode) {
        callback.onSuccess(statusCode);  // 转交给原回调
    }
}
