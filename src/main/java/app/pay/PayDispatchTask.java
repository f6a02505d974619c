/*
 * Runs on the main thread after a successful order reply and starts the payment flow that matches
 * data.pay_channel_type, passing data.pay_info unchanged to PayLauncher. Channels other than mpay,
 * alipay and wechat post UnknownChannelTask (code 5001). A missing field, or an exception thrown
 * while starting the payment, posts PayExceptionTask (code 5000).
 */
package app.pay;

import org.json.JSONObject;

public class PayDispatchTask implements Runnable {

    public final OrderCallback orderCallback;
    public final JSONObject object;

    public PayDispatchTask(OrderCallback orderCallback, JSONObject object) {
        this.orderCallback = orderCallback;
        this.object = object;
    }

    @Override
    public void run() {
        try {
            String type = object.getJSONObject("data").getString("pay_channel_type");
            String payInfo = object.getJSONObject("data").getString("pay_info");

            if (type.equals("mpay")) {
                PayLauncher.startPay(orderCallback.activity, payInfo, orderCallback.callback);
            } else if (type.equals("alipay")) {
                PayLauncher.startAlipay(orderCallback.activity, payInfo, orderCallback.callback);
            } else if (type.equals("wechat")) {
                PayLauncher.startWechat(orderCallback.activity, payInfo, orderCallback.callback);
            } else {
                orderCallback.handler.post(new UnknownChannelTask(this));
            }
        } catch (Exception e) {
            orderCallback.handler.post(new PayExceptionTask(this));
        }
    }
}
