/*
 * Runs one verification request as soon as the activity is created, and closes the activity when
 * it succeeds. onCreate builds the NetApi and calls httpRequest, which shows a progress HUD and
 * sends the cert number and biz number held by the BaseApp singleton through getCommonSl. A reply
 * whose recode is "000000" posts message 2 to the handler. The handler reads the BaseApp flag to
 * pick which of three BaseApp markers to set to "1", then finishes. Other replies, errors or an
 * unmatched flag leave the activity open.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetApi;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class CertResultActivity extends Activity {
    /**
     * Assigned in onCreate before httpRequest runs, because httpRequest uses it at once.
     */
    public NetApi api;
    private ProgressHUD mprogressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TAG", "------CertResultActivity-------");
        api = new NetApi();
        // The request starts straight from onCreate with no user action, so api must already be
        // set.
        httpRequest();

    }

    private void httpRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("bizno", BaseApp.getInstance().getBizNo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String yinyongURL = "https://gateway.example/miapp/YOUR_APP_ID.A1011./gateway?state=app";
        System.out.println("-----------------ybmsg-------------->" + object.toString() + "\naction------>" + yinyongURL);
        // Kept in a field so that dialogdismiss can close it from any of the callbacks below.
        mprogressHUD = ProgressHUD.show(this, "校验中...", true, false, null);
        api.getCommonSl(BaseApp.getInstance().getCertinum(),
                BaseApp.getInstance().getBizNo(),
                yinyongURL,
                new NetCommonCallBack<String>() {

                    @Override
                    public void onFinished() {

                        // The HUD may already be closed by onSuccess or onError; dialogdismiss
                        // checks isShowing, so this second call does nothing then.
                        dialogdismiss();
                        super.onFinished();
                    }

                    @Override
                    public void onSuccess(String result) {
                        dialogdismiss();
                        try {
                            JSONObject json = new JSONObject(result);
                            // When the reply has no recode, nothing is shown and the activity
                            // stays open.
                            if (json.has("recode")) {
                                if ("000000".equals(json.getString("recode")) == true) {
                                    // Success is passed to the handler as message 2 instead of
                                    // being acted on inside the callback.
                                    handler.sendEmptyMessage(2);
                                } else {
                                    Toast.makeText(CertResultActivity.this,
                                            "网络请求失败！", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CertResultActivity.this,
                                    "网络请求失败！", Toast.LENGTH_LONG).show();
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // The error kind is found by matching text in the exception's toString;
                        // other errors close the HUD but show no toast.
                        if (ex.toString().contains("ConnectException") == true) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                                    .show();
                        } else if (ex.toString().contains(
                                "SocketTimeoutException") == true) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                                    .show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                }
        );
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // equals is called on the returned flag, so the flag must be non-null here; a
                // value other than the three listed leaves the activity open.
                if (BaseApp.getInstance().getSldlFlag().equals("sldl")) {
                    BaseApp.getInstance().setSldl("1");
                    finish();
                } else if (BaseApp.getInstance().getSldlFlag().equals("slyz")) {
                    BaseApp.getInstance().setSlyz("1");
                    finish();
                } else if (BaseApp.getInstance().getSldlFlag().equals("sljy")) {
                    BaseApp.getInstance().setSljy("1");
                    finish();
                }
            }
        }
    };

    /**
     * Closes the HUD only when it exists and is showing, so repeated calls from several callbacks
     * are harmless.
     */
    public void dialogdismiss() {
        if (mprogressHUD != null && mprogressHUD.isShowing()) {
            mprogressHUD.dismiss();
        }
    }
}
