package load;

import java.io.File;

public interface Encoder<T> {

    boolean write(T data, File file, Options options);
}
