/*
 * Converts a decoded Bitmap resource into JPEG bytes at quality 100 and releases the bitmap
 * resource afterward.
 */
package transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rewind.ByteArrayResource;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    /**
     * JPEG has no alpha channel, so transparent pixels are not kept in the output bytes.
     */
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public final int quality = 100;

    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource,
                                      @NonNull Options options) {
        Bitmap bitmap = resource.get();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(format, quality, os);
        // The input resource is recycled once compression is done, so the caller must not use it
        // after transcode returns.
        resource.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
