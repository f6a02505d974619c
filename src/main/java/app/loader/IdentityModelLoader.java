/*
 * Supplies the model object itself as the loaded data, for cases where the model already is the
 * resource. buildLoadData pairs a cache key built from the model with a fetcher that hands the
 * same object straight back. The factory always returns one shared loader instance.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;

public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    private static final IdentityModelLoader<?> instance = new IdentityModelLoader<>();

    @Deprecated
    public IdentityModelLoader() { }

    @SuppressWarnings("unchecked")
    public static <T> IdentityModelLoader<T> getInstance() {
        // The cast is unchecked. The instance keeps no state that depends on Model, so one object
        // serves every type argument.
        return (IdentityModelLoader<T>) instance;
    }

    @Override
    public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        // ObjectKey relies on the model's equals and hashCode, so two equal models share one cache
        // entry.
        return new LoadData<>(new ObjectKey(model), new IdentityFetcher<Model>(model));
    }

    @Override
    public boolean handles(@NonNull Model model) {
        return true;
    }

    public static class IdentityFactory<Model> implements ModelLoaderFactory<Model, Model> {
        private static final IdentityFactory<?> instance = new IdentityFactory<>();

        @Deprecated
        public IdentityFactory() { }

        @SuppressWarnings("unchecked")
        public static <T> IdentityFactory<T> getInstance() {
            return (IdentityFactory<T>) instance;
        }

        @NonNull
        @Override
        public ModelLoader<Model, Model> build(ModelRegistry registry) {
            return IdentityModelLoader.getInstance();
        }
    }

    private static class IdentityFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityFetcher(Model model) {
            this.model = model;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataFetcher.DataCallback<? super Model> callback) {
            // Delivers the data at once on the calling thread. Nothing is read, so cleanup has
            // nothing to release and cancel has nothing to stop.
            callback.onDataReady(model);
        }

        @Override
        public void cleanup() {
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, which may be a subclass of the declared Model
            // type.
            return (Class<Model>) model.getClass();
        }

        @Override
        public void cancel() {
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }
    }
}
