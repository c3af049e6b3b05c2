/*
 * Glide Key that combines another key with an int id. Equality requires both to match, and the
 * disk-cache digest takes the inner key first, then the id.
 */
package app.keys;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.cache.CacheUtil;

public final class CompositeKey implements Key {
    public final int id;
    public final Key key;

    public CompositeKey(int id, Key key) {
        this.id = id;
        this.key = key;
    }

    @Override
    public final void updateDiskCacheKey(@NonNull MessageDigest digest) {
        key.updateDiskCacheKey(digest);
        // ByteBuffer defaults to big-endian, so the id always adds the same four bytes.
        digest.update(ByteBuffer.allocate(4).putInt(id).array());
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CompositeKey) {
            CompositeKey other = (CompositeKey) o;
            return id == other.id && key.equals(other.key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return CacheUtil.combineHash(key, id);
    }
}
