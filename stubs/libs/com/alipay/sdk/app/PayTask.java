// Stand-in for the Alipay pay SDK, a billing service: it charges nothing and always answers
// unpaid ("6001", the user left the payment). Only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string signed by the server. Blocks until the payment ends, so call it off the
 * main thread.
 */
public class PayTask {

    /**
     * The resultStatus every payment answers: "9000" would be paid, anything else unpaid.
     */
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * @return "resultStatus", "result" and "memo", as the SDK answers
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
