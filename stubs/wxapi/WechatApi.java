package wxapi;

import wxmodel.WechatPayRequest;

/**
 * Stand-in for WeChat's app API, which is not here: it behaves as with WeChat absent.
 */
public class WechatApi {

    /**
     * @return false: no WeChat app takes the request, so nothing is sent
     */
    public boolean sendRequest(WechatPayRequest request) {
        return false;
    }
}
