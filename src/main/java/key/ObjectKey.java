package key;

/**
 * Key of a load, made from its model
 */
public final class ObjectKey {
    public final Object object;

    public ObjectKey(Object object) {
        this.object = object;
    }
}
