/*
 * Handles the HTTP reply to an order request sent through OkHttp and moves every outcome onto the
 * activity's main thread. A successful order is handed to PayDispatchTask, which picks the payment
 * channel. Every failure fills the one shared PayResult with a code and message and reports it
 * through onOrderError.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

import model.PayResult;

import pay.PayLogger;

import listener.PayCallback;

public final class OrderCallback implements Callback {

    public final Activity activity;
    public final PayCallback callback;

    public Handler handler;
    /**
     * One PayResult per request. Every error path here, and in the tasks that hold this callback,
     * reuses and overwrites it.
     */
    public final PayResult result;

    public OrderCallback(Activity activity, PayCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // OkHttp runs these callbacks on a background thread. Posting through this main-looper
        // handler keeps all PayCallback calls on the UI thread.
        handler = new Handler(activity.getMainLooper());
        result = new PayResult();
    }
    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                result.setCode("6002");
                result.setResult("網絡異常，請檢查網絡");
                callback.onOrderError(result);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.code() == 200) {
                String data = response.body().string();
                PayLogger.log("返回的内容----" + data);
                JSONObject object = new JSONObject(data);
                // Expects a body like
                // {"is_success":"T","data":{"result_code":...,"result_msg":...}}. A missing key or
                // a non-JSON body throws and ends in the 5000 branch below.
                String resultCode = object.getJSONObject("data").getString("result_code");
                String resultMsg = object.getJSONObject("data").getString("result_msg");
                String isSuccess = object.getString("is_success");
                // Success needs both result_code "0000" and is_success "T". For example, "0000"
                // with "F" is reported as an error carrying the server's own code and message.
                if (resultCode.equals("0000") && isSuccess.equals("T")) {
                    /**
                     * 根据返回的支付类型,跳转对应的支付识别方法
                     */
                    handler.post(new PayDispatchTask(this, object));
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.setCode(resultCode);
                            result.setResult(resultMsg);
                            callback.onOrderError(result);
                        }
                    });
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        result.setCode("6002");
                        result.setResult("網絡異常，請檢查網絡");
                        callback.onOrderError(result);
                    }
                });
            }

        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    result.setCode("5000");
                    result.setResult("支付異常");
                    callback.onOrderError(result);
                }
            });
        }
    }
}
