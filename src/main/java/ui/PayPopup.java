/*
 * Shows the web cashier in a full-screen WebView popup with JavaScript on and a PayBridge
 * registered under bridgeName. The page's calls through that bridge deliver results to the
 * PayResultCallback. Showing the popup also dims the activity's window to half opacity.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import callback.PayResultCallback;
import pay.PayBridge;
import pay.PayClient;

/**
 * Web cashier shown over the app, for when the wallet app is missing
 */
public class PayPopup extends PopupWindow {
    /**
     * The name JavaScript in the page uses to reach the PayBridge; PayLauncherTest looks the
     * bridge up by this same name.
     */
    public static final String bridgeName = "PayBridge";

    private final Activity activity;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PayPopup(Activity activity, String payInfo, PayResultCallback callback) {
        // The last argument, true, makes the popup focusable so it takes input ahead of the
        // activity.
        super(new WebView(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        WebView webView = (WebView) getContentView();
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge gets the WebView, the activity, this popup and the callback, so page calls
        // can report a result and close the popup.
        webView.addJavascriptInterface(new PayBridge(webView, activity, this, callback), bridgeName);
        // payInfo is URI-encoded into the query string; "a b" becomes "?payInfo=a%20b".
        webView.loadUrl(PayClient.getPayUrl() + "?payInfo=" + Uri.encode(payInfo));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // 背景变暗
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Alpha 0.5 applies to the activity's whole window, not to the popup.
        attributes.alpha = 0.5f;
        activity.getWindow().setAttributes(attributes);
    }
}
