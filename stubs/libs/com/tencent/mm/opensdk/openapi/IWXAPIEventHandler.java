// Stand-in for the WeChat open SDK's answer callback (WeChat pay is a billing service; see
// WXAPIFactory). Only the members this app uses.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
