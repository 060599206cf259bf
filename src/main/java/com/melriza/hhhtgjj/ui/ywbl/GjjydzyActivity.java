/*
 * Submits a transfer request in two network steps that share the instance field. When the screen
 * opens it fetches an instance value. A valid click puts that value into both levels of a nested
 * JSON payload and posts it. The outer object holds fixed fields, and its ywsj entry carries the
 * account holder's data and the two typed fields as a serialized string. The first call counts as
 * successful by recode and the second by returnCode, and each shows errors in its own way.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 公积金异地转移：先取受理号，填写转入地中心和转入单位后按流程 WFYDZY01 提交
 */
public class GjjydzyActivity extends BaseActivity {
    private TextView tvInfo;
    private EditText etZrzx;
    private EditText etZrdw;
    private Button btnCommit;
    /**
     * Set only by a successful httpRequestSlh response; read twice when the payload is built.
     */
    private String instance;

    @Override
    protected int getLayout() {
        return R.layout.activity_gjjydzy;
    }

    @Override
    protected void findView() {
        tvInfo = (TextView) findViewById(R.id.gjjydzy_info);
        etZrzx = (EditText) findViewById(R.id.gjjydzy_zrzx);
        etZrdw = (EditText) findViewById(R.id.gjjydzy_zrdw);
        btnCommit = (Button) findViewById(R.id.gjjydzy_commit);
    }

    @Override
    protected void initParams() {
        setTitle(R.string.gr_gjjydzy);
        showBackwardView(true);
        showForwardView(false);
        tvInfo.setText("姓名：" + BaseApp.getInstance().getAccname() + "\n公积金账号：" + BaseApp.getInstance().getSurplusAccount());
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, so only the first empty one is reported; the
                // trimmed text is what gets sent.
                if (etZrzx.getText().toString().trim().equals("")) {
                    Toast.makeText(GjjydzyActivity.this, "请输入转入地公积金中心", Toast.LENGTH_SHORT).show();
                } else if (etZrdw.getText().toString().trim().equals("")) {
                    Toast.makeText(GjjydzyActivity.this, "请输入转入单位名称", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestCommit();
                }
            }
        });
        // Started after the listener is attached, so a click can come before the response has set
        // instance.
        httpRequestSlh();
    }

    // 获取受理号
    private void httpRequestSlh() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getCommonYbNk("{}", "5064", "https://app-gateway.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                GetSlhBean getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                if (getSlhBean == null) {
                    // Failures of this call use the message dialog, while the commit call reports
                    // through toasts.
                    showMsgDialogtishi(GjjydzyActivity.this, "数据有误,请返回上一界面后重新进入", true);
                } else if (getSlhBean.getRecode().equals("000000")) {
                    instance = getSlhBean.getInstance();
                } else {
                    showMsgDialogtishi(GjjydzyActivity.this, getSlhBean.getMsg(), true);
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

    private void httpRequestCommit() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject ywsj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            ywsj.put("grzh", BaseApp.getInstance().getSurplusAccount());
            ywsj.put("xm", BaseApp.getInstance().getAccname());
            ywsj.put("zjhm", BaseApp.getInstance().getUserId_2());
            ywsj.put("zrzx", etZrzx.getText().toString().trim());
            ywsj.put("zrdw", etZrdw.getText().toString().trim());
            // If instance is still null, JSONObject.put with a null value removes the key, so slh
            // is then missing from both objects rather than sent as null.
            ywsj.put("slh", instance);
            params.put("qdbs", "app");
            params.put("yhbs", "1");
            params.put("rwlx", "1");
            params.put("isScan", "0");
            params.put("title", "公积金异地转移");
            params.put("zdjg", "");
            params.put("slh", instance);
            params.put("wtlcbh", "WFYDZY01");
            params.put("jglx", "0");
            // ywsj is nested as a JSON string, not as an object, so it reaches the server escaped
            // inside params.
            params.put("ywsj", ywsj.toString());
            params.put("sbrxm", BaseApp.getInstance().getAccname());
            params.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            params.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "9901", "https://app-gateway.example/miapp/App00047100.A8801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                try {
                    // A non-JSON body or a missing returnCode throws from the constructor or from
                    // getString and lands in the catch, which shows the generic failure toast.
                    JSONObject rsp = new JSONObject(result);
                    if ("0".equals(rsp.getString("returnCode"))) {
                        showMsgDialogtishi(GjjydzyActivity.this, "提交成功", true);
                    } else {
                        // optString gives an empty string when message is missing, so the toast
                        // can be blank.
                        Toast.makeText(GjjydzyActivity.this, rsp.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(GjjydzyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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
