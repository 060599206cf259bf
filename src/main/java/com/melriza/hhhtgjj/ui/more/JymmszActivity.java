/*
 * Sets a six-digit transaction password for the stored account. findView binds the inputs and caps
 * both password fields at six characters, and initParams prefills the account field and wires the
 * submit button. The button runs a chain of local checks before httpRequest posts the account, the
 * new password and its confirmation as a string map. A reply that carries a recode closes the
 * screen, after either a success toast or the server's message.
 */
package com.melriza.hhhtgjj.ui.more;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class JymmszActivity extends BaseActivity{
    private Button btn_tj;
    /**
     * et_sfzh holds the account prefilled from BaseApp; et_mm and et_qrmm hold the new password
     * and its confirmation.
     */
    private EditText et_sfzh,et_mm,et_qrmm;
    @Override
    protected int getLayout() {
        return R.layout.layout_jymmsz;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("交易密码设置");
        et_sfzh.setText(BaseApp.getInstance().getSurplusAccount());
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast.
                if ("".equals(et_sfzh.getText().toString().trim())) {
                    ToastUtils.show(JymmszActivity.this, "公积金账号", Toast.LENGTH_SHORT);
                } else if ("".equals(et_mm.getText().toString().trim())) {
                    ToastUtils.show(JymmszActivity.this, "请输入密码", Toast.LENGTH_SHORT);
                } else if ("".equals(et_qrmm.getText().toString())) {
                    ToastUtils.show(JymmszActivity.this, "请确认密码", Toast.LENGTH_SHORT);
                } else if (!et_mm.getText().toString().trim().equals(et_qrmm.getText().toString().trim())) {
                    ToastUtils.show(JymmszActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT);
                } else if (et_mm.getText().toString().trim().length() != 6){
                    ToastUtils.show(JymmszActivity.this, "交易密码为六位", Toast.LENGTH_SHORT);
                } else {
                    httpRequest("https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0312./gateway?state=app");
                }
            }
        });
    }

    @Override
    protected void findView() {
        btn_tj = (Button)findViewById(R.id.btn_tj);
        et_sfzh = (EditText)findViewById(R.id.sfzh);
        et_mm = (EditText)findViewById(R.id.mm);
        et_qrmm = (EditText)findViewById(R.id.qrmm);
        // The length filter stops typing past six characters, so the later length check never sees
        // more than six.
        et_mm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_qrmm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
    }

    private void httpRequest(String url) {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        // 发送请求
        Map<String,String> map = new HashMap<String, String>();
        // Values are trimmed again when sent, matching the trimmed checks in the button handler.
        map.put("certinum",et_sfzh.getText().toString().trim());
        map.put("NewPerPwd",et_mm.getText().toString().trim());
        map.put("NewPerPwd1",et_qrmm.getText().toString().trim());
        api.getCommonMap(map,"",url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("", "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jb = new JSONObject(response);
                    // recode alone decides the outcome; a reply without it, or one that is not
                    // JSON, gets the generic failure toast and the screen stays open.
                    if(jb.has("recode")) {
                        String recode = jb.getString("recode");
                        String msg = null;
                        if (jb.has("msg")) {
                            msg = jb.getString("msg");
                        }
                        if (recode.equals("000000")) {//成功
                            Toast.makeText(JymmszActivity.this,"设置成功！",Toast.LENGTH_SHORT).show();
                            finish();
                        } else {//失败
                            Utils.showMyToast(JymmszActivity.this, msg, 5000);
                            finish();
                        }
                    } else {
                        Toast.makeText(JymmszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(JymmszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout errors, found in the error's string form, get a
                // toast here; the HUD is dismissed on every error path.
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
}
