/*
 * Changes the login password of the signed-in user. initParams prefills the name and id number
 * from BaseApp and wires the submit button. The button checks that the old, new and repeated
 * passwords are entered and that the two new ones agree, then httpRequestMX posts them with the
 * stored id and account. The reply is mapped into a JymmxgBean. On code 000000 the stored session
 * values are blanked, a broadcast with login set to false is sent and the screen closes; other
 * codes show the server's message.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.JymmxgBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

public class JymmxgActivity extends BaseActivity {

    /**
     * xingming and zjhm are filled from BaseApp at setup; jmm is the old password, and mm and qrmm
     * are the new one and its repeat.
     */
    private EditText xingming, zjlx, zjhm, jmm, mm, qrmm;
    private Button btnTj;

    @Override
    protected int getLayout() {
        return R.layout.layout_jymmxg;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("登录密码修改");
        xingming.setText(BaseApp.getInstance().getUserName());
        zjhm.setText(BaseApp.getInstance().getUserId_2());
        btnTj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first missing or mismatched entry; no length or format rule
                // is applied to the new password.
                if ("".equals(jmm.getText().toString().trim())) {
                    Toast.makeText(JymmxgActivity.this, "请输入原登录密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(mm.getText().toString().trim())) {
                    Toast.makeText(JymmxgActivity.this, "请输入新登录密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(qrmm.getText().toString().trim())) {
                    Toast.makeText(JymmxgActivity.this, "请再次输入新登录密码", Toast.LENGTH_SHORT).show();
                } else if (!mm.getText().toString().trim().equals(qrmm.getText().toString().trim())) {
                    ToastUtils.show(JymmxgActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT);
                } else {
                    httpRequestMX();
                }
            }
        });
    }

    @Override
    protected void findView() {
        xingming = (EditText) findViewById(R.id.xingming);
        zjlx = (EditText) findViewById(R.id.zjlx);
        zjhm = (EditText) findViewById(R.id.zjhm);
        jmm = (EditText) findViewById(R.id.jmm);
        mm = (EditText) findViewById(R.id.mm);
        qrmm = (EditText) findViewById(R.id.qrmm);
        btnTj = (Button) findViewById(R.id.btn_tj);
    }

    //修改登录密码
    private void httpRequestMX() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject map = new JSONObject();
        try {
            // Passwords are sent trimmed, as they were checked; the id and account come from
            // BaseApp rather than the on-screen fields, so edits made to zjhm are not sent.
            map.put("ydlmm", jmm.getText().toString().trim());
            map.put("xcxmm", mm.getText().toString().trim());
            map.put("zjhm", BaseApp.getInstance().getUserId_2());
            map.put("grzh", BaseApp.getInstance().getSurplusAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 发送请求
        api.getCommonYbNk(map.toString(), "5835",
                "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A3304./gateway?state=app",
                new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                // When GsonUtils returns null, the user is told to go back and reopen the screen.
                JymmxgBean result = GsonUtils.stringToObject(response, new JymmxgBean());
                if (result != null) {
                    if ("000000".equals(result.getRecode())) {
                        Toast.makeText(JymmxgActivity.this, "密码修改成功!", Toast.LENGTH_SHORT).show();
                        // The four session values are blanked, so no signed-in account remains
                        // after a successful change.
                        BaseApp.getInstance().setAccname("");
                        BaseApp.getInstance().setSurplusAccount("");
                        BaseApp.getInstance().setMobile("");
                        BaseApp.getInstance().setUserId("");
                        //发送广播
                        Intent intent = new Intent();
                        // The action string is the same for sign-in and sign-out broadcasts, so
                        // receivers of it can tell this case apart only by the login extra, here
                        // false.
                        intent.setAction("android.intent.action.loginsuccess");
                        intent.putExtra("login", false);
                        sendBroadcast(intent);
                        JymmxgActivity.this.finish();
                    } else {
                        // Any code other than 000000 shows the bean's message as is, and the
                        // screen stays open for another try.
                        Toast.makeText(JymmxgActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(JymmxgActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The HUD is dismissed directly in onSuccess and onError, and onFinished leaves it
                // alone, so any new exit path must dismiss it too.
                mprogressHUD.dismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }

                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }
}
