package util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileUtils {

    /**
     * Reads a whole file as UTF-8 text; an unreadable file gives an empty string
     */
    public static String readFile(String dirPath, String fileName) {
        try {
            return new String(Files.readAllBytes(new File(dirPath, fileName).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
