/*
 * Shows the stored account's user id, phone and email, lets the user edit the phone and email, and
 * forwards valid values to ReuserValidateActivity. initParams loads the current values with
 * httpRequest, whose success callback fills the views and userid. btn_ok then validates the edited
 * text and passes it on together with that userid. A public static instance points at the live
 * screen from initParams until onDestroy, so other code can reach it.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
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
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ReuserActivity extends BaseActivity {
    public static final String TAG = "ReuserActivity";
    /**
     * Set only by a successful load; it stays null if the load failed or is still pending, and is
     * then sent as null in the user_id extra.
     */
    private String userid;
    private String mail, phone;
    private TextView username;
    private EditText mobile;
    private EditText email_1;
    private Button btn_ok;
    /**
     * onDestroy clears this only while it still points to the instance being destroyed, so an
     * older screen going away does not wipe a newer one's reference.
     */
    public static ReuserActivity instance = null;

    @Override
    protected int getLayout() {
        return R.layout.activity_reuser;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        instance = this;
        setTitle("注册信息修改");
        // The load starts as soon as the screen is set up, so its response can overwrite text the
        // user has already begun typing.
        httpRequest("https://api.example/miapp/App00047100.A0205./gateway?state=app");
        mobile.setOnFocusChangeListener(onFocusChangeListener);
        email_1.setOnFocusChangeListener(onFocusChangeListener);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check is toasted: phone empty, phone not exactly 11
                // characters, email empty, then isEmail. The phone check counts characters only,
                // so "1380013800" (10 characters) fails while any 11 characters pass.
                if (mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(ReuserActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().toString().trim().length() != 11) {
                    Toast.makeText(ReuserActivity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
                } else if (email_1.getText().toString().trim().equals("")) {
                    Toast.makeText(ReuserActivity.this, "请输入电子邮件！", Toast.LENGTH_SHORT).show();
                } else if (!isEmail(email_1.getText().toString().trim())) {
                    Toast.makeText(ReuserActivity.this, "电子邮件格式不正确！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(ReuserActivity.this, ReuserValidateActivity.class);
                    intent.putExtra("mobile", mobile.getText().toString().trim());
                    intent.putExtra("email", email_1.getText().toString().trim());
                    intent.putExtra("user_id", userid);
                    startActivity(intent);
                    ReuserActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void findView() {
        username = (TextView) findViewById(R.id.username);
        mobile = (EditText) findViewById(R.id.mobile);
        email_1 = (EditText) findViewById(R.id.email);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * Trims the phone or email field when it loses focus; btn_ok checks and sends trimmed text as
     * well.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            if (!focus) {
                switch (view.getId()) {
                    case R.id.email:
                        email_1.setText(email_1.getText().toString().trim());
                        break;
                    case R.id.mobile:
                        mobile.setText(mobile.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 判断邮箱是否合法
     */
    public static boolean isEmail(String email) {
        Pattern p = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    private void httpRequest(String url) {
        // Returns before showing the HUD when no connection is found, leaving the views with their
        // layout defaults.
        if (!new ConnectionChecker(ReuserActivity.this).Check())
            return;

        mprogressHUD = ProgressHUD.show(ReuserActivity.this,
                "加载中...", false, false, null);
        JSONObject request = new JSONObject();
        try {
            // The lookup sends only the account number stored in BaseApp.
            request.put("accnum", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(request.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("ReuserActivity", "response = " + response);
                dialogdismiss();
                String recode = "";
                String msg = "";
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("msg")) {
                        msg = obj.getString("msg");
                    }
                    // Without recode a failure toast is shown and recode stays empty, so the else
                    // branch below also runs and shows msg.
                    if (obj.has("recode")) {
                        recode = obj.getString("recode");

                    } else {
                        Log.i("修改", "1");
                        Toast.makeText(ReuserActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();

                    }
                    // On "000000" each of email, phone and user_id is copied only if present, so a
                    // missing key keeps the earlier value, possibly null, which is then set on the
                    // views.
                    if (recode.equals("000000")) {
                        if (obj.has("email")) {
                            mail = obj.getString("email");
                        }
                        if (obj.has("phone")) {
                            phone = obj.getString("phone");
                        }
                        if (obj.has("user_id")) {
                            userid = obj.getString("user_id");
                        }

                        username.setText(userid);
                        mobile.setText(phone);
                        email_1.setText(mail);

                    } else {
                        Log.i("修改", "2");
                        Utils.showMyToast(ReuserActivity.this, msg, 5000);
                    }
                } catch (Exception e) {
                    Log.i("修改", "3");
                    Toast.makeText(ReuserActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                // The superclass onSuccess still runs after the response is handled, even when
                // parsing threw.
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // Connection and timeout errors get their own long toasts; any other error only
                // reaches the superclass.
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
}
