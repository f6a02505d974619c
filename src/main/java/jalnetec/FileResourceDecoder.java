/*
 * Glide decoder that accepts every File source and wraps it unchanged in a FileResource. It
 * ignores the requested width, height and options, so files pass through the loading pipeline
 * without any decoding.
 */
package jalnetec;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

public class FileResourceDecoder implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        return new FileResource(source);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }
}
