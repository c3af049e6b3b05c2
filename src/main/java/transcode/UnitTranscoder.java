/*
 * Transcoder that returns its input resource unchanged, for cases where source and target types
 * are the same.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

public final class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * A single shared instance, usable for any Z, because the transcoder holds no state.
     */
    public static final UnitTranscoder<?> instance = new UnitTranscoder<>();

    @Nullable
    @Override
    public Resource<Z> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options) {
        return toTranscode;
    }
}
