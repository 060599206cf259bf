/*
 * Sends the account number, loan contract number and a typed centre code to one gateway endpoint,
 * then sends the returned filename to a second endpoint whose reply gives a file path for Download
 * to fetch as a PDF. The two requests run strictly in sequence: httpRequestDown is reached only
 * from the success branch of httpRequestZm. Account data comes from the BaseApp singleton, not
 * from the screen. Each request stores its own progress dialog in the inherited mprogressHUD field
 * before it starts.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.DyUrlBean;
import com.melriza.hhhtgjj.bean.ywbl.GrjczmdyBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.Download;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 异地贷款余额证明：按本人借款合同和填写的接收中心编码生成证明文件，取下载地址后下载
 */
public class DkyezmFirstActivity extends BaseActivity {
    private TextView tvInfo;
    private EditText etJszx;
    private Button btnCommit;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkyezm_first;
    }

    @Override
    protected void findView() {
        tvInfo = (TextView) findViewById(R.id.dkyezm_info);
        etJszx = (EditText) findViewById(R.id.dkyezm_jszx);
        btnCommit = (Button) findViewById(R.id.dkyezm_commit);
    }

    @Override
    protected void initParams() {
        setTitle(R.string.gr_yddkyezm);
        showBackwardView(true);
        showForwardView(false);
        // An empty contract number stops set-up before the click listener is attached, so only the
        // message dialog is shown and the button does nothing.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            showMsgDialogtishi(this, "当前账户暂无贷款", true);
            return;
        }
        tvInfo.setText("借款人：" + BaseApp.getInstance().getAccname() + "\n借款合同编号：" + BaseApp.getInstance().getJkhtbh());
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty, and httpRequestZm sends the same trimmed
                // text, so the check and the request see the same value.
                if (etJszx.getText().toString().trim().equals("")) {
                    Toast.makeText(DkyezmFirstActivity.this, "请输入接收中心编码", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestZm();
                }
            }
        });
    }

    // 生成证明，成功后按返回的文件名获取下载地址
    private void httpRequestZm() {
        // Kept in the inherited field so that dialogdismiss in the callbacks can close it.
        mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject json = new JSONObject();
        // With string values and literal keys these puts do not throw, so the catch is only a
        // guard; if it did fire, the request would still go out with the keys added so far.
        try {
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            json.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            json.put("jszxmbm", etJszx.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(json.toString(), "5837", "https://gateway.example/miapp/App00047100.A0905./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // Gson output that cannot be parsed comes back as null, handled by the first
                // branch rather than by an exception.
                GrjczmdyBean bean = GsonUtils.stringToObject(result, new GrjczmdyBean());
                if (bean == null) {
                    Toast.makeText(DkyezmFirstActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                } else if (bean.getRecode().equals("000000")) {
                    httpRequestDown(bean.getFilename());
                } else {
                    Toast.makeText(DkyezmFirstActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error is sorted by its toString text; errors other than connection and
                // timeout get no toast here and are left to the base callback.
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

    private void httpRequestDown(String file) {
        mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        // The body is an empty JSON object; the filename from the first response travels as a
        // separate argument.
        api.getCommonYbNoPass("{}", file, "5863", "https://gateway.example/miapp/App00047100.A9999./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                DyUrlBean bean = GsonUtils.stringToObject(result, new DyUrlBean());
                if (bean == null) {
                    Toast.makeText(DkyezmFirstActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                } else if (bean.getRecode().equals("000000")) {
                    // DkListActivity is the return screen, but because the name ends in .pdf,
                    // Download first opens the preview screen with flag "2".
                    new Download(DkyezmFirstActivity.this, DkListActivity.class, "下载完成，请到文件管理-示例中心文件夹下查找文件！").downloadUpate(bean.getFilepath(), "异地贷款余额证明.pdf");
                } else {
                    Toast.makeText(DkyezmFirstActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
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
