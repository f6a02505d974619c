/*
 * Defines how a model becomes a fetchable LoadData: a cache key paired with a DataFetcher. Callers
 * check handles or a null result before using fetcher.
 */
package app.loader;

import com.bumptech.glide.load.data.DataFetcher;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Options;

public interface ModelLoader<Model, Data> {

    class LoadData<Data> {
        public final ObjectKey sourceKey;
        public final DataFetcher<Data> fetcher;

        public LoadData(ObjectKey sourceKey, DataFetcher<Data> fetcher) {
            this.sourceKey = sourceKey;
            this.fetcher = fetcher;
        }
    }

    /**
     * May return null; ModelRegistry's composite loader does so when no loader handles the model.
     */
    LoadData<Data> buildLoadData(Model model, int width, int height, Options options);

    boolean handles(Model model);
}
