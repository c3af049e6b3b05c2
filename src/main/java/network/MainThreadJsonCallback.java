/*
 * Bridges an OkHttp callback to a QueueCallback. The body is read on OkHttp's callback thread,
 * then a Runnable posted to a main-looper Handler parses it and calls onSuccess with the
 * JSONObject, or calls onFailure with a PayloadException.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.error.PayloadException;
import app.queue.QueueCallback;
import app.queue.SyncQueue;

// Parses the response body as JSON and reports the result on the main thread
public final class MainThreadJsonCallback implements Callback {
    public QueueCallback listener;
    public Handler handler;
    public MainThreadJsonCallback(SyncQueue syncQueue) {
        // The listener is read from syncQueue.tail once, here, so a later change to tail does not
        // redirect this callback.
        listener = (QueueCallback) syncQueue.tail;
        handler = new Handler(Looper.getMainLooper());
    }

    public void onResponse(final Call call, final Response response) throws IOException {
        // string() reads and closes the whole body before the post, so no network I/O runs on the
        // main thread.
        final String body = response.body().string();
        handler.post(new Runnable() {
            public void run() {
                if (body != null && !body.trim().equals("")) {
                    // An exception thrown by onSuccess itself is also caught here and reported
                    // through onFailure.
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        listener.onSuccess(jsonObject);
                    } catch (Exception exception) {
                        listener.onFailure(new PayloadException(exception.getMessage()));
                        exception.printStackTrace();
                    }
                } else {
                    listener.onFailure(new PayloadException(""));
                }
            }
        });
    }

    public void onFailure(Call call, final IOException exception) {
        handler.post(new Runnable() {
            public void run() {
                listener.onFailure(new PayloadException(exception));
            }
        });
    }
}
