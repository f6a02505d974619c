/*
 * JavaScript bridge that a WebView calls to close the payment popup and to report a payment
 * outcome. Both methods are called from the JavaScript bridge thread and post their work to the
 * WebView's thread. payCallBack logs the raw response and parses it into a PayResponse. It then
 * writes a status and memo into a PayResult that is kept in a field and reused across calls, and
 * passes that object to the PayResultCallback.
 */
package pay;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import callback.PayResultCallback;
import model.PayResult;
import ui.DialogListener;
import ui.PayPopup;
import unnamed.PayResponse;

public class PayBridge {

    public WebView webView;
    public PayPopup popup;
    public DialogListener dialogListener;
    public PayResultCallback payCallback;
    public PayResult payResult;

    /**
     * context is accepted but not stored. dialogListener and payResult start as null.
     */
    public PayBridge(WebView webView, Context context, PayPopup popup, PayResultCallback payCallback) {
        this.popup = popup;
        this.payCallback = payCallback;
        this.webView = webView;
    }

    @JavascriptInterface
    public void closePay() {
        webView.post(new Runnable() {
            public void run() {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });

    }

    @JavascriptInterface
    public void payCallBack(final String response) {
        PayLogger.log(response);

        webView.post(new Runnable() {
            public void run() {
                PayResponse result = PayResponse.parse(response);

                if (payResult == null) {
                    payResult = new PayResult();
                }

                if (result != null) {
                    switch (result.getCode()) {
                        // Only code 0000 sets status 9000 with the success message. Any other
                        // code, or a response that parses to null, sets status 6004 with the
                        // unknown message.
                        case "0000": {
                            payResult.setResultStatus("9000");
                            payResult.setMemo(PayHelper.successMessage);
                            break;
                        }
                        default:
                            payResult.setResultStatus("6004");
                            payResult.setMemo(PayHelper.unknownMessage);
                            break;
                    }
                } else {
                    payResult.setResultStatus("6004");
                    payResult.setMemo(PayHelper.unknownMessage);
                }

                payCallback.onPayResult(payResult);
            }
        });
    }
}
