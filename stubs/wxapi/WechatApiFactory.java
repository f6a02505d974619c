package wxapi;

import android.content.Context;

/**
 * Stand-in for WeChat's API factory, which is not here.
 */
public class WechatApiFactory {

    public static WechatApi createApi(Context context, String appId) {
        return new WechatApi();
    }
}
