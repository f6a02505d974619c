package jalnetec;

import java.io.File;

import engine.Resource;

public class FileResource implements Resource<File> {
    private final File file;

    public FileResource(File file) {
        this.file = file;
    }

    @Override
    public File get() {
        return file;
    }
}
