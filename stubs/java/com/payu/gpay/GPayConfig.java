// Stand-in for PayU's GPayConfig (no package serves it): the merchant key and transaction id GPayUtils' events carry; valid when both are set.
package com.payu.gpay;

import android.text.TextUtils;

public class GPayConfig {
    public String key;
    public String txnId;

    public boolean isValid() {
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(txnId);
    }
}
