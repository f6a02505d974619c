package callback;

import model.PayResult;

/**
 * Gets the web cashier's result
 */
public interface PayResultCallback {

    void onPayResult(PayResult result);
}
