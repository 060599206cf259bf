/*
 * Shows a pending review-type withdrawal application as a read-only form and lets the user revoke
 * it. On start, initParams sends a status query for the logged-in user's personal account. A reply
 * code of "000000" reveals the scroll view and fills the fields from the reply, while any other
 * code shows the message and closes the screen. The query stores the serial number AppNum, which
 * the submit button later sends with the revocation request. Both requests share the inherited
 * progress dialog and handle recode and msg in the same way.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @className：TqywTqspcxActivity
 * @description：审核类提取撤销
 */
public class TqywTqspcxActivity extends BaseActivity {
    /**
     * Log tag under which both requests write their raw responses.
     */
    private static final String TAG = "TqywTqspcxActivity";

    private EditTextLayout et_dwzh;//单位账号
    private EditTextLayout et_dwmc;//单位名称
    private EditTextLayout et_khyh;//开户银行
    private EditTextLayout et_grzh;//个人账号
    private EditTextLayout et_zjlx;//证件类型
    private EditTextLayout et_zjhm;//证件号码
    private EditTextLayout et_xingming;//姓名
    private EditTextLayout et_tqyy;//提取原因
    private EditTextLayout et_tqje;//提取金额
    private EditTextLayout et_tqrs;//提取人数
    private EditTextLayout et_plbz;//批量标志

    private Button btn_tj;//提交
    private ScrollView sv;

    /**
     * Serial number set by the status query and read by httpRequestTj, so a submit made before a
     * successful query reply sends it unset.
     */
    String AppNum;//交易流水号
    /**
     * Raw batch flag from the query; only "0" and "1" are turned into text in et_plbz.
     */
    String BatchFlag;//批量标志
    /**
     * Raw codes from the query, kept alongside the display text derived from them.
     */
    String bankCode;
    String drawCode;
    String zjlx;
    /**
     * Certificate type names indexed by the second character of a two-character code, so "0" + i
     * selects entry i; entry 0 is empty and entry 5 also serves code "99".
     */
    String[] arrZjlx = {"", "身份证", "军官证", "护照", "外国人永久居留证", "其他"};

    @Override
    protected int getLayout() {
        return R.layout.layout_tqspcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("审核类提取撤销");
        String url = "https://app.gateway.example/miapp/App00047100.A0505./gateway?state=app";
        // The query is sent before the click listener is attached, but the button does not wait
        // for its reply.
        httpRequestQuery(url);
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://app.gateway.example/miapp/App00047100.A0501./gateway?state=app";
                // Each tap builds a new revocation request from the current value of AppNum.
                httpRequestTj(url);
            }
        });
    }

    @Override
    protected void findView() {
        et_dwzh = (EditTextLayout) findViewById(R.id.dwzh);
        et_dwmc = (EditTextLayout) findViewById(R.id.dwmc);
        et_khyh = (EditTextLayout) findViewById(R.id.khyh);
        et_grzh = (EditTextLayout) findViewById(R.id.grzh);
        et_zjlx = (EditTextLayout) findViewById(R.id.zjlx);
        et_zjhm = (EditTextLayout) findViewById(R.id.zjhm);
        et_xingming = (EditTextLayout) findViewById(R.id.xingming);
        et_tqyy = (EditTextLayout) findViewById(R.id.tqyy);
        et_tqje = (EditTextLayout) findViewById(R.id.tqje);
        et_tqrs = (EditTextLayout) findViewById(R.id.tqrs);
        et_plbz = (EditTextLayout) findViewById(R.id.plbz);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        sv = (ScrollView) findViewById(R.id.scrollview);
        //设为不可编辑
        et_tqyy.setEditEnable(false);
        et_tqje.setEditEnable(false);
        et_dwzh.setEditEnable(false);
        et_dwmc.setEditEnable(false);
        et_grzh.setEditEnable(false);
        et_zjlx.setEditEnable(false);
        et_xingming.setEditEnable(false);
        et_tqrs.setEditEnable(false);
        et_plbz.setEditEnable(false);
        // Only the unit name field gets setEditSingleLien(false); the others keep their default.
        et_dwmc.setEditSingleLien(false);
        et_khyh.setEditEnable(false);
        et_zjhm.setEditEnable(false);

    }

    /**
     * 审核类提交交易状态查询
     **/

    private void httpRequestQuery(String url) {
        // Without a connection, the method returns before any dialog or request, so no field is
        // filled and AppNum stays unset.
        if (!new ConnectionChecker(this).Check())//检查网络连接
            return;
        // The dialog is kept in the inherited mprogressHUD field; dialogdismiss is called in
        // onSuccess, onError and onFinished.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject par = new JSONObject();
        try {
            // The only request parameter is the logged-in user's personal account number, taken
            // from BaseApp.
            par.put("AccNum", BaseApp.getInstance().getSurplusAccount());//个人账号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(par.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                Log.i(TAG, "response = " + response);
                // The dialog is dismissed before parsing, so it also closes when parsing throws.
                dialogdismiss();
                String recode = null, msg = null;
                try {
                    JSONObject jobj = new JSONObject(response);
                    // A reply without recode is treated as a failed request, and no field is
                    // filled.
                    if (!jobj.has("recode")) {
                        Toast.makeText(TqywTqspcxActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    } else {
                        recode = jobj.getString("recode");

                        if (jobj.has("msg"))
                            msg = jobj.getString("msg");

                        // Any code other than "000000" shows msg and finishes the activity; msg
                        // stays null when the reply has no msg key.
                        if (!recode.equals("000000")) {
                            Utils.showMyToast(TqywTqspcxActivity.this, msg, 5000);
                            TqywTqspcxActivity.this.finish();
                        } else {
                            sv.setVisibility(View.VISIBLE);//加载数据成功之后，才显示

                            // Each key is optional; a missing key leaves its field and stored code
                            // untouched.
                            if (jobj.has("AccBankCode")) {
                                bankCode = jobj.getString("AccBankCode");
                                // getBankName turns the stored bank code into the text shown.
                                et_khyh.setInfo(getBankName(bankCode));//开户银行
                            }
                            if (jobj.has("AccName"))
                                et_xingming.setInfo(jobj.getString("AccName"));//姓名
                            if (jobj.has("AppNum"))
                                AppNum = jobj.getString("AppNum");//交易流水号
                            if (jobj.has("BatchFlag")) {
                                BatchFlag = jobj.getString("BatchFlag");//批量标志
                                // Any other flag value is still stored, but the displayed text is
                                // left unchanged.
                                if ("0".equals(BatchFlag)) {
                                    et_plbz.setInfo("单笔");
                                } else if ("1".equals(BatchFlag)) {
                                    et_plbz.setInfo("批量");
                                }
                            }
                            if (jobj.has("CertiNum"))
                                et_zjhm.setInfo(jobj.getString("CertiNum"));//证件号码
                            if (jobj.has("CertiType")) {
                                zjlx = jobj.getString("CertiType");//证件类型
                                // For example, CertiType "01" shows entry 1 of arrZjlx, and "99"
                                // shows entry 5.
                                et_zjlx.setInfo(getZjlx(zjlx));
                            }
                            if (jobj.has("DrawReason")) {
                                drawCode = jobj.getString("DrawReason");//提取原因编号
                                et_tqyy.setInfo(getDrareasonName(drawCode));
                            }
                            if (jobj.has("AccNum"))
                                et_grzh.setInfo(jobj.getString("AccNum"));//个人账号
                            if (jobj.has("GetAmt"))
                                et_tqje.setInfo(jobj.getString("GetAmt"));//提取金额
                            if (jobj.has("UnitAccNum"))
                                et_dwzh.setInfo(jobj.getString("UnitAccNum"));//单位账号
                            if (jobj.has("UnitAccName"))
                                et_dwmc.setInfo(jobj.getString("UnitAccName"));//单位名称
                            // The person count is always shown as 1, whatever the batch flag.
                            et_tqrs.setInfo("1");//提取人数

                        }
                    }

                } catch (Exception e) {
                    // Any JSON error, including a value of the wrong type, lands here, and fields
                    // set before the failure keep their values.
                    Toast.makeText(TqywTqspcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The exception is matched by its string form; errors other than a connection
                // failure or a socket timeout show no toast and go only to the base callback.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after either outcome, so the dialog is dismissed even if an earlier
                // callback did not reach its dismiss call.
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    /**
     * 提交撤销申请
     **/

    private void httpRequestTj(String url) {
        // Without a connection, no request is sent and the screen stays open.
        if (!new ConnectionChecker(this).Check())//检查网络连接
            return;
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject par = new JSONObject();
        try {
            // AppNum comes from the earlier status query and identifies the application being
            // revoked.
            par.put("appnum", AppNum);
            // The action flag is fixed at "3", and every later field is sent as an empty string.
            par.put("flag", "3");
            par.put("spyj", "");
            par.put("houseaddr", "");
            par.put("houseflag", "");
            par.put("issudate", "");
            par.put("loanbgdate", "");
            par.put("loanenddate", "");
            par.put("ownercrid", "");
            par.put("ownername", "");
            par.put("ownnum", "");
            par.put("payamt", "");
            par.put("place", "");
            par.put("rentbgdate", "");
            par.put("rentendate", "");
            par.put("use", "");
            par.put("yrent", "");
            par.put("cdgx", "");
            par.put("fgcertcode", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(par.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {

                Log.i(TAG, "response = " + response);
                dialogdismiss();
                String recode = null, msg = null;
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (!jobj.has("recode")) {
                        Toast.makeText(TqywTqspcxActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    } else {
                        recode = jobj.getString("recode");

                        if (jobj.has("msg"))
                            msg = jobj.getString("msg");

                        // Unlike the query, success here shows msg and closes the screen, while a
                        // failure keeps the screen open and shows msg through Utils.showMyToast
                        // with a 5000 duration argument.
                        if (recode.equals("000000")) {
                            Toast.makeText(TqywTqspcxActivity.this, msg, Toast.LENGTH_SHORT).show();
                            TqywTqspcxActivity.this.finish();
                        } else {
                            Utils.showMyToast(TqywTqspcxActivity.this, msg, 5000);
                        }
                    }

                } catch (Exception e) {
                    // Parse errors keep the screen open, so the user can tap the submit button
                    // again.
                    Toast.makeText(TqywTqspcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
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


    /**
     * Linear search over the table: for code "03" the loop reaches i = 3 and returns entry 3. Code
     * "99" returns entry 5 on the first pass, because that test sits inside the loop. Any other
     * code, including a one-digit "1", returns an empty string.
     */
    private String getZjlx(String code) {
        for (int i = 0; i < arrZjlx.length; i++) {
            if (code.equals("0" + i)) {
                return arrZjlx[i];
            } else if ("99".equals(code)) {
                return arrZjlx[5];
            }
        }
        return "";
    }
}
