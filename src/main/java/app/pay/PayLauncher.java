/*
 * Static entry points that start a payment and report its result to a PayCallback. requestPayOrder
 * posts the order, and OrderCallback routes the reply back into startPay, startAlipay or
 * startWechat. mpay goes by app-to-app intent, by bound service for older installs, or through a
 * popup when the app is missing. Alipay runs on a worker thread, and WeChat sends a PayReq and
 * waits for a broadcast.
 */
package app.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import pay.PayClient;
import pay.PayHelper;
import pay.PayLogger;

import common.PayConfig;
import model.PayResult;

import ui.PayPopup;

import listener.PayCallback;

import service.PayServiceConnection;
import service.WechatPayReceiver;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class PayLauncher {

    /**
     * Shared action filter for the broadcast that carries an mpay result back. payMpay registers
     * each PayResultReceiver with it.
     */
    public static IntentFilter payResultFilter = new IntentFilter("com.macaupass.rechargeEasy.pay.result");

    /**
     * One-shot receiver: on its first broadcast it posts the result to the main thread and
     * unregisters itself from the activity.
     */
    public static class PayResultReceiver extends BroadcastReceiver {

        public PayCallback callback;
        public Activity activity;

        public PayResultReceiver(PayCallback callback, Activity activity) {
            this.callback = callback;
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            Handler uiHandler = new Handler(activity.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the expected action produces a callback. Extras missing from the intent
                    // leave code or result null rather than failing.
                    if (intent.getAction().equalsIgnoreCase("com.macaupass.rechargeEasy.pay.result")){
                        PayResult  result = new PayResult();
                        try {
                            result.setCode(intent.getStringExtra("code"));
                            result.setResult(intent.getStringExtra("result"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onMpayResult(result);
                    }
                }
            });
            // Unregistering right after the post means a second broadcast for this payment is
            // never seen. The receiver must have been registered on this same activity.
            activity.unregisterReceiver(this);
        }
    }

    public static void setDebugMode(int type) {
        PayClient.switchEnvironment(type);
    }

    public static void setSandboxMode(int type) {
        PayConfig.setSandboxMode(type);
    }

    /**
     * 开始调起支付
     */
    public static void startPay(Activity activity, String payInfo, PayCallback callback) {
        payByApp(activity, payInfo, callback);
    }

    /**
     * 开始调起支付宝支付
     */
    public static void startAlipay(Activity activity, String payInfo, PayCallback callback) {
        payAlipay(activity, payInfo, callback);
    }

    /**
     * 开始调起微信支付
     */
    public static void startWechat(Activity activity, String payInfo, PayCallback callback) {
        payWechat(activity, payInfo, callback);
    }

    public static void payAlipay(final Activity activity, final String payInfo, final PayCallback callback) {
        PayLogger.log(payInfo);
        // Handler(Callback) binds to the calling thread's Looper, so payAlipay must be called from
        // a thread that has one, such as the main thread.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                PayLogger.log("alipay====" + msg.obj.toString());
                // The raw string returned by PayTask goes to PayResult's String constructor. Its
                // status message then replaces the result text before the callback runs on the
                // main thread.
                final PayResult result = new PayResult((String) msg.obj);
                result.setResult(result.getStatusMessage());
                Handler uiHandler = new Handler(activity.getMainLooper());
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlipayResult(result);
                    }
                });
                return false;
            }
        });

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // PayTask.pay is a blocking call, which is why it runs on a new thread rather than
                // the caller's.
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(payRunnable);
        thread.start();
    }

    /**
     * Binds the mpay payment service and waits for its reply on a Handler. When the app is missing
     * or binding fails, the popup is shown instead. Being static synchronized, it shares the class
     * lock with payWechat.
     */
    public static synchronized void payByService(final Activity activity, String payInfo, final PayCallback callback) {
        boolean isInstalled = PayHelper.isPackageInstalled(activity, PayConfig.getMpayPackageName());
        if (isInstalled) {
            final PayServiceConnection connection = new PayServiceConnection(activity, payInfo);
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The connection is unbound before parsing, so it is released whether or not
                    // the reply is valid JSON.
                    activity.unbindService(connection);
                    PayLogger.log("jsonData====" + msg.obj.toString());
                    PayResult payResult = null;
                    try {
                        Gson gson = new Gson();
                        payResult = gson.fromJson(msg.obj.toString(), PayResult.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A reply Gson cannot parse, or one that yields null, is reported as code 5000
                    // with no message.
                    if (payResult == null) {
                        payResult = new PayResult();
                        payResult.setCode("5000");
                    }
                    callback.onMpayResult(payResult);
                    return false;
                }
            });

            connection.setHandler(handler);
            boolean bindService = PayHelper.bindPayService(activity, connection);
            if (!bindService) {
                activity.unbindService(connection);
                showPopup(activity, payInfo, callback);
            }
        } else {
            showPopup(activity, payInfo, callback);
        }
    }

    public static void payByApp(Activity activity, String payInfo, PayCallback callback) {
        if (PayHelper.isPackageInstalled(activity, PayConfig.getMpayPackageName())) {
            //判断如果MPay版本比较低,走绑定服务
            int version = PayHelper.getVersionCode(activity, PayConfig.getMpayPackageName());
            // Installed versions below 86 use the bound service, and 86 or higher use the
            // app-to-app intent. For example, version 85 goes to payByService.
            if(version<86){
                payByService(activity, payInfo, callback);
            }else{
                //走APP间的调用
                payMpay(activity, payInfo, callback);
            }
        } else {
            try {
                // Without the app installed, the payment continues in an in-app popup. Exceptions
                // from showing it are only printed, so the callback is not called.
                showPopup(activity, payInfo, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void requestPayOrder(Activity activity, String authInfo, PayCallback callback){
        PayClient.postJson(authInfo, new OrderCallback(activity, callback));
    }

    public static void payMpay(Activity activity, String payInfo, PayCallback callback){
        Uri uri = Uri.parse("mpay://mpayclient/?startPay");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        intent.putExtra("payInfo", payInfo);
        intent.putExtra("isSDK", true);
        // A negative request code means nothing is returned to onActivityResult. The outcome
        // arrives only through the broadcast registered next.
        activity.startActivityForResult(intent,-1);
        PayResultReceiver receiver = new PayResultReceiver(callback, activity);
        // Context.RECEIVER_EXPORTED exists only from API 33 and lets the broadcast come from
        // another app. Older versions use the two-argument overload, which takes no such flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PayLogger.log("BroadcastReceiver--VERSION--MPayPay-->33+");
            activity.registerReceiver(receiver,payResultFilter, Context.RECEIVER_EXPORTED);
        }else{
            PayLogger.log("BroadcastReceiver--VERSION--MPayPay-->33-");
            activity.registerReceiver(receiver,payResultFilter);
        }
    }

    public static void showPopup(Activity activity, String payInfo, PayCallback callback) {
        final PayPopup popup = new PayPopup(activity, payInfo, callback);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Restores full window opacity (alpha 1) when the popup is dismissed.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 恢复窗口透明度
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1f;
                activity.getWindow().setAttributes(attributes);
            }
        });
    }

    public synchronized static void payWechat(Activity activity, String payInfo, PayCallback callback) {
        try {
            JSONObject object = new JSONObject(payInfo);
            // The app id is stored in shared static PayConfig state before the API object is
            // created from it, so each later call overwrites it.
            PayConfig.wechatAppId = object.getString("appid");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConfig.wechatAppId);
            PayReq wechatPayReq = new PayReq();
            wechatPayReq.appId = object.getString("appid");
            wechatPayReq.partnerId = object.getString("partnerid");
            wechatPayReq.prepayId = object.getString("prepayid");
            wechatPayReq.nonceStr = object.getString("noncestr");
            wechatPayReq.timeStamp = object.getString("timestamp");
            // packageValue is fixed at "Sign=WXPay". Every other request field comes from the
            // payInfo keys appid, partnerid, prepayid, noncestr, timestamp and sign, and any
            // missing key throws into the 5000 branch.
            wechatPayReq.packageValue = "Sign=WXPay";
            wechatPayReq.sign = object.getString("sign");
            wechatPayReq.extData = PayConfig.wechatExtData;
            api.sendReq(wechatPayReq);
            PayLogger.log("action===" + PayConfig.wechatResultAction);
            // The result comes back as a broadcast on PayConfig.wechatResultAction, handled by
            // WechatPayReceiver. That receiver is registered after sendReq, with the same API 33
            // split as payMpay.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PayLogger.log("BroadcastReceiver--VERSION--weChatPay-->33+");
                activity.registerReceiver(new WechatPayReceiver(activity, callback), new IntentFilter(PayConfig.wechatResultAction), Context.RECEIVER_EXPORTED);
            }else{
                PayLogger.log("BroadcastReceiver--VERSION--weChatPay-->33-");
                activity.registerReceiver(new WechatPayReceiver(activity, callback), new IntentFilter(PayConfig.wechatResultAction));
            }
        } catch (Exception e) {
            e.printStackTrace();
            PayResult result = new PayResult();
            result.setCode("5000");
            result.setResult("支付異常");
            // Errors here are reported through onOrderError on the calling thread, with no handler
            // post.
            callback.onOrderError(result);
        }
    }

}
