/*
 * Password reset screen: the user enters a name, ID number, new password twice and phone, asks for
 * a verification code, then submits. The code button checks those fields locally and calls
 * httpRequestYzm. That method posts the ID number and phone through getCommonYb and, on recode
 * "000000", starts a countdown on the button. The submit button runs its own checks and calls
 * checkParamAndCommit, which calls getZdyRequest on a worker thread, stores the reply in
 * zdyRequest and posts message 0. The handler then reads zdyRequest on the main thread and shows a
 * result dialog.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class FindpwActivity extends BaseActivity {

    /**
     * Assigned in findView; the listeners set in initParams use these fields, so findView must
     * have run before initParams.
     */
    private EditText xingming, zjhm, mm, qrmm, sjhm, textYzm;
    private Button btnTj, buttonGetyzm;
    private ProgressHUD mProgressHUD;
    /**
     * Written by the worker thread in checkParamAndCommit and read by the handler after message 0;
     * it is the only way the submit reply reaches the UI.
     */
    private JSONObject zdyRequest;
    /**
     * A new instance is made for each successful code request, bound to buttonGetyzm.
     */
    private TimeCount timer;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("忘记密码");

        // The checks run in order, and the first one that fails shows its toast and stops. Only
        // this button checks the ID number format with IDUtils.
        buttonGetyzm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(xingming.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(zjhm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                } else if (!IDUtils.isIDNumber(zjhm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "证件号格式不正确，请重新输入", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入新登录密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(qrmm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入确认新登录密码", Toast.LENGTH_SHORT).show();
                } else if (!mm.getText().toString().trim().equals(qrmm.getText().toString().trim())) {
                    ToastUtils.show(FindpwActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT);
                } else if ("".equals(sjhm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    String ybURL = "https://gateway.example/miapp/YOUR_APP_ID.A8085./gateway?state=app";
                    httpRequestYzm(ybURL);
                }
            }
        });
        // This button repeats the code button's checks, except the ID format check, and also
        // requires the code field.
        btnTj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(xingming.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if ("".equals(zjhm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入证件号码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入新登录密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(qrmm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入确认新登录密码", Toast.LENGTH_SHORT).show();
                } else if (!mm.getText().toString().trim().equals(qrmm.getText().toString().trim())) {
                    ToastUtils.show(FindpwActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT);
                } else if ("".equals(sjhm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(textYzm.getText().toString().trim())) {
                    Toast.makeText(FindpwActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    checkParamAndCommit();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0, posted by checkParamAndCommit, is handled here.
            if (msg.what == 0) {
                try {
                    String msg1 = "";
                    // The outcome depends on the reply. If it is null, an empty-data dialog is
                    // shown. If it has no recode, a network failure dialog is shown. A recode of
                    // "000000" shows the success dialog. Any other recode shows the server's msg,
                    // which stays "" when the reply has no msg.
                    if (zdyRequest != null) {
                        // Both the null branch and this branch close the submit HUD before any
                        // dialog is shown.
                        mProgressHUD.dismiss();
                        if (zdyRequest.has("recode")) {
                            String recode = zdyRequest.getString("recode");
                            if (zdyRequest.has("msg")) {
                                msg1 = zdyRequest.getString("msg");
                            }
                            if (recode.equals("000000")) {
                                showMsgDialogtishi(FindpwActivity.this, "密码找回成功!", true);
                            } else {
                                showMsgDialogtishi(FindpwActivity.this, msg1, false);
                            }
                        } else {
                            showMsgDialogtishi(FindpwActivity.this, "网络请求失败！", false);
                        }
                    } else {
                        mProgressHUD.dismiss();
                        showMsgDialogtishi(FindpwActivity.this, "返回数据为空！", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void findView() {
        xingming = (EditText) findViewById(R.id.xingming);
        zjhm = (EditText) findViewById(R.id.zjhm);
        mm = (EditText) findViewById(R.id.mm);
        qrmm = (EditText) findViewById(R.id.qrmm);
        sjhm = (EditText) findViewById(R.id.sjhm);
        buttonGetyzm = (Button) findViewById(R.id.button_getyzm);
        textYzm = (EditText) findViewById(R.id.text_yzm);
        btnTj = (Button) findViewById(R.id.btn_tj);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_findpw;
    }

    private void httpRequestYzm(String yinyongURL) {
        ConnectionChecker checker = new ConnectionChecker(this);
        // If the check fails, the method returns before a HUD is shown or a request is sent.
        if (!checker.Check()) {
            return;
        }
        // This HUD is a local final, so the callbacks can close it; it is separate from
        // mProgressHUD, which belongs to submit.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("zjhm", zjhm.getText().toString().trim());
            object.put("phone", sjhm.getText().toString().trim());
            object.put("flag", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request body is the JSON object as a string; if a put failed, the fields added
        // before it are still sent.
        api.getCommonYb(object.toString(), yinyongURL, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "response = " + result);
                mprogressHUD.dismiss();
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    if (jsonobject.has("recode")) {
                        String recode = jsonobject.getString("recode");
                        String msg = null;
                        if (jsonobject.has("msg")) {
                            msg = jsonobject.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(FindpwActivity.this, "验证码获取成功！", Toast.LENGTH_LONG).show();
                            // 300000 ms with a 1000 ms tick gives 300 one-second ticks, five
                            // minutes in all.
                            timer = new TimeCount(FindpwActivity.this, 300000L, 1000L, buttonGetyzm);
                            timer.start();
                        } else {
                            // Shows the server's msg for 5000; msg stays null when the reply has
                            // no msg key.
                            Utils.showMyToast(FindpwActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(FindpwActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(FindpwActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every branch closes the HUD; only connection and timeout errors also show a
                // toast.
                if (ex.toString().contains("ConnectException") == true) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException") == true) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    mprogressHUD.dismiss();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void checkParamAndCommit() {
        // Closed later by the handler, not here, because the request finishes on another thread.
        mProgressHUD = ProgressHUD.show(FindpwActivity.this, "提交中...", false, false, null);
        // getZdyRequest returns its reply directly, so it runs off the main thread and the handler
        // brings the result back.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject object = new JSONObject();
                try {
                    object.put("dxyzm", textYzm.getText().toString().trim());
                    object.put("qrxmm", qrmm.getText().toString().trim());
                    object.put("sjhm", sjhm.getText().toString().trim());
                    object.put("xm", xingming.getText().toString().trim());
                    object.put("xmm", mm.getText().toString().trim());
                    object.put("zjhm", zjhm.getText().toString().trim());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // All fields travel as one JSON string under the single key ybmapMessage.
                params.put("ybmapMessage", object.toString());
                // Only the keys are logged; the message carries the new password
                android.util.Log.i("TAG", "params===" + params.keySet());
                zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/YOUR_APP_ID.A8805./gateway?state=app");
                android.util.Log.i("TAG", "zdyRequest==" + zdyRequest);
                // Message 0 is posted whether the reply is null or not; the handler tells the two
                // cases apart.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
