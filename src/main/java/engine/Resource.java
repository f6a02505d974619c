package engine;

public interface Resource<Z> {

    Z get();
}
