/*
 * Turns a UrlModel into LoadData whose fetcher is an HttpUrlFetcher with a 2500 ms timeout, keyed
 * by the model itself.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import java.io.InputStream;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;

/**
 * Loads a UrlModel's bytes with Glide's HTTP fetcher
 */
public class UrlLoader implements ModelLoader<UrlModel, InputStream> {
    /**
     * Passed as the HttpUrlFetcher timeout in milliseconds, so a stalled request gives up after
     * 2.5 seconds.
     */
    private static final int timeoutMs = 2500;

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull UrlModel model, int width, int height, @NonNull Options options) {
        // ObjectKey wraps the model, so two loads share a key when their UrlModels are equal.
        return new LoadData<>(new ObjectKey(model), new HttpUrlFetcher(model, timeoutMs));
    }

    @Override
    public boolean handles(@NonNull UrlModel model) {
        // Accepts every UrlModel without checking its scheme.
        return true;
    }

    public static class StreamFactory implements ModelLoaderFactory<UrlModel, InputStream> {

        @Override
        public ModelLoader<UrlModel, InputStream> build(ModelRegistry registry) {
            // Each build returns a new stateless UrlLoader; the registry argument is not used.
            return new UrlLoader();
        }
    }
}
