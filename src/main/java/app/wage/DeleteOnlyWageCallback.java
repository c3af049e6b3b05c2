/*
 * Wraps a caller's QueueCallback. A success from the primary delete-only request passes straight
 * through. A failure makes one retry of the same params against the backup endpoint, and that
 * retry's outcome is reported to the wrapped callback.
 */
package app.wage;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import net.jalvovia.RequestParams;

public final class DeleteOnlyWageCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public DeleteOnlyWageCallback(QueueCallback callback, RequestParams params) {
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onSuccess(Object o) {
        callback.onSuccess(o);
    }

    @Override
    public void onFailure(Object o) {
        // 主服务器失败后改用备用服务器
        HttpClient.post("https://api-backup.example/wage/delonly", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // After the backup also fails, the caller receives false, not either server's
                // failure object.
                callback.onFailure(false);
            }
        });
    }
}
