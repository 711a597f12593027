// Stand-in for the WeChat open SDK's API handle (WeChat pay is a billing service; see
// WXAPIFactory). Only the members this app uses.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    /**
     * Hands the order to WeChat; the answer comes to the handler. (The real SDK delivers it to
     * the app's wxapi.WXPayEntryActivity instead, which this app does not have.)
     */
    void sendReq(PayReq req, IWXAPIEventHandler handler);
}
