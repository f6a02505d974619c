/*
 * Builds a PayResult from the broadcast's "code" and "result" extras, then hands it to
 * onWechatResult on the activity's main thread. The receiver unregisters itself on the first
 * broadcast, so each registration delivers at most one result.
 */
package service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import listener.PayCallback;
import model.PayResult;

/**
 * Gets WeChat's payment result, broadcast as PayConfig.wechatResultAction
 */
public class WechatPayReceiver extends BroadcastReceiver {
    private final Activity activity;
    private final PayCallback callback;

    public WechatPayReceiver(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only code and result are set; resultStatus and memo stay null.
        final PayResult result = new PayResult();
        result.setCode(intent.getStringExtra("code"));
        result.setResult(intent.getStringExtra("result"));
        // Posting to the main looper makes the callback run on the UI thread.
        new Handler(activity.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onWechatResult(result);
            }
        });
        // Unregistering here means a second broadcast reaches no callback unless a new receiver is
        // registered.
        activity.unregisterReceiver(this);
    }
}
