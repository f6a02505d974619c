/*
 * Tests file logging, log line formatting and the cleaner for old daily logs. Each cleaner test
 * builds a temporary folder of named log files. Its uploader records every uploaded text in a
 * shared list and accepts or rejects it as the test chooses. The test then checks which files
 * remain and what was uploaded.
 */
package log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Today's name has the same yyyyMMdd.log form as the fixture names, so the cleaner sees it as
     * the current log.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
    private final List<String> uploads = new ArrayList<>();

    private File logs(String... names) throws Exception {
        File dir = folder.newFolder();
        for (String name : names) {
            Files.write(new File(dir, name).toPath(), ("text of " + name).getBytes());
        }
        return dir;
    }

    private LogFileCleaner cleaner(File dir, boolean accept) {
        // ArrayList.add always returns true, so the uploader's answer is exactly accept, after the
        // content is recorded.
        return new LogFileCleaner(dir.getPath(), content -> uploads.add(content) && accept);
    }

    private static String[] names(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void fileLogger() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        FileLogger.log("before init");
        // A log call before init must not create the folder.
        assertFalse(dir.exists());

        FileLogger.init(dir.getPath(), "app.log", "APP");
        FileLogger.log("hello");
        FileLogger.logException(new IllegalStateException("boom"));
        List<String> lines = Files.readAllLines(new File(dir, "app.log").toPath());
        assertEquals("APP, hello", lines.get(0));
        assertEquals("APP, java.lang.IllegalStateException: boom", lines.get(1));

        char[] text = new char[1000];
        Arrays.fill(text, 'x');
        for (int i = 0; i < 60; i++) {
            FileLogger.log(new String(text));
        }
        // Sixty lines of 1000 chars are about 60 KB, so a file under 50 KB shows the logger bounds
        // its size.
        assertTrue(new File(dir, "app.log").length() < 50 * 1024);
        // FileLogger is used through static calls, so it is re-initialised with empty values
        // rather than left on this temporary folder.
        FileLogger.init("", "", "");
    }

    @Test
    public void logEntryCutsExtras() {
        String line = new LogEntry("app", "1.0", "android", "pixel", "123456789012345678901234", "short", null).toString();
        // The 24-digit field comes out as its first 20 digits, the line starts with 17 digits, and
        // the null field prints as null.
        assertTrue(line, line.matches("\\d{17},app,1.0,android,pixel,12345678901234567890,short,null"));
    }

    @Test
    public void cleanerUploadsNewestOldLog() throws Exception {
        File dir = logs("20200101.log", "20200102.log", today);
        cleaner(dir, true).cleanInBackground();
        // Cleaning runs in the background, so this waits up to 100 × 20 ms = 2 s for only one file
        // to remain.
        for (int i = 0; i < 100 && dir.list().length > 1; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(new String[] {today}, names(dir));
        JSONObject upload = new JSONObject(uploads.get(0));
        assertEquals("id", upload.getString("type"));
        // The uploaded text is the newer old log, 20200102.log, not 20200101.log.
        assertEquals("text of 20200102.log", upload.getString("error"));
    }

    @Test
    public void cleanerKeepsWhatItCannotUpload() throws Exception {
        File dir = logs("20200101.log", "20200102.log");
        cleaner(dir, false).trimOldLogs();
        // When the upload is rejected, the older log is still deleted, but the newest old log is
        // kept.
        assertArrayEquals(new String[] {"20200102.log"}, names(dir));

        File todayOnly = logs(today);
        uploads.clear();
        cleaner(todayOnly, true).trimOldLogs();
        // A folder holding only today's log gives no upload and loses no file.
        assertEquals(0, uploads.size());
        assertArrayEquals(new String[] {today}, names(todayOnly));
    }
}
