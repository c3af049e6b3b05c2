/*
 * Turns a GifDrawable resource into a byte array resource holding the GIF's buffer contents. When
 * the buffer's backing array covers the whole buffer, that array is returned as is; otherwise the
 * bytes are copied into a new array.
 */
package transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.ByteBufferUtil;

import app.rewind.ByteArrayResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

import com.bumptech.glide.load.Options;

public final class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> toTranscode,
                                      @NonNull Options options) {
        GifDrawable gifData = toTranscode.get();
        // The read-only view shares content with the GifDrawable's buffer but has its own position
        // and limit. Reading from it leaves the drawable's buffer untouched.
        ByteBuffer byteBuffer = gifData.getBuffer().asReadOnlyBuffer();
        ByteBufferUtil.ArraySlice slice;
        if (!byteBuffer.isReadOnly() && byteBuffer.hasArray()) {
            slice = new ByteBufferUtil.ArraySlice(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit());
        } else {
            slice = null;
        }
        byte[] bytes;
        // the backing array can be returned directly only when it spans the whole buffer
        if (slice != null && slice.offset == 0 && slice.limit == slice.data.length) {
            bytes = byteBuffer.array();
        } else {
            // Copies from index 0 up to the limit through another independent view, so setting its
            // position does not disturb byteBuffer.
            ByteBuffer readOnly = byteBuffer.asReadOnlyBuffer();
            bytes = new byte[readOnly.limit()];
            readOnly.position(0);
            readOnly.get(bytes);
        }
        return new ByteArrayResource(bytes);
    }
}
