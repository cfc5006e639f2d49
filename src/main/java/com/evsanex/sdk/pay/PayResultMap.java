/*
 * Exposes a PayResult's resultStatus and memo as map entries under those same key names, keeping
 * the source object in payResult.
 */
package com.evsanex.sdk.pay;

import java.util.HashMap;

public class PayResultMap extends HashMap<String, String> {

    public final PayResult payResult;

    public PayResultMap(PayResult payResult) {
        this.payResult = payResult;
        put("resultStatus",PayResult.getResultStatus(this.payResult));
        put("memo",PayResult.getMemo(this.payResult));
    }
}
