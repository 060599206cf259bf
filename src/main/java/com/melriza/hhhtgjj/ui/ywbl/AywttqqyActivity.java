/*
 * Handles signing ("01") or cancelling ("02") a monthly entrusted withdrawal, chosen by the "flag"
 * extra. Opening the screen queries the account, loan and repayment card details and shows them
 * with the phone number on file. The commit button resends the account and flag, adding the loan
 * and card numbers from that query and the edited phone number, to a second endpoint. The screen
 * closes once the submit succeeds.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.ywbl.AywttqInfoBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 按月委托提取签约（flag "01"）/解约（"02"）：查出账户、贷款和还款卡信息，确认手机号码后提交
 */
public class AywttqqyActivity extends BaseActivity {
    private TextView tvInfo;
    private EditText etSjh;
    private Button btnCommit;
    /**
     * Sent as "tqlx" in both requests; any value other than "01" gets the cancel title.
     */
    private String flag;
    /**
     * Set only by a successful query; the submit reads its loan number and card number from here.
     */
    private AywttqInfoBean bean;

    @Override
    protected int getLayout() {
        return R.layout.activity_aywttqqy;
    }

    @Override
    protected void findView() {
        tvInfo = (TextView) findViewById(R.id.aywttqqy_info);
        etSjh = (EditText) findViewById(R.id.aywttqqy_sjh);
        btnCommit = (Button) findViewById(R.id.aywttqqy_commit);
    }

    @Override
    protected void initParams() {
        flag = getIntent().getStringExtra("flag");
        setTitle("01".equals(flag) ? "按月委托提取签约" : "按月委托提取解约");
        showBackwardView(true);
        showForwardView(false);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the query has succeeded, pressing commit does nothing.
                if (bean == null) {
                    return;
                }
                // Only text that passes isMobileNumber after trimming leads to a submit.
                if (!isMobileNumber(etSjh.getText().toString().trim())) {
                    Toast.makeText(AywttqqyActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequest(false);
                }
            }
        });
        // Runs the query once when the screen opens.
        httpRequest(true);
    }

    // query 为 true 时查询签约信息，否则提交签约/解约
    private void httpRequest(final boolean query) {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            json.put("tqlx", flag);
            // Only the submit adds these fields; the query sends just the account and the flag.
            if (!query) {
                json.put("loannum", bean.getLoannum());
                json.put("bankcardno", bean.getBankcardno());
                json.put("relphone", etSjh.getText().toString().trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first URL serves the query and the second serves the submit.
        api.getCommonYb(json.toString(), query ? "https://api.example/miapp/App00047100.A0510./gateway?state=app"
                : "https://api.example/miapp/App00047100.A0515./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dialogdismiss();
                // Both responses are parsed as AywttqInfoBean; a null result means the body could
                // not be read.
                AywttqInfoBean rsp = GsonUtils.stringToObject(result, new AywttqInfoBean());
                if (rsp == null) {
                    showMsgDialogtishi(AywttqqyActivity.this, "数据有误,请返回上一界面后重新进入", true);
                } else if (!rsp.getRecode().equals("000000")) {
                    // query is passed as the dialog's last argument, whereas unreadable data
                    // always passes true.
                    showMsgDialogtishi(AywttqqyActivity.this, rsp.getMsg(), query);
                } else if (query) {
                    // Keeping the whole response lets the submit reuse its loannum and bankcardno.
                    bean = rsp;
                    // A qyzt of "1" shows as signed and any other value as unsigned; the bank code
                    // goes through getBankName.
                    tvInfo.setText("公积金账号：" + rsp.getGjjzh() + "\n证件号码：" + rsp.getCertinum()
                            + "\n借款合同编号：" + rsp.getLoannum() + "\n还款银行：" + getBankName(rsp.getBank())
                            + "\n还款卡号：" + rsp.getBankcardno() + "\n户名：" + rsp.getBankaccname()
                            + "\n签约状态：" + ("1".equals(rsp.getQyzt()) ? "已签约" : "未签约"));
                    // Fills the phone field with the number on file, so the user only edits it
                    // when needed.
                    etSjh.setText(rsp.getRelphone());
                } else {
                    Toast.makeText(AywttqqyActivity.this, "业务办理完成", Toast.LENGTH_SHORT).show();
                    // A successful submit ends the screen; a failed one leaves it open with the
                    // queried data.
                    finish();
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
