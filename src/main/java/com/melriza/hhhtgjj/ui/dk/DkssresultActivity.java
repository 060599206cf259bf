/*
 * Shows the result of a loan trial calculation and opens two follow-up screens. initParams reads
 * six parameters from the starting Intent, hides layout_sdresult when commercialLoanAmount is
 * exactly "0", wires the two buttons, then sends all six values through api.getDkss. The reply
 * fills two groups of three TextViews and stores monthRepaymentAmount and repaymentSum, which the
 * second button forwards to DksssdbjActivity. Until a successful reply arrives those two stay
 * empty strings.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款试算-结果
 */
public class DkssresultActivity extends BaseActivity {
    public static final String TAG = "DkssresultActivity";

    /**
     * The tv_gd views show the reply's unprefixed fields and the tv_sd views show the fields
     * prefixed "sd".
     */
    private TextView tv_gdyhke, tv_gdyhlxze, tv_gdhkze, tv_sdyhke, tv_sdyhlxze, tv_sdhkze;
    private String surplusLoanAmount, loanDuration, surplusLoanInterestRate, commercialLoanInterestRate, repaymentType, commercialLoanAmount;
    /**
     * Start empty so the DksssdbjActivity button sends empty strings, not null, when tapped before
     * a reply or after a failed one.
     */
    private String monthRepaymentAmount = "", repaymentSum = "";
    private Button btn_dkss_hkjh, btn_dkss_ysdbj;
    private LinearLayout layout_sdresult;

    @Override
    protected int getLayout() {
        // 替换布局
        return R.layout.activity_dkss_result;
    }

    @Override
    protected void initParams() {
        // 标题、图标显示与隐藏
        showBackwardView(true);
        showForwardView(false);
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        commercialLoanInterestRate = intent.getStringExtra("commercialLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        commercialLoanAmount = intent.getStringExtra("commercialLoanAmount");
        setTitle("试算结果");
        // commercialLoanAmount must be present, since equals is called on it, and layout_sdresult
        // and the buttons must already be bound by findView. Only the exact text "0" hides the
        // block; "0.0" or "" leaves it shown.
        if (commercialLoanAmount.equals("0")) {
            layout_sdresult.setVisibility(View.GONE);
        }

        // Passes the four values DksshkjhActivity reads from its Intent, under the same keys; the
        // commercial amount and rate are not sent.
        btn_dkss_hkjh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DkssresultActivity.this, DksshkjhActivity.class);

                intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                intent.putExtra("loanDuration", loanDuration);
                intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRate);
                intent.putExtra("repaymentType", repaymentType);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // The value sent under the key commercialLoanAmount is surplusLoanAmount, and the rate
        // sent is commercialLoanInterestRate. monthRepaymentAmount and repaymentSum are read at
        // tap time, so they carry the latest successful reply.
        btn_dkss_ysdbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DkssresultActivity.this, DksssdbjActivity.class);
                intent.putExtra("monthRepaymentAmount", monthRepaymentAmount);
                intent.putExtra("repaymentSum", repaymentSum);
                intent.putExtra("commercialLoanAmount", surplusLoanAmount);
                intent.putExtra("loanDuration", loanDuration);
                intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRate);
                intent.putExtra("repaymentType", repaymentType);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // 网络请求
        httpRequest();
    }


    @Override
    protected void findView() {
        layout_sdresult = (LinearLayout) findViewById(R.id.layout_sdresult);

        tv_gdyhke = (TextView) findViewById(R.id.tv_gdyhke);
        tv_gdyhlxze = (TextView) findViewById(R.id.tv_gdyhlxze);
        tv_gdhkze = (TextView) findViewById(R.id.tv_gdhkze);

        tv_sdyhke = (TextView) findViewById(R.id.tv_sdyhke);
        tv_sdyhlxze = (TextView) findViewById(R.id.tv_sdyhlxze);
        tv_sdhkze = (TextView) findViewById(R.id.tv_sdhkze);

        btn_dkss_hkjh = (Button) findViewById(R.id.btn_dkss_hkjh);
        btn_dkss_ysdbj = (Button) findViewById(R.id.btn_dkss_ysdbj);
    }

    /**
     * Builds a query fragment by plain concatenation with no URL encoding; a null value appears as
     * the text "null".
     */
    private String getUrlParams() {
        return "&surplusLoanAmount=" + surplusLoanAmount + "&loanDuration="
                + loanDuration + "&surplusLoanInterestRate=" + surplusLoanInterestRate
                + "&commercialLoanInterestRate=" + commercialLoanInterestRate + "&repaymentType="
                + repaymentType + "&commercialLoanAmount=" + commercialLoanAmount;
    }


    /**
     * 获取贷款试算结果网络请求方法
     */
    private void httpRequest() {
        // 网络状态检测
        ConnectionChecker checker = new ConnectionChecker(this);
        // Without a connection this returns before the dialog is shown, and the result views keep
        // their layout text.
        if (!checker.Check())
            return;
        mprogressHUD = ProgressHUD.show(DkssresultActivity.this, "加载中...", false, false, null);

        // The values go in this order: surplus amount, commercial amount, duration, surplus rate,
        // commercial rate, repayment type.
        api.getDkss(surplusLoanAmount, commercialLoanAmount, loanDuration, surplusLoanInterestRate,
                commercialLoanInterestRate, repaymentType, new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String json) {
                        Log.i(TAG, "response = " + json);
                        dialogdismiss();
                        try {
                            JSONObject response = new JSONObject(json);
                            if (response.has("recode")) {
                                String recode = response.getString("recode");
                                String msg = null;
                                if (response.has("msg")) {
                                    msg = response.getString("msg");
                                }
                                // Every result field is optional; a missing key leaves that
                                // TextView with its previous text and the stored value unchanged.
                                if (recode.equals("000000")) {
                                    if (response.has("result")) {
                                        JSONObject result = response.getJSONObject("result");
                                        // The three sd fields go only to the views: sdrepaymentSum
                                        // to tv_sdyhlxze, sdmonthRepaymentAmount to tv_sdyhke and
                                        // sdrepaymentRateSum to tv_sdhkze; none is kept for the
                                        // buttons.
                                        if (result.has("sdrepaymentSum")) {
                                            tv_sdyhlxze.setText(result.getString("sdrepaymentSum"));
                                        }
                                        if (result.has("sdmonthRepaymentAmount")) {
                                            tv_sdyhke.setText(result.getString("sdmonthRepaymentAmount"));
                                        }
                                        if (result.has("sdrepaymentRateSum")) {
                                            tv_sdhkze.setText(result.getString("sdrepaymentRateSum"));
                                        }
                                        // Stored as well as shown, for the DksssdbjActivity
                                        // button.
                                        if (result.has("monthRepaymentAmount")) {
                                            monthRepaymentAmount = result.getString("monthRepaymentAmount");
                                            tv_gdyhke.setText(monthRepaymentAmount);
                                        }
                                        if (result.has("repaymentRateSum")) {
                                            // The field repaymentSum takes the reply's
                                            // repaymentRateSum, the same text as tv_gdhkze, while
                                            // the reply's own repaymentSum below goes only to
                                            // tv_gdyhlxze.
                                            repaymentSum = result.getString("repaymentRateSum");
                                            tv_gdhkze.setText(result.getString("repaymentRateSum"));
                                        }
                                        if (result.has("repaymentSum")) {
                                            tv_gdyhlxze.setText(result.getString("repaymentSum"));
                                        }


                                    }
                                } else {
                                    // Codes other than "000000" show the server's msg, which is
                                    // null when the reply omits it.
                                    Toast.makeText(DkssresultActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DkssresultActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A result that is not a JSON object, or any other parse failure, ends
                            // here; views set before the failure keep their new text.
                            Toast.makeText(DkssresultActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // The error kind is found by searching toString() for the exception class
                        // name; other errors get no toast but still reach the base callback.
                        if (ex.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after success or error as well, so the dialog is dismissed again
                        // here.
                        dialogdismiss();
                        super.onFinished();
                    }
                });
    }
}
