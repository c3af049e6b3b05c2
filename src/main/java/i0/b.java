/*
 * Glide transformation that leaves every image resource as it is and writes nothing into the disk
 * cache key.
 */
package i0;

import com.bumptech.glide.load.Transformation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

// Returns the resource unchanged and adds nothing to the digest.
public final class b<T> implements Transformation<T> {

    /**
     * One shared instance is enough because the class holds no state; it is raw-typed so it fits
     * any resource type.
     */
    public static final b b = new b();

    @Override
    @NonNull
    public final Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {}
}
