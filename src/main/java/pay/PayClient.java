/*
 * Static holder for the payment endpoint settings and the HTTP client. baseUrl and environment
 * start on the UAT values, and switchEnvironment changes both together. getPayUrl is built from
 * baseUrl, while postJson sends to environment. getClient returns a new client from
 * SslClientFactory on every call for dev and UAT. For any other environment it lazily builds one
 * shared client with a 35-second connect timeout.
 */
package pay;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.util.concurrent.TimeUnit;

import config.PayEndpoints;
import unnamed.ApiPaths;

public class PayClient {
    public static String baseUrl = "https://uatpay.wallet-provider.example/payment/";
    public static String environment = PayEndpoints.uatUrl;

    public static OkHttpClient client;
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    static {
        MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    }

    public static OkHttpClient getClient() {
        // dev and UAT endpoints get a new client on every call
        if (environment.equals(PayEndpoints.devUrl) || environment.equals(PayEndpoints.uatUrl)) {

            return SslClientFactory.createSslClient();
        } else if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(35, TimeUnit.SECONDS);
            // The shared client is built only once. Switching to production later, or switching
            // back to it, reuses this same instance.
            client = builder.build();
        }
        return client;
    }

    /**
     * Index 0 selects production, 1 selects dev and 2 selects UAT. Any other index leaves both
     * fields unchanged.
     */
    public static void switchEnvironment(int index) {

        switch (index) {
            case 0: {
                baseUrl = "https://pay.wallet-provider.example/payment/";
                environment = PayEndpoints.prodUrl;
                break;
            }
            case 1: {
                baseUrl = "http://203.0.113.10:40001/payment/";
                environment = PayEndpoints.devUrl;
                break;
            }
            case 2: {
                baseUrl = "https://uatpay.wallet-provider.example/payment/";
                environment = PayEndpoints.uatUrl;
                break;
            }
        }
    }

    public static String getPayUrl() {
        return baseUrl + ApiPaths.payPath;
    }

    public static void postJson(String json, Callback callback) {
        RequestBody body = RequestBody.create(jsonMediaType, json);
        // The request is sent to the environment URL itself, not to getPayUrl. The default
        // User-Agent header is removed and replaced with a fixed one.
        Request request = new Request.Builder()
                .url(environment)
                .post(body)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", "cashier-sdk")
                .addHeader("Content-Type", "application/json")
                .addHeader("accept", "*/*")
                .addHeader("connection", "Keep-Alive")
                .build();
        // enqueue returns at once. OkHttp later calls the callback on one of its worker threads
        // with either the response or the failure.
        getClient().newCall(request).enqueue(callback);
    }
}
