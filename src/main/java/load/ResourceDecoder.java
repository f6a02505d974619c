package load;

import engine.Resource;

public interface ResourceDecoder<T, Z> {

    Resource<Z> decode(T source, int width, int height, Options options);

    boolean handles(T source, Options options);
}
