/*
 * Glide Key that adds nothing to the digest. It does not override equals, so equality works by
 * sharing the single EMPTY instance.
 */
package app.keys;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptyKey implements Key {

    public static final EmptyKey EMPTY = new EmptyKey();

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
