package wxmodel;

/**
 * Stand-in for WeChat's pay request, with the fields the SDK sets.
 */
public class WechatPayRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
