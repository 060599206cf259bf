// Stand-in for the Alipay face-verify ICallback: receives the result map (resultStatus).
package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

public interface ICallback {
    void onResponse(Map<String, String> response);
}
