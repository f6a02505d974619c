package pay;

import http.HttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class TrustAllClientFactory {

    public static HttpClient createTrustAllClient() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // default trust managers, so server certificates are verified
            sslContext.init(null, null, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();

            HttpClient.Builder builder = new HttpClient.Builder();
            HttpClient client = builder.sslSocketFactory(ssf)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build();

            return client;
        } catch (Exception ex) {
        }
        HttpClient client = new HttpClient();
        return client;
    }
}
