// Stand-in for the WeChat open SDK (WeChat pay is a billing service): there is no WeChat behind
// it, nothing is charged, and every payment answers unpaid (errCode -2, the user left the
// payment) at once. Only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    /**
     * The errCode every payment answers: BaseResp.ErrCode.ERR_OK (0) would be paid.
     */
    private static int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public void sendReq(PayReq req, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = errCode;
                handler.onResp(resp);
            }
        };
    }
}
