/*
 * Wraps the callback of a queued clear-book request. Success is handed on unchanged. A failure
 * sends the same params once more to the clear endpoint, and the wrapped callback gets that second
 * attempt's result.
 */
package app.book;

import adapter.gdt.HttpClient;
import app.queue.QueueCallback;
import net.jalvovia.RequestParams;

public final class ClearBookRequest implements QueueCallback {  // 清空账本的回调：失败时向清空接口重新提交一次
    public final QueueCallback callback;
    public final RequestParams request;

    public ClearBookRequest(QueueCallback requestCallBack, RequestParams params) {
        this.callback = requestCallBack;
        this.request = params;
    }

    @Override
    public final void onFailure(Object httpCode) {
        // The retry uses a plain callback, so no third attempt follows. If the retry fails, the
        // wrapped callback's onFailure receives false rather than the retry's data.
        HttpClient.post("http://server.example/book/clear", request, null, new QueueCallback() {
            @Override
            public final void onFailure(Object data) {
                ClearBookRequest.this.callback.onFailure(false);
            }

            @Override
            public final void onSuccess(Object response) {
                ClearBookRequest.this.callback.onSuccess(response);
            }
        });
    }

    @Override
    public final void onSuccess(Object statusCode) {
        callback.onSuccess(statusCode);  // 转交给原回调
    }
}
