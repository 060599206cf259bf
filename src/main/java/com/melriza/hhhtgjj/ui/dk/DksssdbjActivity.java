/*
 * Fetches and shows a comparison of repayment figures against a commercial loan. initParams reads
 * six loan values from the launching Intent and passes them to api.getComparetoSd. The callback
 * fills six TextViews (monthly repayment and total repayment, each for two loans and their
 * difference) from the reply's "result" object. These views are written only inside the callback,
 * so findView must have bound them before a reply is handled. The shared progress dialog opened
 * before the request is dismissed again in each of onSuccess, onError and onFinished.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

public class DksssdbjActivity extends BaseActivity {

    public static final String TAG = "DksssdbjActivity";
    private TextView tv_yhke_gjjdk;//月还款额-公积金贷款
    private TextView tv_yhke_sydk;//月还款额-商贷
    private TextView tv_yhke_ce;//月还款额-差额
    private TextView tv_hkze_gjjdk;//还款总额-公积金贷款
    private TextView tv_hkze_sydk;//还款总额-商贷
    private TextView tv_hkze_ce;//还款总额-差额
    /**
     * Each of these six values is an Intent extra, so it is null when the caller did not supply
     * it, and it is passed to the request unchanged.
     */
    String monthRepaymentAmount;//月还款额
    String repaymentSum;//还款总和
    String commercialLoanAmount;//商贷贷款额
    String loanDuration;//贷款期数
    String commercialLoanInterestRate;//商贷利率
    String repaymentType;//还款方式

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        Intent intent = getIntent();
        monthRepaymentAmount = intent.getStringExtra("monthRepaymentAmount");
        repaymentSum = intent.getStringExtra("repaymentSum");
        commercialLoanAmount = intent.getStringExtra("commercialLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        commercialLoanInterestRate = intent.getStringExtra("commercialLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        setTitle("与商贷比较");
        // The request starts as part of setup, so the comparison loads as soon as the screen
        // opens, with no user action.
        httpRequest();
    }

    @Override
    protected void findView() {
        tv_yhke_gjjdk = (TextView) findViewById(R.id.tv_yhke_gjjdk);
        tv_yhke_sydk = (TextView) findViewById(R.id.tv_yhke_sydk);
        tv_yhke_ce = (TextView) findViewById(R.id.tv_yhke_ce);
        tv_hkze_gjjdk = (TextView) findViewById(R.id.tv_hkze_gjjdk);
        tv_hkze_sydk = (TextView) findViewById(R.id.tv_hkze_sydk);
        tv_hkze_ce = (TextView) findViewById(R.id.tv_hkze_ce);
    }

    private void httpRequest() {
        ConnectionChecker checker = new ConnectionChecker(this);
        // With no connection the method returns before the dialog or request, so the views keep
        // their layout contents.
        if (!checker.Check()) {
            return;
        }
        // Stored in the inherited mprogressHUD field so dialogdismiss in the callbacks can close
        // it.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        api.getComparetoSd(monthRepaymentAmount, repaymentSum, loanDuration, commercialLoanAmount, commercialLoanInterestRate, repaymentType, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                // Dismissed before parsing, so a malformed reply that throws below still leaves no
                // dialog on screen.
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = object.has("msg") ? object.getString("msg") : null;
                        // "000000" marks success. Any other code shows the server's msg, which is
                        // null when the reply carried no "msg" key.
                        if (recode.equals("000000")) {
                            if (object.has("result")) {
                                JSONObject jsonObject = object.getJSONObject("result");
                                // Each key is checked on its own, so a reply lacking one field
                                // leaves only that view unchanged. Values are shown exactly as the
                                // server's strings, with no formatting.
                                if (jsonObject.has("surplusMonthRepaymentAmount")) {
                                    tv_yhke_gjjdk.setText(jsonObject.getString("surplusMonthRepaymentAmount"));
                                }
                                if (jsonObject.has("commercialMonthRepaymentAmount")) {
                                    tv_yhke_sydk.setText(jsonObject.getString("commercialMonthRepaymentAmount"));
                                }
                                if (jsonObject.has("balanceMonthRepaymentAmount")) {
                                    tv_yhke_ce.setText(jsonObject.getString("balanceMonthRepaymentAmount"));
                                }
                                if (jsonObject.has("surplusRepaymentSum")) {
                                    tv_hkze_gjjdk.setText(jsonObject.getString("surplusRepaymentSum"));
                                }
                                if (jsonObject.has("commercialRepaymentSum")) {
                                    tv_hkze_sydk.setText(jsonObject.getString("commercialRepaymentSum"));
                                }
                                if (jsonObject.has("balanceRepaymentSum")) {
                                    tv_hkze_ce.setText(jsonObject.getString("balanceRepaymentSum"));
                                }
                            }
                        } else {
                            Toast.makeText(DksssdbjActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A reply with no "recode" key gets the same generic failure toast as a
                        // parse error.
                        Toast.makeText(DksssdbjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DksssdbjActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e, boolean isCancelled) {
                dialogdismiss();
                // Errors are matched by exception class name inside toString(). Other error types
                // show no toast here and are left to the base callback.
                if (e.toString().contains("ConnectException")) {
                    // Uses the application context from x.app(), so the toast does not rely on
                    // this activity.
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isCancelled);
            }

            @Override
            public void onFinished() {
                // Also dismissed here, since this runs after success or error.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        // The layout must declare all six view ids that findView looks up.
        return R.layout.activity_dkss_sdbj;
    }

}
