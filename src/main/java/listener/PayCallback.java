package listener;

import callback.PayResultCallback;
import model.PayResult;

/**
 * The app's callback for an order and its payment
 */
public interface PayCallback extends PayResultCallback {

    void onOrderError(PayResult result);

    void onMpayResult(PayResult result);

    void onAlipayResult(PayResult result);

    void onWechatResult(PayResult result);
}
