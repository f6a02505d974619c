package pay;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class TrustAllClientFactory {

    public static OkHttpClient createTrustAllClient() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient client = builder.sslSocketFactory(ssf)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            return client;
        } catch (Exception ex) {
        }
        OkHttpClient client = new OkHttpClient();
        return client;
    }
}
