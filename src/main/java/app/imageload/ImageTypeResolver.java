/*
 * Bundles Glide image header parsers, a Uri querier, a Glide array pool and a ContentResolver as
 * final fields, each set once in the constructor and stored exactly as passed in. A static AdUtils
 * instance is created when the class loads and is shared through the class rather than through any
 * one instance.
 */
package app.imageload;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import app.ads3.AdUtils;

import java.util.List;

public final class ImageTypeResolver {
    public static final AdUtils sharedHelper = new AdUtils();
    public final ContentQuerier uriQuerier;
    public final ArrayPool arrayPool;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> parsers;

    public ImageTypeResolver(List<ImageHeaderParser> parsers, ContentQuerier uriQuerier, ArrayPool arrayPool,
                             ContentResolver contentResolver) {
        this.uriQuerier = uriQuerier;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
