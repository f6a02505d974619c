/*
 * Loads local Uri models with file, content or android.resource schemes. Each nested factory class
 * is both the registry factory and the FetcherFactory. build wraps the factory itself in a
 * UriLoader, and buildLoadData asks it for a Glide local-URI fetcher bound to the ContentResolver.
 * There is one variant each for AssetFileDescriptor, ParcelFileDescriptor and InputStream data.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Creates the fetcher that reads a given Uri. Supplying it separately lets one loader class
     * serve all three data types.
     */
    public interface FetcherFactory<Data> {

        com.bumptech.glide.load.data.DataFetcher<Data> createFetcher(Uri uri);

    }

    /**
     * Only these three schemes are accepted. http, https and a missing (null) scheme are all
     * refused by handles.
     */
    private static final Set<String> schemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            ContentResolver.SCHEME_FILE,
            ContentResolver.SCHEME_CONTENT,
            ContentResolver.SCHEME_ANDROID_RESOURCE
    )));

    private final FetcherFactory<Data> fetcherFactory;

    public UriLoader(FetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // The cache key wraps the Uri, so it depends on Uri equality. The fetcher is created here,
        // before any load starts.
        return new LoadData<>(new ObjectKey(uri), fetcherFactory.createFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return schemes.contains(uri.getScheme());
    }

    public static final class AssetFileDescriptorUriFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, FetcherFactory<AssetFileDescriptor> {

        /**
         * Passed to every fetcher this factory creates, which opens the Uri through it.
         */
        private final ContentResolver contentResolver;

        public AssetFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
            return new com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelRegistry registry) {
            // The registry argument is not consulted, because the loader needs only this factory's
            // fetcher creation.
            return new UriLoader<>(this);
        }

    }

    public static class ParcelFileDescriptorUriFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor> , FetcherFactory<ParcelFileDescriptor>{

        private final ContentResolver contentResolver;

        public ParcelFileDescriptorUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
            return  new com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(ModelRegistry registry) {
            return new UriLoader<>(this);
        }
    }

    public static class StreamUriFactory
            implements ModelLoaderFactory<Uri, InputStream>, FetcherFactory<InputStream>  {
        private final ContentResolver contentResolver;

        public StreamUriFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public com.bumptech.glide.load.data.DataFetcher<InputStream> createFetcher(Uri uri) {
            // The stream is opened by the Glide fetcher when the load runs, not when this method
            // returns.
            return new com.bumptech.glide.load.data.StreamLocalUriFetcher(contentResolver, uri);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelRegistry registry) {
            return new UriLoader<>(this);
        }
    }
}
