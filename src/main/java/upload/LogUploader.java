package upload;

/**
 * Sends a log's content to the server; handed in by the caller of LogFileCleaner
 */
public interface LogUploader {

    /**
     * @return whether the upload worked
     */
    boolean upload(String content);
}
