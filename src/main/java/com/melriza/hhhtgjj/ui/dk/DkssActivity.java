/*
 * Provides a loan trial-calculation screen: the user picks a loan type (housing fund only or
 * combined), a repayment method and a term of 1 to 30 years, enters loan amounts in units of ten
 * thousand, and gets the interest rates from the server. Each term selection calls httpLLRequest,
 * which fetches both rates for that term and hands them to the main-thread handler, which writes
 * them into the two disabled rate fields. The calculate button reads the fields, validates them in
 * a fixed order, scales amounts by 10000 and starts DkssresultActivity with the values as string
 * extras. findView must run before initParams, since initParams uses the views it binds.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkssdkqxAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款试算
 */
public class DkssActivity extends BaseActivity {

    public static final String TAG = "DkssActivity";
    /**
     * Message code the rate request sends once both rates have been stored in their fields,
     * telling the handler to copy them into the rate inputs.
     */
    public static final int LOAD_LL = 0x01;
    private EditText et_gjjdkje, et_sydkje, et_gjjdkll, et_sydkll;
    private TextView tv_sydkje, tv_sydkll;
    private Button btn_dkss_js, btn_dkss_reset;
    private Spinner sp_dklx, sp_hkfs, sp_dknx;
    private DkssdkqxAdapter mAdapter;

    /**
     * Amount in yuan, built at submit time from the entered figure times 10000, for example 30
     * becomes "300000.0".
     */
    private String surplusLoanAmount;       // 公积金贷款金额
    /**
     * Term in years as a string; the term spinner's listener overwrites it with position+1, and it
     * is sent both to the rate request and to the result screen.
     */
    private String loanDuration = "20";     // 贷款期限（年）
    /**
     * The Tmp fields hold the trimmed text of the inputs at the moment calculate is pressed, after
     * a leading-dot fix-up, and are the values actually checked and sent.
     */
    private String surplusLoanInterestRateTmp, commercialLoanInterestRateTmp;
    private String surplusLoanAmountTmp, commercialLoanAmountTmp;
    /**
     * Rates as returned by the server, kept until the handler writes them into et_gjjdkll and
     * et_sydkll.
     */
    private String surplusLoanInterestRate, commercialLoanInterestRate;
    private String commercialLoanAmount;
    /**
     * "10" for the first repayment option and "20" for the second; it is set again from the
     * spinner position on submit.
     */
    private String repaymentType;

    /**
     * The network callback only stores the rates, and this handler is what writes them into the
     * EditTexts, so the UI update runs as a queued message on the thread that created the handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == LOAD_LL){
                et_gjjdkll.setText(surplusLoanInterestRate);
                et_sydkll.setText(commercialLoanInterestRate);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_dk_dkss;
    }

    @Override
    protected void initParams() {
        // The rate fields are disabled here, so their content comes only from the server response
        // written by the handler.
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dkss);
        et_gjjdkll.setEnabled(false);
        et_sydkll.setEnabled(false);

        // The loan-type spinner uses the two entries of getDklxData, so position 0 is
        // housing-fund-only and position 1 is combined.
        mAdapter = new DkssdkqxAdapter(this, getDklxData());
        sp_dklx.setAdapter(mAdapter);
        sp_dklx.setPrompt("请选择贷款类型");
        sp_dklx.setSelection(0);
        sp_dklx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Housing fund only: the commercial amount is cleared and disabled, because
                // submission in this mode always sends "0" for it.
                if(position == 0){       // 公积金贷款
                    tv_sydkje.setTextColor(getBaseContext().getResources().getColor(R.color.black));
                    et_sydkje.setTextColor(getBaseContext().getResources().getColor(R.color.black));
                    et_sydkje.setText("");
                    et_sydkje.setEnabled(false);
                }else if(position == 1){
                    tv_sydkje.setTextColor(getBaseContext().getResources().getColor(R.color.text));
                    et_sydkje.setTextColor(getBaseContext().getResources().getColor(R.color.text));
                    et_sydkje.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sp_hkfs.setAdapter(new DkssdkqxAdapter(this, getHkfsData()));
        sp_hkfs.setPrompt("请选择还款方式");
        sp_hkfs.setSelection(0);
        sp_hkfs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives "10" and position 1 gives "20"; any other position leaves the
                // previous value.
                switch (position){
                    case 0:
                        repaymentType = "10";
                        break;
                    case 1:
                        repaymentType = "20";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        // mAdapter is reassigned here, so after initParams it refers to the term adapter, not the
        // loan-type adapter.
        mAdapter = new DkssdkqxAdapter(this,getData());
        sp_dknx.setAdapter(mAdapter);
        sp_dknx.setPrompt("请选择贷款期限");
        // Index 3 is the "4年 48期" entry; with the position+1 mapping below it corresponds to a
        // four-year term.
        sp_dknx.setSelection(3);
        sp_dknx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to years by adding one, matching getData: position 19 gives "20"
                // and position 29 gives "30". Every selection triggers a fresh rate request, so
                // the rate fields follow the chosen term.
                loanDuration = String.valueOf(position+1);
                httpLLRequest();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        
        btn_dkss_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four inputs are captured once per click; every check and extra in the
                // branches below uses these copies, not the live views.
                surplusLoanAmountTmp = et_gjjdkje.getText().toString().trim();
                commercialLoanAmountTmp = et_sydkje.getText().toString().trim();
                surplusLoanInterestRateTmp = et_gjjdkll.getText().toString().trim();
                commercialLoanInterestRateTmp = et_sydkll.getText().toString().trim();
                // The branch is chosen by loan type. Housing-fund-only validates one amount and
                // both rates. Combined additionally validates the commercial amount.
                if(sp_dklx.getSelectedItemPosition() == 0){     // 公积金贷款
                    // A value such as ".5" becomes "0.5" before validation. A lone "." is left as
                    // is, so it reaches the leading-dot check below and is rejected with a "please
                    // enter correctly" message.
                    if((!surplusLoanAmountTmp.equals("")) && surplusLoanAmountTmp.length() != 1 && surplusLoanAmountTmp.substring(0, 1).equals(".")){
                        surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
                    }

                    if((!surplusLoanInterestRateTmp.equals("")) && surplusLoanInterestRateTmp.length() != 1 && surplusLoanInterestRateTmp.substring(0,1).equals(".")){
                        surplusLoanInterestRateTmp = "0" + surplusLoanInterestRateTmp;
                    }

                    if((!commercialLoanInterestRateTmp.equals("")) && commercialLoanInterestRateTmp.length() != 1 && et_sydkll.getText().toString().trim().substring(0,1).equals(".")){
                        commercialLoanInterestRateTmp = "0" + commercialLoanInterestRateTmp;
                    }

                    // The checks run in order and stop at the first failure, each showing its own
                    // toast: amount empty, leading dot, negative, zero, below 1 (one
                    // ten-thousand), then each rate for empty, leading dot, above 100, zero and
                    // negative. Only when all pass does the else block start the result screen.
                    if(surplusLoanAmountTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(surplusLoanAmountTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入公积金贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp)<0){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于0！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp).doubleValue()==0){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp)<1){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于1万！", Toast.LENGTH_SHORT).show();
                    }else if(surplusLoanInterestRateTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(surplusLoanInterestRateTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入公积金贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp) > 100){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能大于100！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp).doubleValue() == 0){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp) < 0){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能小于0！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanInterestRateTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanInterestRateTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入商业贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp) > 100){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能大于100！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp).doubleValue() == 0){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp) < 0){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能小于0！", Toast.LENGTH_SHORT).show();
                    }else {
                        // The amount is entered in ten-thousands and sent in base units: "2.5"
                        // becomes "25000.0" via String.valueOf(double). Rates are sent as typed,
                        // after the leading-dot fix.
                        surplusLoanAmount = String.valueOf(Double.valueOf(surplusLoanAmountTmp).doubleValue()*10000);
                        Intent intent = new Intent(DkssActivity.this, DkssresultActivity.class);
                        intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                        intent.putExtra("loanDuration", loanDuration);
                        intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRateTmp);
                        intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRateTmp);
                        // repaymentType is recomputed from the spinner here, so the extra matches
                        // the current selection even if the listener has not run.
                        if(sp_hkfs.getSelectedItemPosition() == 0) {    // 等额本息
                            repaymentType = "10";
                            intent.putExtra("repaymentType", repaymentType);
                        }else if(sp_hkfs.getSelectedItemPosition() == 1){       // 等额本金
                            repaymentType = "20";
                            intent.putExtra("repaymentType", repaymentType);
                        }
                        // In housing-fund-only mode the result screen always receives a commercial
                        // amount of "0".
                        intent.putExtra("commercialLoanAmount", "0");      // 商业贷款金额传入零。
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }else if(sp_dklx.getSelectedItemPosition() == 1){
                    // Combined mode applies the same leading-dot fix to all four inputs, including
                    // the commercial amount.
                    if((!surplusLoanAmountTmp.equals("")) && surplusLoanAmountTmp.length() != 1 && surplusLoanAmountTmp.substring(0, 1).equals(".")){
                        surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
                    }

                    if((!commercialLoanAmountTmp.equals("")) && commercialLoanAmountTmp.length() != 1 && commercialLoanAmountTmp.substring(0, 1).equals(".")){
                        commercialLoanAmountTmp = "0" + commercialLoanAmountTmp;
                    }

                    if((!surplusLoanInterestRateTmp.equals("")) && surplusLoanInterestRateTmp.length() != 1 && surplusLoanInterestRateTmp.substring(0, 1).equals(".")){
                        surplusLoanInterestRateTmp = "0" + surplusLoanInterestRateTmp;
                    }

                    if((!commercialLoanInterestRateTmp.equals("")) && commercialLoanInterestRateTmp.length() != 1 && commercialLoanInterestRateTmp.substring(0,1).equals(".")){
                        commercialLoanInterestRateTmp = "0" + commercialLoanInterestRateTmp;
                    }

                    // Same order as the other branch, with the commercial amount checks (empty,
                    // leading dot, negative, zero, below 1) inserted between the housing fund
                    // amount and the rates.
                    if(surplusLoanAmountTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入公积金贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(surplusLoanAmountTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入公积金贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp)<0){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于0！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp).doubleValue()==0){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp)<1){
                        Toast.makeText(DkssActivity.this, "公积金贷款金额不能小于1万！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanAmountTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入商业贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanAmountTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入商业贷款金额！", Toast.LENGTH_SHORT).show();
                    }else if(!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp)<0){
                        Toast.makeText(DkssActivity.this, "商业贷款金额不能小于0！", Toast.LENGTH_SHORT).show();
                    }else if(!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp).doubleValue()==0){
                        Toast.makeText(DkssActivity.this, "商业贷款金额不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp)<1){
                        Toast.makeText(DkssActivity.this, "商业贷款不能小于1万！", Toast.LENGTH_SHORT).show();
                    }else if(et_gjjdkll.getText().toString().equals("")){
                        Toast.makeText(DkssActivity.this, "请输入公积金贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(surplusLoanInterestRateTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入公积金贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp) > 100){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能大于100！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp).doubleValue() == 0){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(surplusLoanInterestRateTmp) < 0){
                        Toast.makeText(DkssActivity.this, "公积金贷款利率不能小于0！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanInterestRateTmp.equals("")){
                        Toast.makeText(DkssActivity.this, "请输入商业贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(commercialLoanInterestRateTmp.substring(0, 1).equals(".")){
                        Toast.makeText(DkssActivity.this, "请正确输入商业贷款利率！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp) > 100){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能大于100！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp).doubleValue() == 0){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能为0！", Toast.LENGTH_SHORT).show();
                    }else if(Double.valueOf(commercialLoanInterestRateTmp) < 0){
                        Toast.makeText(DkssActivity.this, "商业贷款利率不能小于0！", Toast.LENGTH_SHORT).show();
                    }else {
                        // Both amounts are scaled by 10000, for example housing fund "30" and
                        // commercial "20" become "300000.0" and "200000.0".
                        surplusLoanAmount = String.valueOf(Double.valueOf(surplusLoanAmountTmp).doubleValue()*10000);
                        commercialLoanAmount = String.valueOf(Double.valueOf(commercialLoanAmountTmp).doubleValue()*10000);
                        Intent intent = new Intent(DkssActivity.this, DkssresultActivity.class);
                        intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                        intent.putExtra("loanDuration", loanDuration);
                        intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRateTmp);
                        intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRateTmp);
                        if(sp_hkfs.getSelectedItemPosition() == 0){     // 等额本息
                            repaymentType = "10";
                            intent.putExtra("repaymentType", repaymentType);
                        }else if(sp_hkfs.getSelectedItemPosition() == 1){   // 等额本金
                            repaymentType = "20";
                            intent.putExtra("repaymentType", repaymentType);
                        }
                        intent.putExtra("commercialLoanAmount", commercialLoanAmount);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            }
        });

        // Resets the spinners and the two amount fields. The rate fields are not cleared: changing
        // the term spinner leads to a new rate request through its listener.
        btn_dkss_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp_dklx.setSelection(0);
                sp_hkfs.setSelection(0);
                // Index 19 is the "20年 240期" entry, so the term goes back to twenty years.
                sp_dknx.setSelection(19);
                et_gjjdkje.setText("");
                et_sydkje.setText("");
                // Disabled to match the housing-fund-only type selected above.
                et_sydkje.setEnabled(false);
            }
        });
    }


    @Override
    protected void findView() {
        // Binds every view that initParams and the click listeners use; the casts assume the
        // layout declares each id with the matching widget type.
        et_gjjdkje = (EditText) findViewById(R.id.et_gjjdkje);
        et_sydkje = (EditText) findViewById(R.id.et_sydkje);
        et_gjjdkll = (EditText) findViewById(R.id.et_gjjdkll);
        et_sydkll = (EditText) findViewById(R.id.et_sydkll);
        tv_sydkje = (TextView) findViewById(R.id.tv_sydkje);
        tv_sydkll = (TextView) findViewById(R.id.tv_sydkll);
        btn_dkss_js = (Button) findViewById(R.id.btn_dkss_js);
        btn_dkss_reset = (Button) findViewById(R.id.btn_dkss_reset);
        sp_dklx = (Spinner) findViewById(R.id.sp_dklx);
        sp_hkfs = (Spinner) findViewById(R.id.sp_hkfs);
        sp_dknx = (Spinner) findViewById(R.id.sp_dknx);
    }

    /**
     * Fetches the housing fund and commercial rates for the current loanDuration. Without a
     * connection it returns at once, and the rate fields keep their previous values.
     */
    private void httpLLRequest() {
        if(new ConnectionChecker(DkssActivity.this).Check() == false){
            return;
        }
        // Shows a non-cancelable progress HUD that is dismissed via dialogdismiss in onSuccess,
        // onError and onFinished.
        mprogressHUD = ProgressHUD.show(DkssActivity.this, "加载中...", false, false, null);
        api.getRate(loanDuration, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                Log.i(TAG,"response = "+json);
                dialogdismiss();
                try {
                    // Expected response: a "recode" field, an optional "msg", and on success a
                    // "result" object holding the two rate strings. A JSON parse failure falls to
                    // the catch and shows the generic failure toast.
                    JSONObject obj = new JSONObject(json);
                    if(obj.has("recode")){
                        String recode = obj.getString("recode");
                        String msg = null;
                        if(obj.has("msg")){
                            msg = obj.getString("msg");
                        }

                        // "000000" is treated as success; any other code shows the server's msg,
                        // which stays null if the response has no "msg" field.
                        if(recode.equals("000000")){
                            JSONObject jobj;
                            if(obj.has("result")){
                                jobj = obj.getJSONObject("result");
                                if(jobj.has("surplusLoanInterestRate")){
                                    surplusLoanInterestRate = jobj.getString("surplusLoanInterestRate");
                                }
                                // If either key is absent, its field keeps the value from an
                                // earlier request, and the handler still writes it out.
                                if(jobj.has("commercialLoanInterestRate")){
                                    commercialLoanInterestRate = jobj.getString("commercialLoanInterestRate");
                                }
                            }
                            // Sent even when "result" is absent, so the handler then writes
                            // whatever rates are already stored.
                            handler.sendEmptyMessage(LOAD_LL);
                        }else{
                            Toast.makeText(DkssActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // A response without "recode" counts as a failure.
                        Toast.makeText(DkssActivity.this, "获取利率失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DkssActivity.this, "获取利率失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error type is found by matching class names in ex.toString(): a connection
                // failure or a socket timeout gets its own message, and any other error shows no
                // toast here.
                if(ex.toString().contains("ConnectException")){
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                // Passes the error on to the base callback after the local handling.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * The order of these two entries sets the positions that the repayment listener and submit map
     * to "10" and "20".
     */
    public  String[] getHkfsData(){
        String[] strRet = new String[]{"等额本息", "等额本金"};
        return strRet;
    }
    /**
     * Position 0 is housing fund only and position 1 is combined; both the loan-type listener and
     * the calculate handler branch on these indexes.
     */
    public  String[] getDklxData(){
        String[] strRet = new String[]{"公积金贷款","组合贷款"};
        return strRet;
    }
    /**
     * Thirty entries, where index i is i+1 years and 12×(i+1) monthly periods, for example index 9
     * is "10年 120期". The term listener relies on this to derive loanDuration as position+1.
     */
    public  String[] getData(){
        String[] strRet={"1年  12期","2年  24期","3年  36期","4年  48期","5年  60期","6年  72期",
                "7年  84期","8年  96期","9年  108期","10年  120期","11年  132期",
                "12年  144期","13年  156期","14年  168期","15年  180期","16年  192期",
                "17年  204期","18年  216期","19年  228期","20年  240期","21年  252期",
                "22年  264期","23年  276期","24年  288期","25年  300期","26年  312期",
                "27年  324期","28年  336期","29年  348期","30年  360期"};
        return strRet;
    }

}
