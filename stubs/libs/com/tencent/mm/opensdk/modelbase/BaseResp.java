// Stand-in for the WeChat open SDK's answer type (WeChat pay is a billing service; see
// WXAPIFactory). Only the members this app uses.
package com.tencent.mm.opensdk.modelbase;

/**
 * WeChat's answer to a request; errCode ERR_OK means done (for a payment: paid).
 */
public class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
