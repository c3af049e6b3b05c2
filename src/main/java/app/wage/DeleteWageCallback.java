/*
 * Decorates a QueueCallback for the wage delete call. A primary-server success goes straight to
 * the wrapped callback. A failure triggers one retry on the backup endpoint, using the params
 * stored at construction.
 */
package app.wage;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import net.jalvovia.RequestParams;

public final class DeleteWageCallback implements QueueCallback {
    public final QueueCallback callback;
    public final RequestParams params;

    public DeleteWageCallback(QueueCallback callback, RequestParams params) {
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
        HttpClient.post("https://api-backup.example/wage/del", params, null, new QueueCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // This ends the chain: after two failures the caller sees false instead of any
                // failure payload.
                callback.onFailure(false);
            }
        });
    }
}
