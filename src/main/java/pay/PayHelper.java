/*
 * Static payment helpers. They hold the fixed result messages that PayBridge reads, look up
 * installed packages through PackageManager, and bind to the cashier service.
 */
package pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import common.PayConfig;
import service.PayServiceConnection;

public class PayHelper {
    public static String successMessage = "支付成功";
    public static String cancelMessage = "用戶取消支付";
    public static String unknownMessage = "支付結果未知";

    /**
     * Only NameNotFoundException is caught. A package that is found gives true, and a missing one
     * gives false.
     */
    public static boolean isPackageInstalled(Context context, String packname) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Any failure, including a missing package, is printed and yields 0. So 0 cannot be told apart
     * from a real version code of 0.
     */
    public static int getVersionCode(Context ctx, String packname) {
        int versionCode = 0;

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packname, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean bindPayService(Activity activity, PayServiceConnection connection) {
        Intent service = new Intent();
        service.setAction("android.openapi.macaupay.cashier.service");
        service.setPackage(PayConfig.getCashierPackage());
        // The component names both the cashier package and the service class, so the target is
        // fixed and does not depend on the action resolving.
        service.setComponent(new ComponentName(PayConfig.getCashierPackage(),
                "com.macaupass.rechargeEasy.cashier.service.CashierPayService"));

        // true means the bind request was accepted. BIND_AUTO_CREATE starts the service if needed,
        // and the connection receives its callbacks later.
        return activity.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }
}
