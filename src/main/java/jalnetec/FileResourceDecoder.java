package jalnetec;

import androidx.annotation.NonNull;

import java.io.File;

import load.Options;
import load.ResourceDecoder;

import engine.Resource;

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
