// Stand-in for the WeChat open SDK's pay request (WeChat pay is a billing service; see
// WXAPIFactory). Only the members this app uses.
package com.tencent.mm.opensdk.modelpay;

/**
 * A prepay order from the server, handed to WeChat to pay.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
