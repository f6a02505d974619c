/*
 * Lets Glide load http and https Uri models by wrapping each Uri's string form in a UrlModel and
 * delegating to a loader for UrlModel. The stream factory gets that delegate from the registry for
 * InputStream data, so whatever is registered there decides how the fetch actually runs.
 */
package app.loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    private final ModelLoader<UrlModel, Data> urlLoader;
    private static final Set<String> schemes =
            Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("http", "https")));

    public HttpUriLoader(ModelLoader<UrlModel, Data> concreteLoader) {
        this.urlLoader = concreteLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        UrlModel urlModel = new UrlModel(uri.toString());
        return urlLoader.buildLoadData(urlModel, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // The scheme match is exact and case-sensitive. A Uri with no scheme gives null, which the
        // set does not contain, so that Uri is refused.
        return schemes.contains(uri.getScheme());
    }

    public static class HttpUriStreamFactory
            implements ModelLoaderFactory<Uri, InputStream> {

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelRegistry registry) {
            return new HttpUriLoader<>(registry.build(UrlModel.class, InputStream.class));
        }

    }

}
