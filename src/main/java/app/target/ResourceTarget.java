/*
 * Contract for the destination of a load of R. It reports its size and holds its Request. It
 * receives the start, failure, clear and ready callbacks, plus the onStart, onStop and onDestroy
 * calls inherited from LifecycleListener.
 */
package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.manager.LifecycleListener;

import com.bumptech.glide.request.Request;

public interface ResourceTarget<R> extends LifecycleListener {
    void getSize(@NonNull SizeReadyCallback callback);

    @Nullable
    Request getRequest();

    void onLoadCleared(@Nullable Drawable drawable);

    void onLoadFailed(@Nullable Drawable drawable);

    void onLoadStarted(@Nullable Drawable drawable);

    void onResourceReady(@NonNull Object obj);

    void removeSizeCallback(@NonNull SizeReadyCallback callback);

    void setRequest(@Nullable Request request);
}
