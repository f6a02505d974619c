/*
 * Writes an InputStream to a file by copying it through a byte buffer borrowed from an ArrayPool.
 * It returns true only when every byte was written and the file closed without error. Failures are
 * logged only when debug logging is enabled for the tag.
 */
package app.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class StreamEncoder implements Encoder<InputStream> {

    private final ArrayPool bytePool;

    public StreamEncoder(ArrayPool bytePool) {
        this.bytePool = bytePool;
    }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options options) {
        byte[] buffer = bytePool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int n = 0;
            while ((n = data.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            // Closing inside the try makes a failed final flush count as a failure. The close in
            // finally covers early exits, and closing an already closed stream has no effect.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                // noinspection CatchMayIgnoreException
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool on every path. The input stream is left open for
            // its owner.
            bytePool.put(buffer);
        }
        return success;
    }

    private static final String TAG = "StreamEncoder";
}
