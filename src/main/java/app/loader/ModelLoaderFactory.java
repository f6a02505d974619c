/*
 * Lets a factory build its loader with access to the registry that built it.
 */
package app.loader;

public interface ModelLoaderFactory<Model, Data> {

    ModelLoader<Model, Data> build(ModelRegistry registry);
}
