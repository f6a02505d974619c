/*
 * Tests the loader package under Robolectric against a temp file holding known bytes: String
 * models loaded as streams, file descriptors and asset descriptors, Uri scheme checks, HTTP
 * loading from a local server, the identity loader, the stream encoder's buffer-pool use, and the
 * file resource decoder. Most loads go through the registry's composite loader and a synchronous
 * helper that captures the fetcher's data.
 */
package app.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.data.DataFetcher;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jalnetec.FileResourceDecoder;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * Every load is compared against these bytes, which setUp writes into the temp file.
     */
    private static final byte[] bytes = "loaded bytes".getBytes(StandardCharsets.UTF_8);
    /**
     * Static because FileProvider is created by Robolectric, not by the test, and can only reach
     * the file through this field.
     */
    private static File file;

    private ModelRegistry registry;

    /** Serves the test file under content://test.files/ */
    public static class FileProvider extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Ignores the uri and mode and always opens the temp file read-only, so any path under
            // the authority returns the same bytes.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a new temp file and a new registry, so no test depends on another's file
        // state.
        file = File.createTempFile("model", ".bin");
        Files.write(file.toPath(), bytes);
        registry = new ModelRegistry(RuntimeEnvironment.getApplication().getContentResolver());
    }

    private static <T> T load(ModelLoader.LoadData<T> loadData) {
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        final Object[] out = new Object[1];
        loadData.fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<T>() {
            public void onDataReady(T data) { out[0] = data; }
            // Throwing turns a fetch failure into a test failure right away.
            public void onLoadFailed(Exception e) { throw new AssertionError(e); }
        });
        // Assumes the fetcher calls back before loadData returns; otherwise this is still null and
        // the helper returns null.
        @SuppressWarnings("unchecked") T data = (T) out[0];
        return data;
    }

    private static byte[] read(InputStream stream) throws Exception {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }

    /**
     * Goes through the registry's composite loader, so the test covers which String loader is
     * chosen as well as the load itself.
     */
    private <T> T loadString(String model, Class<T> dataClass) {
        return load(registry.build(String.class, dataClass).buildLoadData(model, 0, 0, new Options()));
    }

    @Test
    public void stringLoader() throws Exception {
        assertArrayEquals(bytes, read(loadString(file.getPath(), InputStream.class)));
        ParcelFileDescriptor descriptor = loadString(Uri.fromFile(file).toString(), ParcelFileDescriptor.class);
        assertArrayEquals(bytes, read(new FileInputStream(descriptor.getFileDescriptor())));
        Robolectric.setupContentProvider(FileProvider.class, "test.files");
        assertArrayEquals(bytes, read(loadString("content://test.files/model", InputStream.class)));
        AssetFileDescriptor asset = loadString("content://test.files/model", AssetFileDescriptor.class);
        assertArrayEquals(bytes, read(asset.createInputStream()));

        ModelLoader<String, InputStream> loader = registry.build(String.class, InputStream.class);
        // No String loader accepts an empty string or an ftp URL, so the composite returns null
        // instead of LoadData.
        assertNull(loader.buildLoadData("", 0, 0, new Options()));
        assertNull(loader.buildLoadData("ftp://host/model", 0, 0, new Options()));
    }

    @Test
    public void uriLoaderHandlesLocalSchemes() {
        // Only handles is exercised here, checked by scheme, so the factory gets a null
        // ContentResolver.
        ModelLoader<Uri, InputStream> loader = new UriLoader.StreamUriFactory(null).build(registry);
        for (String uri : new String[] {"file:///a", "content://a/b", "android.resource://app/1"}) {
            assertTrue(loader.handles(Uri.parse(uri)));
        }
        // http is left to the HTTP loader, which is why this loader rejects it.
        assertFalse(loader.handles(Uri.parse("http://host/a")));
    }

    @Test
    public void httpUriLoader() throws Exception {
        // Port 0 lets the system choose a free port, which the URL below reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The declared length equals the body length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/model";
            // The http URL is passed as a plain String model, so this covers the
            // String-to-InputStream path for http.
            assertArrayEquals(bytes, read(loadString(url, InputStream.class)));
        } finally {
            // stop(0) shuts the server down with no delay and runs even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void identityModelLoader() {
        Object model = new Object();
        ModelLoader<Object, Object> loader = IdentityModelLoader.IdentityFactory.getInstance().build(registry);
        // The identity loader's fetcher hands back the very model object as its data.
        assertSame(model, load(loader.buildLoadData(model, 0, 0, new Options())));
    }

    @Test
    public void streamEncoder() throws Exception {
        ArrayPool pool = new LruArrayPool();
        // Taking a standard-size buffer and putting it back means the encoder's next get should
        // receive this same array.
        byte[] buffer = pool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class);
        pool.put(buffer);
        StreamEncoder encoder = new StreamEncoder(pool);
        File out = new File(file.getParent(), file.getName() + ".copy");
        assertTrue(encoder.encode(new ByteArrayInputStream(bytes), out, new Options()));
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // Getting the same array again shows the encoder returned its buffer to the pool after a
        // successful write.
        assertSame(buffer, pool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class));

        pool.put(buffer);
        // A path under a regular file can't be created, so encode reports false rather than
        // throwing.
        assertFalse(encoder.encode(new ByteArrayInputStream(bytes), new File(file, "no-dir"), new Options()));
        // The buffer is back in the pool after a failed write too.
        assertSame(buffer, pool.get(ArrayPool.STANDARD_BUFFER_SIZE_BYTES, byte[].class));
    }

    @Test
    public void fileResourceDecoder() {
        // The decoder wraps the File unchanged, so get returns the same instance.
        assertSame(file, new FileResourceDecoder().decode(file, 0, 0, new Options()).get());
    }
}
