/*
 * Second step of personal account certification: the screen says a code was sent to the masked
 * phone number, takes the code the user types, and submits it with the name, phone, bank card and
 * the account number from BaseApp. initParams picks busitype from the "rzbz" extra, and findView
 * reads the other extras, wires both buttons and starts a TimeCount countdown bound to the resend
 * button. When a network reply succeeds it is not acted on in place but posted to the handler. The
 * handler either opens PersonAccCertifyActivity or restarts the countdown after a resend.
 * onDestroy cancels whichever timer the field holds at that moment.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @ClassName YzingActivity
 * @Description 验证
 */

public class YzingActivity extends BaseActivity {
    private static final String TAG = "YzingActivity";

    //验证码剩余有效时间，单位毫秒
    private int timeouti = 1000 * 120;
    //认证成功
    public static final int LOGIN_OK = 1;

    private TextView sms_mobile;//获取短信验证的手机号
    private EditText et_checkid;//验证码
    private Button resend;//重新获取
    private Button tocheck;//立即验证
    private String fullName;//姓名
    private String idcardNumber;//证件
    private String mobileNumber;//手机号
    private String bankaccnum;//银行账号
    private String bankcode;//银行编码
    private TimeCount timer;
    private String rzbz;//为"0"时接口标志为1，否则为3
    private String busitype = "1";//接口区分标志
    private String checkid;//验证码

    @Override
    protected int getLayout() {
        return R.layout.activity_yzing;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.grzhrz);

        rzbz = getIntent().getStringExtra("rzbz");
        // Any value other than "0" gives busitype "3", and so does a missing extra, because equals
        // on the literal is false for null.
        if ("0".equals(rzbz)) {
            busitype = "1";
        } else {
            busitype = "3";
        }
    }

    @Override
    protected void findView() {
        Intent getintent = getIntent();
        fullName = getintent.getStringExtra("fullName");
        idcardNumber = getintent.getStringExtra("idcardNumber");
        mobileNumber = getintent.getStringExtra("mobileNum");
        bankaccnum = getintent.getStringExtra("bankaccnum");
        bankcode = getintent.getStringExtra("bankcode");
        sms_mobile = (TextView) findViewById(R.id.sms_mbile);
        et_checkid = (EditText) findViewById(R.id.et_checknum);
        resend = (Button) findViewById(R.id.resend);
        tocheck = (Button) findViewById(R.id.tocheck);
        // The countdown starts as soon as the views are bound, matching the label that says a code
        // has already been sent.
        timer = new TimeCount(this, timeouti, 1000, resend);
        timer.start();
        resend.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                // The button is disabled before the request so repeated taps cannot send several
                // requests; httpRequestSms re-enables it only on its failure paths, and on success
                // a fresh TimeCount takes over the button.
                resend.setEnabled(false);
                httpRequestSms();
            }
        });
        tocheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input after trimming asks for the code, and untrimmed input shorter than 4
                // characters is rejected (for example "12"). Anything else is stored untrimmed in
                // checkid before httpRequest reads it.
                if (et_checkid.getText().toString().trim().equals("")) {
                    Toast.makeText(YzingActivity.this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
                } else if (et_checkid.getText().toString().length() < 4) {
                    Toast.makeText(YzingActivity.this, "短信验证码不正确！", Toast.LENGTH_SHORT).show();
                } else {
                    checkid = et_checkid.getText().toString();
                    httpRequest();
                }
            }
        });
        // Masks the middle of the number: with 3 and 4 kept, "12345678901" becomes "123****8901".
        sms_mobile.setText("已成功向您" + hidePartString(mobileNumber, 3, 4) + "的手机号码发送验证信息");
    }

    private void httpRequest() {
        // With no connection the method returns before showing the progress HUD or sending
        // anything.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        // The HUD is kept in the inherited mprogressHUD; onSuccess, onError and onFinished all
        // call dialogdismiss, so it is closed whichever callback path runs.
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject jsoninfo = new JSONObject();
        try {
            jsoninfo.put("busitype", busitype);
            jsoninfo.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            jsoninfo.put("grxm", fullName);
            jsoninfo.put("qdbz", "10");
            jsoninfo.put("sjh", mobileNumber);
            jsoninfo.put("yhkh", bankaccnum);
            jsoninfo.put("yzm", checkid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsoninfo.toString(), "https://gateway.example/miapp/App00047100.A0306./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.has("recode")) {
                        String recode = jsonobj.getString("recode");
                        String msg = null;
                        if (jsonobj.has("msg")) {
                            msg = jsonobj.getString("msg");
                        }
                        // "000000" hands off to the handler. "299998" and "100002" show the server
                        // message and open the login screen for result with request code 1 and a
                        // slide-up animation. Any other code shows msg for 5000 ms, and msg stays
                        // null when the reply has no "msg" key.
                        if (recode.equals("000000")) {
                            handler.sendEmptyMessage(LOGIN_OK);
                        } else if (recode.equals("299998") || recode.equals("100002")) {
                            Toast.makeText(YzingActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(YzingActivity.this, LoginHhhtActivity.class);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.bottom_to_top, 0);
                        } else {
                            Utils.showMyToast(YzingActivity.this, msg, 5000);
                        }
                    } else {
                        // A reply without "recode" and a reply that fails to parse both end in a
                        // "request failed" toast; the two texts differ only by the trailing
                        // exclamation mark.
                        Toast.makeText(YzingActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(YzingActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error is classified by searching its string form, so only connection
                // failures and socket timeouts get a toast here. The toasts use the x.app()
                // context rather than the activity.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    // 重新获取：再次校验银行卡并发送验证码，成功后重新倒计时
    private void httpRequestSms() {
        // Unlike httpRequest, this call checks no connectivity and shows no HUD, and it sends the
        // identity and bank data under different key names.
        JSONObject jsoninfo = new JSONObject();
        try {
            jsoninfo.put("accnum", BaseApp.getInstance().getSurplusAccount());
            jsoninfo.put("certinum", idcardNumber);
            jsoninfo.put("CI_accname", fullName);
            jsoninfo.put("CI_accnum", bankaccnum);
            jsoninfo.put("bankcode", bankcode);
            jsoninfo.put("phone", mobileNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsoninfo.toString(), "https://yunwxapp.example/miapp/App00047100.A0304./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    // Success is "1" in "CO_stat". Otherwise the message shown is "CO_result",
                    // falling back to "msg", and to an empty string when both keys are absent.
                    if ("1".equals(jsonobj.optString("CO_stat"))) {
                        handler.sendEmptyMessage(3);
                    } else {
                        resend.setEnabled(true);
                        Utils.showMyToast(YzingActivity.this, jsonobj.optString("CO_result", jsonobj.optString("msg")), 5000);
                    }
                } catch (JSONException e) {
                    resend.setEnabled(true);
                    Toast.makeText(YzingActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                resend.setEnabled(true);
                super.onError(ex, isOnCallback);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // A Handler built with no arguments binds to the looper of the thread that creates it,
        // here the activity's main thread, so these UI calls run on that thread.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    Toast.makeText(YzingActivity.this, "身份认证成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(YzingActivity.this, PersonAccCertifyActivity.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if PersonAccCertifyActivity is already in the
                    // task, every activity above it, this one included, is finished.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case 3:
                    Toast.makeText(YzingActivity.this, "获取成功，短信已发送", Toast.LENGTH_SHORT).show();
                    // The field now points to the new countdown, so onDestroy cancels this one.
                    timer = new TimeCount(YzingActivity.this, timeouti, 1000, resend);
                    timer.start();
                    break;
            }
        }
    };

    /**
     * Keeps the first i and last j characters and puts one '*' in the middle for each character
     * between them. The string comes back unchanged when it is blank, when a count is negative, or
     * when its length is at most i+j. strData must not be null because trim is called on it.
     * Example: "12345678" with 3 and 4 has length 8, so one star gives "123*5678".
     */
    public static String hidePartString(String strData, int i, int j) {
        if (strData.trim().equals("")) {
            return strData;
        } else if (i < 0 || j < 0) {
            return strData;
        } else if (strData.length() <= i + j) {
            return strData;
        } else {
            String s = "";
            for (int k = 0; k < strData.length() - i - j; k++) {
                s += "*";
            }
            return strData.substring(0, i) + s + strData.substring(strData.length() - j, strData.length());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from ticking on against the resend button of a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
