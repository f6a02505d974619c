/*
 * Turns a string model into a Uri and hands it to a Uri loader taken from the registry, with one
 * factory per data type: asset descriptor, parcel descriptor or stream. Absolute paths and strings
 * without a scheme become file URIs, and anything with a scheme passes through as parsed.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;

public class StringLoader<Data> implements ModelLoader<String, Data> {
    private final ModelLoader<Uri, Data> uriLoader;

    public StringLoader(ModelLoader<Uri, Data> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Nullable
    private static Uri parseUri(String model) {
        // A null or empty string gives no Uri, which buildLoadData turns into a null result.
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        final Uri result;
        if (model.charAt(0) == '/') {
            result = toFileUri(model);
        } else {
            Uri uri = Uri.parse(model);
            if (uri.getScheme() == null) {
                result = toFileUri(model);
            } else {
                result = uri;
            }
        }
        return result;
    }

    private static Uri toFileUri(String path) {
        return Uri.fromFile(new File(path));
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        Uri uri = parseUri(model);
        // handles accepts every string, so the real check happens here. A null LoadData means the
        // string cannot be loaded, for example when the delegate refuses its scheme.
        if (uri == null || !uriLoader.handles(uri)) {
            return null;
        }
        return uriLoader.buildLoadData(uri, width, height, options);
    }
    @Override
    public boolean handles(@NonNull String model) {
        return true;
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<String, AssetFileDescriptor> {

        @Override
        public ModelLoader<String, AssetFileDescriptor> build(@NonNull ModelRegistry registry) {
            return new StringLoader<AssetFileDescriptor>(registry.build(Uri.class, AssetFileDescriptor.class));
        }

    }

    public static class FileDescriptorFactory
            implements ModelLoaderFactory<String, ParcelFileDescriptor> {

        @NonNull
        @Override
        public ModelLoader<String, ParcelFileDescriptor> build(@NonNull ModelRegistry registry) {
            return new StringLoader<>(registry.build(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(@NonNull ModelRegistry registry) {
            return new StringLoader<>(registry.build(Uri.class, InputStream.class));
        }
    }

}
