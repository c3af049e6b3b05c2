/*
 * Glide Key wrapping one non-null object. Equality and hash come from that object.
 */
package app.keys;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;
import java.util.Objects;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Objects.requireNonNull(object, "Argument must not be null");
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public final String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk-cache key is the object's toString bytes in the Key CHARSET, so objects that
        // are equal should also print the same to share disk entries.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public final int hashCode() {
        return object.hashCode();
    }
}
