package app.queue;

/**
 * Callback with a success and a failure method, each taking an Object.
 */
public interface QueueCallback {
    void onSuccess(Object object);

    void onFailure(Object object);
}
