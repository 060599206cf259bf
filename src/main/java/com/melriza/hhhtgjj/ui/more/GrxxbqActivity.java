/*
 * Completes a signed-in user's contact details before the main screen opens. On setup it shows the
 * stored account, fetches that account's current phone number and email, and fills the two inputs
 * from the reply. The submit button checks the phone entry and then posts the account, email and
 * phone back, opening MainActivity with a login flag when the server answers 000000. Both requests
 * share the progress HUD field and read the reply the same way, by its msg and recode keys.
 * Pressing Back instead blanks the stored session values and returns to the login screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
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
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GrxxbqActivity extends BaseActivity {
    public static final String TAG = "ReuserActivity";
    private TextView username;
    private EditText mobile;
    private EditText email;
    private Button btn_ok;
    private String userid;
    /**
     * Last phone number and email read from the fetch reply. When a reply lacks the key, each
     * keeps its earlier value, and each is null until a reply supplies it.
     */
    private String phone;
    private String mail;
    public static GrxxbqActivity instance = null;

    @Override
    protected int getLayout() {
        return R.layout.layout_grxxbq;
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if it still points to this screen, so destroying an older
        // instance does not erase a newer one that a later initParams set.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initParams() {
        showBackwardView(false);
        // Static handle to the latest instance; it is set here and cleared in onDestroy, so it
        // does not outlive the screen.
        instance = this;
        setTitle("个人信息补全");
        // The fetch runs on every setup, so when the reply arrives the server values overwrite
        // anything typed into the inputs before then.
        httpRequest("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0315./gateway?state=app");
        // Both inputs share one listener, which trims a field when it loses focus.
        mobile.setOnFocusChangeListener(onFocusChangeListener);
        email.setOnFocusChangeListener(onFocusChangeListener);
        username.setText(BaseApp.getInstance().getSurplusAccount());
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is the only required field; the email is sent as typed, after
                // trimming.
                if (mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(GrxxbqActivity.this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().toString().trim().length() != 11) {
                    Toast.makeText(GrxxbqActivity.this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestTj("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0316./gateway?state=app");
                }
            }
        });
    }

    @Override
    protected void findView() {
        username = (TextView) findViewById(R.id.username);
        mobile = (EditText) findViewById(R.id.mobile);
        email = (EditText) findViewById(R.id.email);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) { // 失去焦点时去掉首尾空格
                // The view id picks which field to rewrite; ids other than the two inputs fall to
                // default and are ignored.
                switch (v.getId()) {
                    case R.id.email:
                        email.setText(email.getText().toString().trim());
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

    //检查邮箱格式
    public static boolean isEmail(String email) {
        String RULE_EMAIL = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$";   //正则表达式  
        //正则表达式的模式  
        Pattern p = Pattern.compile(RULE_EMAIL);
        //正则表达式的匹配器  
        Matcher m = p.matcher(email);
        //进行正则匹配  
        return m.matches();
    }

    private void httpRequest(String url) {
        // With no connection the method returns before the HUD is shown or a request is sent.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject map = new JSONObject();
        try {
            // The stored account is the only key sent, so the reply depends on what BaseApp holds
            // at setup time.
            map.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送请求
        api.getCommonYb(map.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                // The HUD is dismissed before parsing, so a malformed reply cannot leave it on
                // screen.
                dialogdismiss();
                String recode = "";
                String msg = "";
                try {
                    JSONObject jb = new JSONObject(response);
                    // msg is read before recode so it is ready for the failure toast further down.
                    if (jb.has("msg")) {
                        msg = jb.getString("msg");
                    }
                    // With recode absent it stays "", and only this toast is shown.
                    if (jb.has("recode")) {
                        recode = jb.getString("recode");
                    } else {
                        Log.i("修改", "1");
                        Toast.makeText(GrxxbqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    // Only the success code copies the reply into the inputs; for example, a reply
                    // of recode 000000 with sjh but no email fills the phone and leaves mail at
                    // its earlier value.
                    if (recode.equals("000000")) {
                        if (jb.has("email")) {
                            mail = jb.getString("email");
                        }
                        if (jb.has("sjh")) {
                            phone = jb.getString("sjh");
                        }
                        mobile.setText(phone);
                        email.setText(mail);
                    } else if (jb.has("recode")) {//失败
                        Log.i("修改", "2");
                        Utils.showMyToast(GrxxbqActivity.this, msg, 5000);
                    }
                } catch (Exception e) {
                    Log.i("修改", "3");
                    Toast.makeText(GrxxbqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart only by their string form; any other kind shows no toast
                // here before it is passed to the base callback.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }

                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Dismissing again here covers whichever path, success or error, ended the call.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    private void httpRequestTj(String url) {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject map = new JSONObject();
        try {
            map.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            // Values are trimmed again when sent, because the focus listener trims a field only
            // when it loses focus, and the button can be pressed while a field still has focus.
            map.put("email", email.getText().toString().trim());
            map.put("sjh", mobile.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 发送请求
        api.getCommonYb(map.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                String recode = "";
                String msg = "";
                try {
                    JSONObject jb = new JSONObject(response);
                    if (jb.has("msg")) {
                        msg = jb.getString("msg");
                    }
                    // As in the fetch, a missing recode leaves it "", so the generic toast is the
                    // only feedback.
                    if (jb.has("recode")) {
                        recode = jb.getString("recode");
                    } else {
                        Log.i("修改", "1");
                        Toast.makeText(GrxxbqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                    // On success MainActivity is started with login set to true; other codes show
                    // the server's msg instead.
                    if (recode.equals("000000")) {
                        Intent intent = new Intent(GrxxbqActivity.this, MainActivity.class);
                        intent.putExtra("login", true);
                        startActivity(intent);
                    } else if (jb.has("recode")) {//失败
                        Log.i("修改", "2");
                        Utils.showMyToast(GrxxbqActivity.this, msg, 5000);
                    }
                } catch (Exception e) {
                    Log.i("修改", "3");
                    Toast.makeText(GrxxbqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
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

    /**
     * 监听Back键按下事件:
     * 注意:
     * 返回值表示:是否能完全处理该事件
     * 在此处返回false,所以会继续传播该事件.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back logs out and replaces this screen with the login screen, rather than returning
            // to the previous one.
            afterLogout();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    private void afterLogout() {
        // All four session values are blanked, so the account that both requests here read is
        // empty afterwards.
        BaseApp.getInstance().setAccname("");
        BaseApp.getInstance().setSurplusAccount("");
        BaseApp.getInstance().setMobile("");
        BaseApp.getInstance().setUserId("");
        finish();
        startActivity(new Intent(GrxxbqActivity.this, LoginHhhtActivity.class));
    }
}
