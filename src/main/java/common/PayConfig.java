package common;

/**
 * Settings of the payment SDK
 */
public class PayConfig {
    public static final String mpayPackageName = "com.macaupass.rechargeEasy";
    public static final String sandboxPackageName = "com.macaupass.rechargeEasy.sandbox";

    public static String wechatAppId;
    public static String wechatExtData = "";
    public static String wechatResultAction = "com.macaupass.rechargeEasy.wechat.pay.result";

    private static boolean sandbox;

    /**
     * @param type 1 for the wallet app's sandbox build, 0 for its production build
     */
    public static void setSandboxMode(int type) {
        sandbox = type == 1;
    }

    public static String getMpayPackageName() {
        return sandbox ? sandboxPackageName : mpayPackageName;
    }

    public static String getCashierPackage() {
        return getMpayPackageName();
    }
}
