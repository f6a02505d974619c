/*
 * Builds the OkHttpClient for payment calls, using an SSLContext with default managers plus 10 s
 * connect and 20 s read timeouts.
 */
package pay;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslClientFactory {

    /**
     * A new client is built on every call; nothing is cached here.
     */
    public static OkHttpClient createSslClient() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            return builder.sslSocketFactory(ssf)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();
        } catch (Exception ex) {
        }
        // Reached when setting up the SSL context throws; this plain client keeps OkHttp's default
        // timeouts instead of the 10 s and 20 s set above.
        return new OkHttpClient();
    }
}
