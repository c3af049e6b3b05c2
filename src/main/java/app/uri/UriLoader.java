package app.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import app.keys.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A wrapper class that uses a contained factory to convert from an Android URI to a plain data type.
 *
 * @param <Data> The type of data to parse out of the returned URI.
 */
public final class UriLoader<Data> implements ModelLoader {
    /**
     * Only these three schemes are accepted. A Uri with no scheme gives null, which this set never
     * contains, so it is rejected.
     */
    public static final Set<String> schemes =
            Collections.unmodifiableSet(
                    new HashSet<String>(
                            Arrays.asList(
                                    ContentResolver.SCHEME_FILE,
                                    ContentResolver.SCHEME_CONTENT,
                                    ContentResolver.SCHEME_ANDROID_RESOURCE)));
    public final UriFetcherFactory<Data> fetcherFactory;

    /**
     * The factory decides the data type (stream, ParcelFileDescriptor or AssetFileDescriptor).
     * This loader only checks the scheme and builds the cache key.
     */
    public UriLoader(UriFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }


    @Override
    public final boolean handles(@NonNull Object o) {
        // The cast throws ClassCastException for any model that is not a Uri. Callers must only
        // pass Uris.
        Uri model = (Uri) o;
        return schemes.contains(model.getScheme());
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(@NonNull Object o, int i1, int i2, @NonNull Options options) {
        Uri uri = (Uri) o;

        // The cache key wraps the Uri itself, so two loads of equal Uris share one cache entry.
        // The Uri is not opened here; the fetcher opens it through the ContentResolver when it
        // loads.
        return new ModelLoader.LoadData<Data>(
                new ObjectKey(uri), fetcherFactory.openFetcher(uri));
    }

    /**
     * Opens a {@link DataFetcher} for a given {@link Uri}.
     *
     * @param <Data> The type of data the fetcher loads from the Uri.
     */
    public interface UriFetcherFactory<Data> {

        DataFetcher<Data> openFetcher(Uri uri);
    }

    /**
     * Factory for producing {@link UriLoader} instances from {@link Uri} that load data
     * from {@link InputStream}s.
     */
    public static final class StreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, UriFetcherFactory<InputStream> {
        public final ContentResolver resolver;

        public StreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<InputStream> openFetcher(Uri uri) {
            return new StreamLocalUriFetcher(resolver, uri);
        }

        /**
         * Each factory serves as its own UriFetcherFactory, so the loader it builds calls back
         * into openFetcher above. multiFactory is not used.
         */
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader<InputStream>(this);
        }

        @Override
        public void teardown() {
        }

    }

    /**
     * Factory for producing {@link UriLoader} instances from {@link Uri} that load data
     * from {@link android.os.ParcelFileDescriptor}s.
     */
    public static final class FileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            UriFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver resolver;

        public FileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> openFetcher(Uri uri) {
            return new FileDescriptorLocalUriFetcher(resolver, uri);
        }

        /**
         * Same pattern as StreamFactory.build: the loader delegates back to this factory's
         * openFetcher.
         */
        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(
                MultiModelLoaderFactory multiFactory) {
            return new UriLoader<ParcelFileDescriptor>(this);
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Factory for producing {@link UriLoader}s from {@link Uri}s that loads data from {@link
     * android.content.res.AssetFileDescriptor}s.
     */
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            UriFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> openFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
        }

        /**
         * Same pattern as StreamFactory.build: the loader delegates back to this factory's
         * openFetcher.
         */
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory
                                                                   multiFactory) {
            return new UriLoader<AssetFileDescriptor>(this);
        }

        @Override
        public void teardown() {
        }

    }
}
