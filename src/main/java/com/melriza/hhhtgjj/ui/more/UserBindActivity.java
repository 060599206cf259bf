/*
 * Collects a provident-fund account number, name, ID number and mobile number, checks them when
 * the bind button is tapped, and sends them as one JSON request that binds the account to the
 * user. findView must run before initParams, because initParams attaches listeners to the views
 * that findView looks up. A shared focus listener trims each field as it loses focus, and the
 * checkbox state is copied into isagree. The request callback records the outcome in BaseApp as
 * the account and a bind flag, and on success returns result code 100 and closes the screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserBindActivity extends BaseActivity {

    public static final String TAG = "UserBindActivity";

    private TextView username;

    private EditText accountNumber; // 公积金帐号
    private EditText fullname; // 姓名
    private EditText idcard; // 身份证号
    private EditText mobile; // 手机号

    private Button btn_ok;
    private CheckBox agree;
    private TextView agreeproto;
    /**
     * Copies the agreement checkbox state; it starts false, so binding is refused until the box is
     * ticked.
     */
    private boolean isagree;

    /**
     * 获取控件
     */
    @Override
    protected void findView() {

        username = (TextView) findViewById(R.id.act_userbind_showusername);
        accountNumber = (EditText) findViewById(R.id.act_userbind_bindgjjnum);
        fullname = (EditText) findViewById(R.id.act_userbind_bindfullname);
        idcard = (EditText) findViewById(R.id.act_userbind_bindidcard);
        mobile = (EditText) findViewById(R.id.act_userbind_mobile);

        btn_ok = (Button) findViewById(R.id.act_userbind_btn_bind_ok);

        agree = (CheckBox) findViewById(R.id.act_userbind_agree_bind);
        agreeproto = (TextView) findViewById(R.id.act_userbind_agreeproto_bind);

    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("账户绑定");

        // One listener serves all four inputs and tells them apart by view id in its switch.
        accountNumber.setOnFocusChangeListener(bindInfoOnFocusChangeListener);
        fullname.setOnFocusChangeListener(bindInfoOnFocusChangeListener);
        idcard.setOnFocusChangeListener(bindInfoOnFocusChangeListener);
        mobile.setOnFocusChangeListener(bindInfoOnFocusChangeListener);

        // A "username" extra on the starting Intent takes precedence over the name kept in
        // BaseApp.
        Intent intent = getIntent();
        if (intent.hasExtra("username")) {
            username.setText(intent.getStringExtra("username"));
        } else {
            username.setText(BaseApp.getInstance().getUserName());
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows: with the name and the mobile both blank, only the name prompt appears.
                // Each field is trimmed first, so input made only of spaces counts as empty.
                if (accountNumber.getText().toString().trim().equals("")) {
                    Toast.makeText(UserBindActivity.this, "请输入公积金帐号！",
                            Toast.LENGTH_LONG).show();
                } else if (fullname.getText().toString().trim().equals("")) {
                    Toast.makeText(UserBindActivity.this, "请输入姓名！",
                            Toast.LENGTH_LONG).show();
                } else if (idcard.getText().toString().trim().equals("")) {
                    Toast.makeText(UserBindActivity.this, "请输入证件号码！",
                            Toast.LENGTH_LONG).show();
                } else if (mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(UserBindActivity.this, "请输入手机号码！！",
                            Toast.LENGTH_LONG).show();
                } else if (!personIdValidation(idcard.getText().toString().trim())){
                    Toast.makeText(UserBindActivity.this, "证件号码不符合规范", Toast.LENGTH_SHORT).show();
                }else if (!isagree) {
                    Toast.makeText(UserBindActivity.this, "请同意APP服务使用协议！", Toast.LENGTH_LONG).show();
                } else {
                    // 先调绑定接口如果绑定成功再给账户赋值，
                    // -----------调绑定接口---------------
                    String url = "https://gateway.example/miapp/APP_ID.appapi50001.json";
                    // Fields are read and trimmed again inside httpRequest, so the values sent are
                    // trimmed even if a field still has focus and the focus listener has not yet
                    // run.
                    httpRequest(url);
                    // -----------end--------------
                }
            }
        });

        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isagree = true;
                } else {
                    isagree = false;
                }
            }
        });
        // Opens XyActivity with a title extra to show the agreement text; nothing here ticks the
        // checkbox on return.
        agreeproto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserBindActivity.this, XyActivity.class);
                intent.putExtra("title", "APP服务使用协议");
                startActivity(intent);
            }
        });
    }

    private View.OnFocusChangeListener bindInfoOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when a field loses focus; for example, "  123 " is written back as "123".
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.act_userbind_bindgjjnum:
                        accountNumber.setText(accountNumber.getText().toString().trim());
                        break;
                    case R.id.act_userbind_bindfullname:
                        fullname.setText(fullname.getText().toString().trim());
                        break;
                    case R.id.act_userbind_bindidcard:
                        idcard.setText(idcard.getText().toString().trim());
                        break;
                    case R.id.act_userbind_mobile:
                        mobile.setText(mobile.getText().toString().trim());
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_userbind;
    }

    private void httpRequest(String url) {
        // Returns without a request or a progress dialog when ConnectionChecker reports no
        // connection.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);


        // Keys are filled from the trimmed fields; a JSONException is only printed, and the
        // request still goes out with whatever keys were put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xm", fullname.getText().toString().trim());
            jsonObject.put("gjjzh", accountNumber.getText().toString().trim());
            jsonObject.put("zjhm", idcard.getText().toString().trim());
            jsonObject.put("sjh", mobile.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(jsonObject.toString(), "https://gateway.example/miapp/APP_ID.A02001./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    // The outcome hinges on "recode". A value of "000000" stores the account and
                    // bind flag "0" in BaseApp and finishes with result 100. Any other value sets
                    // flag "1" and shows the server's "msg". A missing "recode" also sets "1",
                    // with a generic failure toast.
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg= null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(UserBindActivity.this, "绑定成功！", Toast.LENGTH_LONG).show();
                            // 把公积金账户放入app
                            BaseApp.getInstance().setSurplusAccount(
                                    accountNumber.getText().toString().trim());
                            BaseApp.getInstance().setBindFlg("0");// 绑定成功
                            // setResult comes before finish so the caller receives code 100.
                            setResult(100);
                            finish();
                        } else {
                            BaseApp.getInstance().setBindFlg("1");// 绑定失败
                            Toast.makeText(UserBindActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }else{
                        BaseApp.getInstance().setBindFlg("1");// 绑定失败
                        Toast.makeText(UserBindActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Unparseable JSON lands here: a toast is shown but the bind flag is left
                    // unchanged.
                    Toast.makeText(UserBindActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the exception's toString text. Only connection and
                // timeout failures get a toast here; other errors are left to super.onError.
                // x.app() supplies the application context for the toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so this also covers a
                // cancelled request.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

}
