/*
 * Wraps the callback of a queued edit-book request. Success is forwarded directly. A failure posts
 * the same params once more to the edit endpoint, and the wrapped callback then gets that retry's
 * result.
 */
package app.book;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class EditBookRequest implements QueueCallback {  // 修改账本的回调：失败时向修改接口重新提交一次
    public final QueueCallback callback;
    public final RequestParams request;

    public EditBookRequest(QueueCallback requestCallBack, RequestParams params) {
        this.callback = requestCallBack;
        this.request = params;
    }

    @Override
    public final void onFailure(Object httpCode) {
        // The inner callback does not retry again, so at most two attempts are made. A failed
        // retry is reported to the wrapped callback as false.
        HttpClient.post("http://server.example/book/edit", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object data) {
                EditBookRequest.this.callback.onFailure(false);
            }

            @Override
            public final void onSuccess(Object response) {
                EditBookRequest.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object statusCode) {
        callback.onSuccess(statusCode);  // 转交给原回调
    }
}
