package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's SDK, which is not here: no payment is made, and every payment comes back
 * unpaid, as cancelled by the user, in Alipay's raw result format.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={cancelled by the user};result={}";
    }
}
