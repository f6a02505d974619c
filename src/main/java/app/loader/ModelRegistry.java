/*
 * Keeps an ordered list of factories keyed by exact model and data class and, on build, wraps
 * every matching factory's loader in one composite loader. The composite asks each loader in
 * registration order whether it handles the model and uses the first that does, or returns null
 * when none does. Registration order is therefore part of the behaviour: for Uri to InputStream,
 * the content-resolver loader is tried before the HTTP loader.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.Options;

/**
 * Builds model loaders from the factories registered for a model and data class
 */
public class ModelRegistry {

    private static class Entry {
        final Class<?> modelClass;
        final Class<?> dataClass;
        final ModelLoaderFactory<?, ?> factory;

        Entry(Class<?> modelClass, Class<?> dataClass, ModelLoaderFactory<?, ?> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }
    }

    /**
     * Kept in insertion order; build and the composite's loaderFor both walk it from the start.
     */
    private final List<Entry> entries = new ArrayList<>();

    /**
     * Registers the project's loaders
     */
    public ModelRegistry(ContentResolver contentResolver) {
        // The constructor registers all eight entries, so a new registry is usable without further
        // setup.
        append(String.class, InputStream.class, new StringLoader.StreamFactory());
        append(String.class, ParcelFileDescriptor.class, new StringLoader.FileDescriptorFactory());
        append(String.class, AssetFileDescriptor.class, new StringLoader.AssetFileDescriptorFactory());
        // Registered before the HTTP entry for the same pair, so a Uri that both accept goes to
        // the content-resolver loader.
        append(Uri.class, InputStream.class, new UriLoader.StreamUriFactory(contentResolver));
        append(Uri.class, InputStream.class, new HttpUriLoader.HttpUriStreamFactory());
        append(Uri.class, ParcelFileDescriptor.class, new UriLoader.ParcelFileDescriptorUriFactory(contentResolver));
        append(Uri.class, AssetFileDescriptor.class, new UriLoader.AssetFileDescriptorUriFactory(contentResolver));
        append(UrlModel.class, InputStream.class, new UrlLoader.StreamFactory());
    }

    private <Model, Data> void append(Class<Model> modelClass, Class<Data> dataClass,
                                      ModelLoaderFactory<Model, Data> factory) {
        entries.add(new Entry(modelClass, dataClass, factory));
    }

    /**
     * @return a loader that uses the first registered loader that handles the model
     */
    @SuppressWarnings("unchecked")
    public <Model, Data> ModelLoader<Model, Data> build(Class<Model> modelClass, Class<Data> dataClass) {
        final List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
        // Classes are compared with ==, so a subclass of a registered model or data class matches
        // no entry.
        for (Entry entry : entries) {
            if (entry.modelClass == modelClass && entry.dataClass == dataClass) {
                // Each factory is called on every build, so each build call yields fresh loader
                // instances.
                loaders.add(((ModelLoaderFactory<Model, Data>) entry.factory).build(this));
            }
        }
        return new ModelLoader<Model, Data>() {
            // Returns the first loader in the matching list that handles the model, or null; an
            // empty list always gives null.
            private ModelLoader<Model, Data> loaderFor(Model model) {
                for (ModelLoader<Model, Data> loader : loaders) {
                    if (loader.handles(model)) {
                        return loader;
                    }
                }
                return null;
            }

            @Override
            public LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
                ModelLoader<Model, Data> loader = loaderFor(model);
                return loader == null ? null : loader.buildLoadData(model, width, height, options);
            }

            @Override
            public boolean handles(Model model) {
                // Walks the same list as buildLoadData, so handles is true exactly when
                // buildLoadData would not return null.
                return loaderFor(model) != null;
            }
        };
    }
}
