// Stand-in for the Alipay face-verify ServiceFactory: checks no face; answers resultStatus "9000" (verified) on the main thread so the flow goes on.
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.Collections;

public class ServiceFactory {
    public static ServiceFactory build() { return new ServiceFactory(); }

    public void startService(Activity activity, JSONObject params, ICallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(Collections.singletonMap("resultStatus", "9000")));
    }
}
