/*
 * Holds one order URL per environment; PayLauncherTest expects setDebugMode 0, 1 and 2 to select
 * prodUrl, devUrl and uatUrl.
 */
package config;

/**
 * Order endpoints of each environment
 */
public final class PayEndpoints {
    public static final String prodUrl = "https://pay.wallet-provider.example/payment/api/order";
    public static final String devUrl = "http://203.0.113.10:40001/payment/api/order";
    public static final String uatUrl = "https://uatpay.wallet-provider.example/payment/api/order";
}
