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

    public WebView payResponse;
    public PayPopup resultListener;
    public DialogListener dialogListener;
    public PayResultCallback webView;
    public PayResult dialog;

    public PayBridge(WebView webView, Context context, PayPopup resultListener, PayResultCallback payCallback) {
        this.resultListener = resultListener;
        this.webView = payCallback;
        this.payResponse = webView;
    }

    @JavascriptInterface
    public void closePay() {
        payResponse.post(new Runnable() {
            public void run() {
                if (resultListener != null) {
                    resultListener.dismiss();
                }
            }
        });

    }

    @JavascriptInterface
    public void payCallBack(final String response) {
        PayLogger.log(response);

        payResponse.post(new Runnable() {
            public void run() {
                PayResponse result = PayResponse.parse(response);

                if (dialog == null) {
                    dialog = new PayResult();
                }

                if (result != null) {
                    switch (result.getCode()) {
                        case "0000": {
                            dialog.setResultStatus("9000");
                            dialog.setMemo(PayHelper.successMessage);
                            break;
                        }
                        default:
                            dialog.setResultStatus("6004");
                            dialog.setMemo(PayHelper.unknownMessage);
                            break;
                    }
                } else {
                    dialog.setResultStatus("6004");
                    dialog.setMemo(PayHelper.unknownMessage);
                }

                webView.onPayResult(dialog);
            }
        });
    }
}
