/*
 * Lets a signed-in user change the login password after confirming the change with a code sent to
 * a phone number. Both buttons run the same validation chain: btn_yzm checks the password fields
 * and the sjh field, then posts to the code endpoint and starts a TimeCount on itself on success,
 * while btn_ok also requires the yzm field and posts the password change. Each request checks
 * connectivity, shows mprogressHUD, builds a JSON body from the fields and BaseApp, and dismisses
 * the HUD in every callback. A successful change clears the session data in BaseApp and broadcasts
 * a logged-out notice before the screen closes.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RepasswordActivity extends BaseActivity {
    public static final String TAG = "RepasswordActivity";
    private EditText old_password;
    private EditText new_password;
    private EditText ok_new_password;
    private EditText sjh;
    private EditText yzm;
    private Button btn_ok;
    private Button btn_yzm;
    /**
     * Countdown created only after a code request succeeds; it stays null until then, which is why
     * onDestroy checks it before cancelling.
     */
    private TimeCount timer;
    @Override
    protected int getLayout() {
        return R.layout.activity_repassword;
    }

    @Override
    protected void initParams() {
        // Shows the back control and hides the forward one; the back field wired below is
        // inherited from BaseActivity, as these methods are.
        showBackwardView(true);
        showForwardView(false);
        setTitle("修改登录密码");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and only the first failure is toasted: old password
                // empty, either new field empty, new password shorter than 6 characters after
                // trimming, then the two new entries must match. For example, a new password
                // "abc12" (5 characters) stops at the length check even if the confirmation
                // matches.
                if (old_password.getText().toString().trim().equals("")) {
                    Toast.makeText(RepasswordActivity.this, "请输入原密码！", Toast.LENGTH_SHORT).show();
                }
                else if (new_password.getText().toString().trim().equals("") ||
                        ok_new_password.getText().toString().trim().equals("")) {
                    Toast.makeText(RepasswordActivity.this, "新密码输入不全！", Toast.LENGTH_SHORT).show();
                }
                else if (new_password.getText().toString().trim().length()<6){
                    Toast.makeText(RepasswordActivity.this, "新密码长度不足6位！", Toast.LENGTH_SHORT).show();
                }
                else if ((new_password.getText().toString().trim().equals("") &&
                        ok_new_password.getText().toString().trim().equals(""))  ||
                        ok_new_password.getText().toString().trim().equals( new_password.getText().toString().trim())) {
                    // Phone and code are checked only after the passwords pass, and the request is
                    // sent only when both are non-empty.
                    if ("".equals(sjh.getText().toString().trim())){
                        Toast.makeText(RepasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                    else if ("".equals(yzm.getText().toString().trim())){
                        Toast.makeText(RepasswordActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        httpRequest();
                    }
                }
                else {
                    Toast.makeText(RepasswordActivity.this, "两次新密码输入不一致！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Leaving through the on-screen back control reports RESULT_CANCELED to the caller, the
        // same result the back key gives in onKeyDown.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RepasswordActivity.this.setResult(RESULT_CANCELED);
                RepasswordActivity.this.finish();
            }
        });

        btn_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the password checks of btn_ok, so a code is requested only for input
                // that could pass them; unlike btn_ok it does not need the yzm field.
                if (old_password.getText().toString().trim().equals("")) {
                    Toast.makeText(RepasswordActivity.this, "请输入原密码！", Toast.LENGTH_SHORT).show();
                }
                else if (new_password.getText().toString().trim().equals("") ||
                        ok_new_password.getText().toString().trim().equals("")) {
                    Toast.makeText(RepasswordActivity.this, "新密码输入不全！", Toast.LENGTH_SHORT).show();
                }
                else if (new_password.getText().toString().trim().length()<6){
                    Toast.makeText(RepasswordActivity.this, "新密码长度不足6位！", Toast.LENGTH_SHORT).show();
                }
                else if ((new_password.getText().toString().trim().equals("") &&
                        ok_new_password.getText().toString().trim().equals(""))  ||
                        ok_new_password.getText().toString().trim().equals( new_password.getText().toString().trim()))  {
                    if ("".equals(sjh.getText().toString().trim())){
                        Toast.makeText(RepasswordActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The code endpoint is passed in as an argument, while the password-change
                        // endpoint is fixed inside httpRequest.
                        httpRequestYzm("https://api.example/miapp/App00047100.A8085./gateway?state=app");
                    }
                }
                else {
                    Toast.makeText(RepasswordActivity.this, "两次新密码输入不一致！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void findView() {
        // The listeners set in initParams dereference these fields, so they have to be bound
        // before those listeners can fire.
        old_password=(EditText)findViewById(R.id.old_password) ;
        new_password=(EditText)findViewById(R.id.new_password) ;
        ok_new_password=(EditText)findViewById(R.id.ok_new_password) ;
        sjh=(EditText)findViewById(R.id.sjh);
        yzm=(EditText)findViewById(R.id.yzm);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_yzm=(Button)findViewById(R.id.btn_yzm);
    }
    //修改登录密码
    private void httpRequest() {
        // Returns before showing the HUD when ConnectionChecker.Check() is false, so no callback
        // is left needing to dismiss it.
        if (!new ConnectionChecker(RepasswordActivity.this).Check())
            return;
        mprogressHUD = ProgressHUD.show(RepasswordActivity.this,
                "加载中...", false, false, null);
        // A JSONException from put is only printed, so the request still goes out with whichever
        // keys were added before it.
        JSONObject request = new JSONObject();
        try {
            request.put("ydlmm", old_password.getText().toString().trim());
            request.put("xcxmm", new_password.getText().toString().trim());
            // The account and id number come from BaseApp rather than from the screen, so the
            // change applies to the currently stored user.
            request.put("grzh", BaseApp.getInstance().getSurplusAccount());
            request.put("zjhm", BaseApp.getInstance().getUserId_2());
            request.put("sjhm", sjh.getText().toString().trim());
            request.put("dxyzm", yzm.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(request.toString(), "https://api.example/miapp/App00047100.A3304./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e(TAG, "response = " + s);
                // The HUD is dismissed before parsing, so every outcome below, including a parse
                // failure, leaves it closed; onFinished dismisses it again.
                dialogdismiss();
                try {
                    String recode = "";
                    String msg = "";
                    JSONObject json = new JSONObject(s);
                    // A response without recode counts as a failure. With recode, msg is read if
                    // present and shown for any code other than "000000", the only value taken as
                    // success.
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        } else {
                            msg = null;
                        }
                        if (recode.equals("000000")) {

                            // Clears the account, name, mobile, user id and bind flag held in
                            // BaseApp, then broadcasts the login action with a login extra of
                            // false before toasting and closing this screen.
                            BaseApp.getInstance().setAccname("");
                            BaseApp.getInstance().setSurplusAccount("");
                            BaseApp.getInstance().setMobile("");
                            BaseApp.getInstance().setUserId("");
                            BaseApp.getInstance().setBindFlg("");
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.loginsuccess");
                            intent.putExtra("login", false);
                            RepasswordActivity.this.sendBroadcast(intent);

                            Toast.makeText(RepasswordActivity.this,"修改成功！",Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Utils.showMyToast(RepasswordActivity.this,msg,5000);
                        }
                    } else {
                        Toast.makeText(RepasswordActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(RepasswordActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // The error is classified by the text of toString(). A connection failure and a
                // timeout each get their own long toast on the application context from x.app();
                // any other error shows nothing here before the superclass handling runs.
                if (throwable.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (throwable.toString().contains(
                        "SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }
            @Override
            public void onFinished() {
                // Dismissing again here covers the end of the request whichever of the callbacks
                // above ran.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    //获取验证码
    private void httpRequestYzm(String urlyzm) {
        if (!new ConnectionChecker(RepasswordActivity.this).Check())
            return;

        mprogressHUD = ProgressHUD.show(RepasswordActivity.this,
                "加载中...", false, false, null);
        // The code request sends only the stored id number and the trimmed sjh text.
        JSONObject request = new JSONObject();
        try {
            request.put("zjhm", BaseApp.getInstance().getUserId_2());
            request.put("phone", sjh.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb( request.toString(), urlyzm, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("", "response = " + s);
                dialogdismiss();

                try {
                    String recode = "";
                    String msg = "";
                    JSONObject json = new JSONObject(s);
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        } else {
                            msg = null;
                        }
                        // On success btn_yzm is handed to a new TimeCount built with 300000L and
                        // 1000L, which is then started; a later successful request replaces the
                        // timer reference.
                        if (recode.equals("000000")) {
                            Toast.makeText(RepasswordActivity.this, "验证码获取成功！", Toast.LENGTH_SHORT).show();
                            timer = new TimeCount(RepasswordActivity.this, 300000L, 1000L, btn_yzm);
                            timer.start();
                        } else {
                            Utils.showMyToast(RepasswordActivity.this,msg,5000);
                        }
                    }else {
                        Toast.makeText(RepasswordActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex){
                    Toast.makeText(RepasswordActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                if (throwable.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!",
                            Toast.LENGTH_LONG).show();
                } else if (throwable.toString().contains(
                        "SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!",
                            Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }
            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown started by a successful code request; timer is null if no request
        // ever succeeded.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    //按下系统返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key closes the screen, with RESULT_CANCELED before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RepasswordActivity.this.setResult(RESULT_CANCELED);
            RepasswordActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
