/*
 * Drives PayLauncher end to end under Robolectric, with a local OrderServer and a Recorder
 * callback that notes which method fired and with what result. Tests cover routing an order to
 * each channel, order and response errors, the wallet app reached by intent or by bound service
 * depending on its version, the web popup and its bridge, the WeChat field check, and the static
 * environment and sandbox settings. Most steps clear the Recorder, act, then drain the main looper
 * in await until a callback arrives or time runs out.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.PayConfig;
import config.PayEndpoints;
import listener.PayCallback;
import model.PayResult;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import orderserver.OrderServer;
import pay.PayBridge;
import pay.PayClient;
import pay.PayHelper;
import ui.PayPopup;
import wallet.CashierService;

@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {
    /**
     * Carries appid, partnerid, prepayid, noncestr, timestamp and sign; wechatNeedsAllFields shows
     * that appid alone leads to no callback.
     */
    private static final String wechatInfo = "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\","
            + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";

    /**
     * One Recorder serves a whole test, so helpers clear method before each step to tell a new
     * callback from an old one.
     */
    private final Recorder recorder = new Recorder();
    private Activity activity;
    private OrderServer server;

    /** Records which callback method got which result */
    static class Recorder implements PayCallback {
        String method;
        PayResult result;

        void set(String method, PayResult result) {
            this.method = method;
            this.result = result;
        }

        /**
         * The strings stand for the method names so assertions can check which of the five
         * callbacks fired.
         */
        public void onOrderError(PayResult result) { set("order", result); }
        public void onMpayResult(PayResult result) { set("mpay", result); }
        public void onAlipayResult(PayResult result) { set("alipay", result); }
        public void onWechatResult(PayResult result) { set("wechat", result); }
        public void onPayResult(PayResult result) { set("web", result); }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new OrderServer();
        // Orders in every test go to this local server rather than to any endpoint in
        // PayEndpoints.
        PayClient.environment = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
        // Static settings are put back to debug mode 2 and the production package so a test that
        // changed them doesn't leak into the next.
        PayLauncher.setDebugMode(2);
        PayLauncher.setSandboxMode(0);
    }

    private void await() throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds, draining the main looper so posted
        // callbacks can run; it exits once any callback has fired.
        for (int i = 0; i < 200 && recorder.method == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void order(String channel, String payInfo) throws Exception {
        recorder.method = null;
        JSONObject order = new JSONObject().put("amount", "10.00");
        // With no channel, both pay_channel_type and pay_info are left out; the last step of
        // orderReachesItsChannel shows this ends in onOrderError with "4001".
        if (channel != null) {
            order.put("pay_channel_type", channel).put("pay_info", payInfo);
        }
        PayLauncher.requestPayOrder(activity, order.toString(), recorder);
        await();
    }

    /**
     * The version decides the route: 86 starts the wallet app by intent and 85 binds its cashier
     * service, as the two wallet tests show.
     */
    private void installWallet(int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = PayConfig.getMpayPackageName();
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void broadcast(String action) throws InterruptedException {
        recorder.method = null;
        // Every broadcast carries code "9000" and result "paid", which the receiving tests check.
        activity.sendBroadcast(new Intent(action).putExtra("code", "9000").putExtra("result", "paid"));
        await();
    }

    @Test
    public void orderReachesItsChannel() throws Exception {
        // The alipay channel ends in onAlipayResult with status "6001" and PayHelper's cancel
        // message as the result text.
        order("alipay", "subject=1");
        assertEquals("alipay", recorder.method);
        assertEquals("6001", recorder.result.getResultStatus());
        assertEquals(PayHelper.cancelMessage, recorder.result.getResult());

        order("wechat", wechatInfo);
        // The WeChat result arrives only through this broadcast, sent after the order has
        // registered its receiver.
        broadcast(PayConfig.wechatResultAction);
        assertEquals("wechat", recorder.method);
        assertEquals("9000", recorder.result.getCode());

        // No wallet app is installed here, so the mpay channel falls back to the web popup.
        order("mpay", "info");
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // An unrecognised channel yields code "5001".
        order("card", "info");
        assertEquals("5001", recorder.result.getCode());

        order(null, null);
        assertEquals("order", recorder.method);
        assertEquals("4001", recorder.result.getCode());
    }

    @Test
    public void orderErrors() throws Exception {
        // A body that isn't JSON fails before any request is sent and yields "6002".
        PayLauncher.requestPayOrder(activity, "not json", recorder);
        await();
        assertEquals("6002", recorder.result.getCode());

        // With the server stopped, the request itself fails, which also yields "6002".
        server.stop();
        order("alipay", "x");
        assertEquals("6002", recorder.result.getCode());

        recorder.method = null;
        OrderCallback callback = new OrderCallback(activity, recorder);
        // The callback is fed a 200 response whose body is not JSON; a null Call is passed because
        // only the response is used here.
        callback.onResponse(null, new Response.Builder().request(new Request.Builder().url(server.url()).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "<html>")).build());
        await();
        // An unreadable order answer yields "5000".
        assertEquals("5000", recorder.result.getCode());

        recorder.method = null;
        // An answer whose data object is empty also yields "5000".
        new PayDispatchTask(callback, new JSONObject("{\"data\":{}}")).run();
        await();
        assertEquals("5000", recorder.result.getCode());
    }

    @Test
    public void walletAppByIntent() throws Exception {
        installWallet(86);
        PayLauncher.startPay(activity, "info", recorder);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("mpay://mpayclient/?startPay", intent.getDataString());
        assertEquals("info", intent.getStringExtra("payInfo"));

        // Its result arrives as a broadcast on the wallet app's own result action and ends in
        // onMpayResult.
        broadcast("com.macaupass.rechargeEasy.pay.result");
        assertEquals("mpay", recorder.method);
        assertEquals("paid", recorder.result.getResult());
    }

    @Test
    public void walletAppByService() throws Exception {
        installWallet(85);
        ComponentName name = new ComponentName(PayConfig.getCashierPackage(), "CashierPayService");
        // The bind to the cashier component is answered by CashierService's binder, so the binder
        // call runs in-process.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                Robolectric.setupService(CashierService.class).onBind(new Intent()));
        PayLauncher.startPay(activity, "info", recorder);
        await();
        assertEquals("mpay", recorder.method);
        // The CashierService answer ends in onMpayResult with code "6001".
        assertEquals("6001", recorder.result.getCode());

        recorder.method = null;
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // A reply that isn't valid JSON makes PayLauncher report code "5000".
                reply.writeString("{unreadable");
                return true;
            }
        });
        PayLauncher.startPay(activity, "info", recorder);
        await();
        assertEquals("5000", recorder.result.getCode());
    }

    @Test
    public void webPopup() throws Exception {
        // With no wallet app installed, startPay opens the web popup.
        PayLauncher.startPay(activity, "a b", recorder);
        PayPopup popup = (PayPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Showing the popup halves the activity window's alpha.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        WebView webView = (WebView) popup.getContentView();
        assertEquals(PayClient.getPayUrl() + "?payInfo=a%20b", shadowOf(webView).getLastLoadedUrl());
        PayBridge bridge = (PayBridge) shadowOf(webView).getJavascriptInterface(PayPopup.bridgeName);

        // A page answer of code "0000" maps to status "9000" with the success message as memo.
        bridge.payCallBack("{\"code\":\"0000\"}");
        await();
        assertEquals("9000", recorder.result.getResultStatus());
        assertEquals(PayHelper.successMessage, recorder.result.getMemo());
        // Any other code, and an answer that can't be parsed, both map to status "6004" with the
        // unknown message.
        for (String answer : new String[] {"{\"code\":\"1001\"}", "not json"}) {
            recorder.method = null;
            bridge.payCallBack(answer);
            await();
            assertEquals("6004", recorder.result.getResultStatus());
            assertEquals(PayHelper.unknownMessage, recorder.result.getMemo());
        }

        bridge.closePay();
        // closePay's effect only shows once the main looper has run, after which the popup is gone
        // and alpha is back to 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void wechatNeedsAllFields() throws Exception {
        PayLauncher.startWechat(activity, "{\"appid\":\"wx1\"}", recorder);
        broadcast(PayConfig.wechatResultAction);
        // With fields missing, startWechat gives no callback, so even a result broadcast leaves
        // the Recorder empty.
        assertNull(recorder.method);
    }

    @Test
    public void settings() {
        PayLauncher.setDebugMode(0);
        assertEquals(PayEndpoints.prodUrl, PayClient.environment);
        // The pay URL keeps the base up to payment/ and ends in cashier/pay, the path held by
        // ApiPaths.payPath.
        assertEquals("https://pay.wallet-provider.example/payment/cashier/pay", PayClient.getPayUrl());
        // In production mode the same client instance is returned on each call.
        assertSame(PayClient.getClient(), PayClient.getClient());
        PayLauncher.setDebugMode(1);
        assertEquals(PayEndpoints.devUrl, PayClient.environment);
        // In dev and uat modes each call returns a new client.
        assertNotSame(PayClient.getClient(), PayClient.getClient());
        PayLauncher.setDebugMode(2);
        assertEquals(PayEndpoints.uatUrl, PayClient.environment);
        assertNotSame(PayClient.getClient(), PayClient.getClient());

        String production = PayConfig.getMpayPackageName();
        PayLauncher.setSandboxMode(1);
        // Sandbox mode 1 switches to the sandbox package name, and the cashier package follows the
        // same choice.
        assertNotEquals(production, PayConfig.getMpayPackageName());
        assertEquals(PayConfig.getMpayPackageName(), PayConfig.getCashierPackage());
    }
}
