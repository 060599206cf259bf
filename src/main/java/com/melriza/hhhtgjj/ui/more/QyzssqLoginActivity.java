/*
 * First step of an enterprise certificate application. The "flag" extra decides whether the user
 * enters a unit account ("1") or a developer project protocol number (any other value). The
 * trimmed entry and the flag go to the service code "5002" endpoint. On recode "000000" the screen
 * opens QyzssqRegisterActivity with the entry, the returned unit name, the flag and the collection
 * URL; otherwise it shows the server's message.
 */
package com.melriza.hhhtgjj.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 企业证书申请入口：输入单位账号（flag "1"）或开发商项目协议号，核验后带单位名称和材料采集地址进入证书申请
 */
public class QyzssqLoginActivity extends BaseActivity {
    private TextView tvLabel;
    private EditText etDwzh;
    private Button btnNext;
    /**
     * Read once in initParams and used both in the request and in the intent to the next screen,
     * so both steps see the same mode.
     */
    private String flag;

    @Override
    protected int getLayout() {
        return R.layout.activity_qyzssq_login;
    }

    @Override
    protected void findView() {
        tvLabel = (TextView) findViewById(R.id.qyzssq_login_label);
        etDwzh = (EditText) findViewById(R.id.qyzssq_login_dwzh);
        btnNext = (Button) findViewById(R.id.qyzssq_login_next);
    }

    @Override
    protected void initParams() {
        setTitle("企业证书申请");
        showBackwardView(true);
        showForwardView(false);
        flag = getIntent().getStringExtra("flag");
        // Any flag other than "1", including a missing one, selects the developer label.
        tvLabel.setText("1".equals(flag) ? "单位账号" : "开发商项目协议号");
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dwzh = etDwzh.getText().toString().trim();
                if (dwzh.equals("")) {
                    // The prompt reuses the label, so it reads "请输入单位账号" in unit mode.
                    Toast.makeText(QyzssqLoginActivity.this, "请输入" + tvLabel.getText(), Toast.LENGTH_SHORT).show();
                } else {
                    httpRequest(dwzh);
                }
            }
        });
    }

    /**
     * Declared final so the callback can pass the same entry on to the next screen.
     */
    private void httpRequest(final String dwzh) {
        mprogressHUD = ProgressHUD.show(this, "请稍后...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            // The entry goes under "unitaccnum" in both modes; the flag tells the server which
            // kind it is.
            json.put("unitaccnum", dwzh);
            json.put("flag", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(json.toString(), "5002", "https://gateway.example/miapp/App00047100.A1003./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    JSONObject rsp = new JSONObject(result);
                    if ("000000".equals(rsp.getString("recode"))) {
                        Intent intent = new Intent(QyzssqLoginActivity.this, QyzssqRegisterActivity.class);
                        intent.putExtra("unitaccnum", dwzh);
                        // getString throws when "unitaccname" is missing, which lands in the catch
                        // and shows the generic failure toast; collurl uses optString and becomes
                        // "" when absent.
                        intent.putExtra("unitaccname", rsp.getString("unitaccname"));
                        intent.putExtra("flag", flag);
                        intent.putExtra("collurl", rsp.optString("collurl"));
                        startActivity(intent);
                    } else {
                        Toast.makeText(QyzssqLoginActivity.this, rsp.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(QyzssqLoginActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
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
}
