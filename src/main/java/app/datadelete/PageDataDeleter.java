/*
 * Wraps another queue callback: success passes through unchanged, and failure is answered by
 * posting the stored request parameters to the page-data delete endpoint. The incoming error
 * object is never forwarded, so the wrapped callback sees either the post's result or Boolean
 * false, with no trace of the first failure.
 */
package app.datadelete;

import adapter.gdt.HttpClient;

import app.queue.QueueCallback;

import net.jalvovia.RequestParams;

public final class PageDataDeleter implements QueueCallback {
  public final RequestParams requestSender;

  public final QueueCallback callback;

  public PageDataDeleter(QueueCallback callback, RequestParams requestSender) {
    this.callback = callback;
    this.requestSender = requestSender;
  }

  @Override
  public final void onSuccess(Object result) {
    this.callback.onSuccess(result);
  }

  // A failure triggers a request to the page-data delete endpoint; its outcome is passed on.
  @Override
  public final void onFailure(Object error) {
    HttpClient.post("http://api.example/datadelete/pagedata", requestSender,null,new QueueCallback() {
        @Override
        public final void onSuccess(Object result) {
          callback.onSuccess(result);
        }

        @Override
        public final void onFailure(Object error) {
          callback.onFailure(false);
        }
    });
  }
}
