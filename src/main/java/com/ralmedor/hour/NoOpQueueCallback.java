/*
 * A callback that ignores both success and failure, for uploads whose result is not used.
 */
package com.ralmedor.hour;

import app.queue.QueueCallback;

public final class NoOpQueueCallback implements QueueCallback {
    @Override public void onFailure(Object data) {}
    @Override public void onSuccess(Object data) {}
}
