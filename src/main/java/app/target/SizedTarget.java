/*
 * Base target with a fixed size that stores its Request and ignores lifecycle, load-start and
 * clear callbacks; subclasses handle onLoadFailed and onResourceReady.
 */
package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

public abstract class SizedTarget<T> implements ResourceTarget<T> {
    public final int height;
    public final int width;

    @Nullable
    public Request request;

    public SizedTarget() {
        // Both sides use Integer.MIN_VALUE, which Glide treats as the original size;
        // isValidDimensions accepts that value or any positive size.
        if (!Util.isValidDimensions(Integer.MIN_VALUE, Integer.MIN_VALUE)) {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: -2147483648 and height: -2147483648");
        }
        this.width = Integer.MIN_VALUE;
        this.height = Integer.MIN_VALUE;
    }

    @Override
    public final void getSize(@NonNull SizeReadyCallback callback) {
        // The callback runs at once on the caller's thread with the fixed size, so
        // removeSizeCallback has nothing pending to remove.
        callback.onSizeReady(this.width, this.height);
    }

    @Override
    @Nullable
    public final Request getRequest() {
        // Null until setRequest is called.
        return this.request;
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable drawable) {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void removeSizeCallback(@NonNull SizeReadyCallback callback) {
    }

    @Override
    public final void setRequest(@Nullable Request request) {
        this.request = request;
    }
}
