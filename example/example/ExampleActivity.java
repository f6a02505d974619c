/*
 * Places a payment order against a local OrderServer, loads one file through the model registry,
 * then writes a log line and reads it back, printing each outcome. The order's channel and
 * pay_info come from system properties, so one run exercises one channel. Every payment callback
 * ends in print, which sets paid; RunExample polls that flag to know when to stop. onCreate starts
 * the server and onDestroy stops it.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.loader.ModelLoader;
import app.loader.ModelRegistry;
import app.pay.PayLauncher;
import listener.PayCallback;
import log.FileLogger;
import model.PayResult;
import orderserver.OrderServer;
import pay.PayClient;
import util.FileUtils;

/**
 * An app's use of the library: an order, a file load and a log line. Input comes from the system
 * properties channel, payInfo and file.
 */
public class ExampleActivity extends Activity implements PayCallback {
    /**
     * Starts false and becomes true on the first callback of any kind; RunExample reads it between
     * main-looper runs.
     */
    volatile boolean paid;
    /**
     * Created in onCreate and stopped in onDestroy, so the order server lives exactly as long as
     * the activity.
     */
    private OrderServer server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The server's URL replaces the static PayClient.environment, so every later order
            // request in the process goes to this local server.
            server = new OrderServer();
            PayClient.environment = server.url();
            // With no properties set, the order carries amount "10.00", pay_channel_type "alipay"
            // and pay_info "subject=example".
            String order = new JSONObject().put("amount", "10.00")
                    .put("pay_channel_type", System.getProperty("channel", "alipay"))
                    .put("pay_info", System.getProperty("payInfo", "subject=example")).toString();
            System.out.println("order " + order + " to " + PayClient.environment);
            // The activity is both the caller and the PayCallback, so the answer comes back
            // through one of the five callback methods at the end.
            PayLauncher.requestPayOrder(this, order, this);
        } catch (IOException | JSONException e) {
            System.out.println("order server: " + e);
        }

        String path = System.getProperty("file", "pom.xml");
        // The registry's composite String-to-InputStream loader hands the path to the first
        // registered loader whose handles accepts it.
        ModelLoader<String, InputStream> loader = new ModelRegistry(getContentResolver()).build(String.class, InputStream.class);
        loader.buildLoadData(path, 0, 0, new Options()).fetcher.loadData(Priority.NORMAL,
                new DataFetcher.DataCallback<InputStream>() {
                    public void onDataReady(InputStream data) {
                        // try-with-resources closes the stream the fetcher handed over, even when
                        // reading it fails.
                        try (InputStream in = data) {
                            System.out.println("loaded " + path + ": " + in.readAllBytes().length + " bytes");
                        } catch (IOException e) {
                            System.out.println("load failed: " + e);
                        }
                    }

                    public void onLoadFailed(Exception e) {
                        System.out.println("load failed: " + e);
                    }
                });

        File logDir = new File(getFilesDir(), "logs");
        // init must run before log so the logger knows its directory, file name and tag.
        FileLogger.init(logDir.getPath(), "example.log", "EXAMPLE");
        FileLogger.log("example started");
        // readFile returns an empty string when the file can't be read, so a failed write prints
        // "log line: " with nothing after it.
        System.out.print("log line: " + FileUtils.readFile(logDir.getPath(), "example.log"));
    }

    @Override
    protected void onDestroy() {
        server.stop();
        super.onDestroy();
    }

    /**
     * Shared by all five callbacks, so whichever one fires first sets paid.
     */
    private void print(String method, PayResult result) {
        System.out.println(method + ": code=" + result.getCode() + " status=" + result.getResultStatus()
                + " result=" + result.getResult() + " memo=" + result.getMemo());
        paid = true;
    }

    public void onOrderError(PayResult result) { print("onOrderError", result); }
    public void onMpayResult(PayResult result) { print("onMpayResult", result); }
    public void onAlipayResult(PayResult result) { print("onAlipayResult", result); }
    public void onWechatResult(PayResult result) { print("onWechatResult", result); }
    public void onPayResult(PayResult result) { print("onPayResult", result); }
}
