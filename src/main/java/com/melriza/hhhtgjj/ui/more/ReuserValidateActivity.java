/*
 * Asks for the login password before the mobile number and email passed in through the Intent are
 * saved on the server. findView must run before initParams, because initParams attaches listeners
 * to the fields that findView fills. A non-blank password leads to httpRequest, which posts the
 * Intent values, the account number from BaseApp and the trimmed password as one JSON body through
 * api.getCommonYb. The callback hides the progress HUD. On a "000000" recode it stores the new
 * mobile and email in BaseApp, closes this screen and opens AccSafetySetActivity; every other
 * outcome only shows a toast.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.ywbl.AccSafetySetActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 注册信息修改
 *
 */
public class ReuserValidateActivity extends BaseActivity {
    /**
     * Tag under which the raw server response is logged.
     */
    public final static String TAG = "ReuserValidateActivity";

    private EditText old_password;
    private Button btn_ok;
    /**
     * Values copied from the launching Intent; they are sent with the request and written into
     * BaseApp only after the server reports success.
     */
    private String re_user_id;
    private String re_mobile;
    private String re_email;

    //输入框焦点改变监听事件
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When the password field loses focus its text is trimmed, so the box shows exactly
            // what will be sent; only the old_password id is handled.
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.old_password:
                        old_password.setText(old_password.getText().toString().trim());
                        break;
                }
            }
        }
    };

    /**
     * 初始化控件
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("注册信息修改");
        old_password.setOnFocusChangeListener(onFocusChangeListener);
        // A missing extra leaves the matching field null, and that null is what goes into the JSON
        // body.
        Intent i = getIntent();
        re_user_id = i.getStringExtra("user_id");
        re_mobile = i.getStringExtra("mobile");
        re_email = i.getStringExtra("email");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of spaces counts as empty, because the text is trimmed before
                // the check.
                if (old_password.getText().toString().trim().equals("")) {
                    Toast.makeText(ReuserValidateActivity.this, "请输入登录密码！", Toast.LENGTH_SHORT).show();
                } else {
                    String requrl = "https://api.example/miapp/YOUR_APP_ID.A0207./gateway?state=app";
                    httpRequest(requrl);
                }
            }
        });
    }

    /**
     * 查找控件
     */
    @Override
    protected void findView() {
        old_password = (EditText) findViewById(R.id.old_password);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    /**
     * 联网请求
     */
    private void httpRequest(String requrl) {
        // Without a connection the method returns before the HUD is shown, so nothing is left to
        // dismiss.
        if (!new ConnectionChecker(ReuserValidateActivity.this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(ReuserValidateActivity.this, "加载中...", false, false, null);
        //封装json数据
        JSONObject jsonParam =new JSONObject();
        // A JSONException is only printed, and the request still goes out with whatever keys were
        // already put.
        try {
            jsonParam.put("email", re_email);
            jsonParam.put("phone", re_mobile);
            jsonParam.put("accnum", BaseApp.getInstance().getSurplusAccount());
            jsonParam.put("user_id", re_user_id);
            jsonParam.put("pwd", old_password.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsonParam.toString(),requrl,new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    // A body that parses but has no "recode" key is treated as a failed request.
                    boolean isRecode = jsonObject.has("recode");
                    if(isRecode){
                        String resultcode = jsonObject.getString("recode");
                        // msg stays null when the response has no "msg" key, and that null is what
                        // the error toast receives.
                        String msg = null;
                        if(jsonObject.has("msg")){
                            msg = jsonObject.getString("msg");
                        }
                        // Only "000000" counts as success. The BaseApp cache is updated after the
                        // server confirms. This screen finishes before AccSafetySetActivity
                        // starts, so Back does not return to it.
                        if("000000".equals(resultcode)){
                            Toast.makeText(ReuserValidateActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            BaseApp.getInstance().setMobile(re_mobile);
                            BaseApp.getInstance().setEmail(re_email);
                            finish();
                            Intent intent = new Intent(ReuserValidateActivity.this, AccSafetySetActivity.class);
                            startActivity(intent);
                        }else{
                            Utils.showMyToast(ReuserValidateActivity.this, msg, 5000);
                        }
                    }else{
                        Toast.makeText(ReuserValidateActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                }catch(Exception e){
                    // Any exception while handling the body, including a body that is not JSON,
                    // ends in the same generic failure toast.
                    Toast.makeText(ReuserValidateActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                //联网错误提示
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // The HUD is dismissed here as well as in onSuccess and onError.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_reuservalidate;
    }
}
