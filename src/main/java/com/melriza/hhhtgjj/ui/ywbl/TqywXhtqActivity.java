/*
 * Runs the account-closing withdrawal screen for a housing fund account. At start it queries the
 * account (A0503), fills read-only fields and keeps seqno, bankCode, the loan flags and the
 * balance in fields for later requests. The withdrawal amount is locked to that balance. The scan
 * button checks the form and requests an archive scan link (A0516), which is opened in an external
 * viewer and sets isScan. The submit button requires isScan, checks the bank card (A0614), and on
 * CO_stat "1" posts message 3 so the handler sends the withdrawal (A0507). A separate button asks
 * for the maximum amount (A0504).
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 提取业务-销户业务
 *
 */
public class TqywXhtqActivity extends BaseActivity {
    /**
     * Log tag for every response printed by the request callbacks below.
     */
    private static final String TAG = "TqywXhtqActivity";
    private EditTextLayout et_grzh, et_zjlx, et_zjhm, et_xingming, et_yue, et_grzhzt, et_sfdj, et_djje, et_sfydk, et_dksfyq, et_tqyy, et_fwdz, et_cqrxm, et_cqrzjhm, et_cqzh, et_tqje, et_skyh, et_grskzh, et_jbrdhhm, et_bz, et_jymm;
    private EditText et_maxje;
    private Spinner sp_ycqrgx, spTqyy;
    private Button btn_tj, btn_jszdje, btn_scan;
    /**
     * xingming keeps AccName from the A0503 response and is sent as aj_name in the scan request.
     * zjlx keeps the raw CertiType code, which is sent back unchanged as CertiType on submit.
     */
    String xingming, zjlx;
    private CheckBox cb_dxfwxy;
    /**
     * Indexed by a two-digit certificate code: "01" gives 身份证 and "03" gives 护照. getZjlx maps code
     * "99" to index 5.
     */
    String[] arrZjlx = {"", "身份证", "军官证", "护照", "外国人永久居留证", "其他"};
    String[] arrGrzhzt = {"", "正常", "封存", "托管", "待查", "转移锁定", "销户"};
    /**
     * Index-aligned with arrGrzhzt, so getGrzhzt turns code "8" (index 5) into 转移锁定. Index 0 pairs
     * an empty code with an empty label.
     */
    String[] arrGrzhztCode = {"", "1", "2", "3", "4", "8", "9"};
    /**
     * Items of the reason spinner. Index 0 is only a prompt, and both buttons reject it.
     */
    String[] arrTqyy = {"请选择", "非本市户口调离本市", "户口迁移", "出国定居", "丧失劳动能力解除劳动关系", "失业两年，男满50周岁，女满45周岁"};
    /**
     * Shares indexes with arrTqyy through the spinner position, so position 3 (出国定居) sends TQ016.
     * The empty entry at 0 is never sent because position 0 is blocked before httpScan.
     */
    String[] arrywcode = {"", "TQ014", "TQ015", "TQ016", "TQ018", "TQ013"};
    /**
     * Serial number taken from the A0503 response. The scan and the final submit both send it,
     * which ties them to the same query. It stays null if the response lacked it.
     */
    private String seqno;
    private ArrayAdapter adapter, adapter2;
    /**
     * Bank code from the A0503 "Bank" field. It is shown as a name via getBankName and sent as
     * CI_bankcode in the card check.
     */
    String bankCode;
    /**
     * Gate for submission. It becomes true only when the scan response carries biturl, and it is
     * cleared whenever the reason spinner reports a selection.
     */
    private boolean isScan = false;
    private TextView dxfwxy;


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("销户提取");
        //请求销户信息接口(A0503)

        et_jbrdhhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Length filters cap the typed text: phone 11 chars, transaction password 6, owner
        // certificate number 18, owner name 20. These calls and the listeners below use the view
        // fields, so findView must already have bound them.
        et_jymm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_cqrzjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)}); //业主证件号码18个字符
        et_cqrxm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)}); //业主姓名20个字符
        et_tqyy.setEditSingleLien(false);
        // The account query starts as soon as the screen is set up. Its success path fills the
        // form through showData. Any failed or malformed response closes the screen.
        httpRequestQuery("https://gateway.example/miapp/App00047100.A0503./gateway?state=app");
        // Both spinners use the same item layout and start at position 0. For the reason spinner,
        // position 0 is the 请选择 prompt.
        adapter = new ArrayAdapter(this, R.layout.pinner_item,
                arrYcqrgx);
        adapter2 = new ArrayAdapter(this, R.layout.pinner_item,
                arrTqyy);

        sp_ycqrgx.setAdapter(adapter);
        spTqyy.setAdapter(adapter2);
        sp_ycqrgx.setSelection(0);
        spTqyy.setSelection(0);
        // Any reason change, including the callback for the initial selection, resets isScan. A
        // scan made for one reason therefore cannot be reused after switching, since the scan's
        // business code depends on the reason.
        spTqyy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                isScan = false;
                TextView tv = (TextView) view;
                // The label at position 5 is long, so a line break is inserted into the selected
                // view's text only. The adapter's array entry keeps the original text, which
                // getDrawreasonCode later reads through getSelectedItem.
                if (position == 5) {
                    tv.setText("失业两年，男满50\n周岁，女满45周岁");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Checks run in order and stop at the first failure with a toast: amount present, a real
        // reason chosen, amount passing tqjeIsRight. Only then is the scan requested.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 输入提取金额必须大于零
                if ("".equals(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
                } else if (spTqyy.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywXhtqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();
                } else if (!tqjeIsRight(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
                } else {
                    httpScan("https://gateway.example/miapp/App00047100.A0516./gateway?state=app");
                }

            }
        });

        // Opens XyActivity with a title extra for the SMS service description. Nothing here reads
        // cb_dxfwxy.
        dxfwxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TqywXhtqActivity.this, XyActivity.class);
                intent.putExtra("title", "短信服务简介");
                startActivity(intent);
            }
        });

        // Each check shows its own toast and stops the chain. When amount, receiving account,
        // password, phone, reason and the isScan flag all pass, the card check is sent. Only its
        // CO_stat "1" result leads on to the actual withdrawal request.
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if ("".equals(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "请填写提取金额", Toast.LENGTH_SHORT).show();
                } else if (!tqjeIsRight(et_tqje.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "提取金额必须大于零", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_grskzh.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "请填写收款账号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_jymm.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "请填写交易密码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_jbrdhhm.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "请填写经办人电话", Toast.LENGTH_SHORT).show();
                } else if (!isMobileNumber(et_jbrdhhm.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
                } else if (spTqyy.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqywXhtqActivity.this, "请选择提取原因", Toast.LENGTH_SHORT).show();
                }
                else if (!isMobileNumber(et_jbrdhhm.getText().toString().trim())) {
                    Toast.makeText(TqywXhtqActivity.this, "经办人电话号码不合法", Toast.LENGTH_SHORT).show();
                } else if (!isScan) {
                    Toast.makeText(TqywXhtqActivity.this, "请扫描档案", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestForCheck("https://gateway.example/miapp/App00047100.A0614./gateway?state=app");
                }
            }
        });

        // Computes the maximum withdrawable amount on demand. It has no validation and does not
        // touch isScan.
        btn_jszdje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                httpRequestQueryMax();
            }
        });
    }


    /***************************************************
     * 请求最大额度接口(A0504)
     *
     */

    private void httpRequestQueryMax() {
        // When the checker reports no connection, the method returns before the progress HUD is
        // shown or a request is sent.
        ConnectionChecker checker = new ConnectionChecker(TqywXhtqActivity.this);
        if (!checker.Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(TqywXhtqActivity.this, "加载中...", false,
                    false, null);
        }


        JSONObject paramsObj = new JSONObject();
        try {

            paramsObj.put("accnum", BaseApp.getInstance().getSurplusAccount()); //社保卡号
            // Closing withdrawal uses reason code "04". The other amounts belong to other
            // withdrawal kinds and are sent as "0".
            paramsObj.put("drawreason", "04"); //提取原因   销户提取用04
            paramsObj.put("payamt2", "0"); //还贷额 非销户
            paramsObj.put("payamt3", "0"); //付房租额 非销户
            paramsObj.put("payamt5", "0"); //偿还第三方 非销户
            paramsObj.put("yincome6", "0"); //已还月收入  非销户
            paramsObj.put("yrent6", "0"); //已付月房租  非销户
            paramsObj.put("yrent7", "0"); //近三月未付租额  非销户

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Parsing works like the other requests: recode "000000" puts maxdrawamt into et_maxje,
        // another recode shows the server msg for 5 seconds, and a missing recode or a parse error
        // shows a generic failure. Unlike the account query, failure keeps the screen open.
        api.getCommonYb(paramsObj.toString(), "https://gateway.example/miapp/App00047100.A0504./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response =======最大额度========= " + response);
                dialogdismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // 判断是否包含有recode字段
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            et_maxje.setText(obj.getString("maxdrawamt"));
                            // The handler below acts only on what == 3, so this message triggers
                            // nothing there.
                            handler.sendEmptyMessage(51);
                        } else {
                            Utils.showMyToast(TqywXhtqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are classified by the exception's text. A connection failure or a socket
                // timeout gets a toast. Any other error only dismisses the progress HUD.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // dialogdismiss also runs here after the success or error callback has already
                // called it, so the HUD is closed on every path.
                dialogdismiss();
                super.onFinished();
            }

        });
    }

    @Override
    protected void findView() {
        // Binds every view used by the other methods. initParams and showData dereference these
        // fields, so this must run first.
        et_grzh = (EditTextLayout) findViewById(R.id.grzh);
        et_zjlx = (EditTextLayout) findViewById(R.id.zjlx);
        et_zjhm = (EditTextLayout) findViewById(R.id.zjhm);
        et_xingming = (EditTextLayout) findViewById(R.id.xingming);
        et_yue = (EditTextLayout) findViewById(R.id.yue);
        et_grzhzt = (EditTextLayout) findViewById(R.id.grzhzt);
        et_sfdj = (EditTextLayout) findViewById(R.id.sfdj);
        et_djje = (EditTextLayout) findViewById(R.id.djje);
        et_sfydk = (EditTextLayout) findViewById(R.id.sfydk);
        et_dksfyq = (EditTextLayout) findViewById(R.id.dksfyq);
        et_tqyy = (EditTextLayout) findViewById(R.id.tqyy);
        et_fwdz = (EditTextLayout) findViewById(R.id.fwdz);
        et_cqrxm = (EditTextLayout) findViewById(R.id.cqrxm);
        et_cqrzjhm = (EditTextLayout) findViewById(R.id.cqrzjhm);
        et_cqzh = (EditTextLayout) findViewById(R.id.cqzh);
        et_tqje = (EditTextLayout) findViewById(R.id.tqje);
        et_skyh = (EditTextLayout) findViewById(R.id.skyh);
        et_grskzh = (EditTextLayout) findViewById(R.id.grskzh);
        et_jbrdhhm = (EditTextLayout) findViewById(R.id.jbrdhhm);
        et_bz = (EditTextLayout) findViewById(R.id.bzhu);
        et_jymm = (EditTextLayout) findViewById(R.id.jymm);
        btn_tj = (Button) findViewById(R.id.btn_tj);

        sp_ycqrgx = (Spinner) findViewById(R.id.sp_ycqrgx);
        et_maxje = (EditText) findViewById(R.id.maxje);

        btn_jszdje = (Button) findViewById(R.id.jszdje);

        btn_tj = (Button) findViewById(R.id.btn_tj);
        cb_dxfwxy = (CheckBox) findViewById(R.id.cb_dxfwxy);

        spTqyy = (Spinner) findViewById(R.id.sp_tqyy);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        dxfwxy = (TextView) findViewById(R.id.dxfwxy);

        // These fields only display values that showData sets from the A0503 response, so editing
        // is turned off.
        et_grzh.setEditEnable(false);
        et_zjlx.setEditEnable(false);
        et_zjhm.setEditEnable(false);
        et_xingming.setEditEnable(false);
        et_yue.setEditEnable(false);
        et_grzhzt.setEditEnable(false);
        et_sfdj.setEditEnable(false);
        et_djje.setEditEnable(false);
        et_sfydk.setEditEnable(false);
        et_dksfyq.setEditEnable(false);
        et_skyh.setEditEnable(false);

        et_jymm.setInputType(9);
        et_fwdz.setEditSingleLien(false);

        // House address is multi-line and limited to 125 characters.
        et_fwdz.setMaxLength(125);
    }

    /***************************************************
     * 请求个人账户信息接口(A0503)
     *
     */
    private void httpRequestQuery(String url) {
        // When the checker reports no connection, the method returns with no HUD and no request.
        // The form then stays empty, because only this request's success path calls showData.
        ConnectionChecker checker = new ConnectionChecker(TqywXhtqActivity.this);
        if (!checker.Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(TqywXhtqActivity.this, "加载中...", false,
                    false, null);
        }
        JSONObject paramsObj = new JSONObject();

        try {
            // Only the account number from BaseApp is sent. Everything else on the form comes back
            // in the response.
            paramsObj.put("AccNum", BaseApp.getInstance().getSurplusAccount()); //社保卡卡号
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        api.getCommonYb(paramsObj.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // 判断是否包含有recode字段
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // On success the form is filled and message 50 is posted, which the
                        // handler does not act on. Every failure branch calls finish(), so the
                        // form is never left open without account data, seqno or bankCode.
                        if (recode.equals("000000")) {
                            showData(obj);
                            handler.sendEmptyMessage(50);
                        } else {
                            Utils.showMyToast(TqywXhtqActivity.this, msg, 5000);
                            finish();
                        }
                    } else {
                        Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    finish();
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

    /***************************************************
     * 提交提取信息
     *
     */
    private void httpRequestTj(String url) {
        // When the checker reports no connection, the method returns without sending. It is
        // reached only through handler message 3, after a successful card check.
        ConnectionChecker checker = new ConnectionChecker(TqywXhtqActivity.this);
        if (!checker.Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(TqywXhtqActivity.this, "加载中...", false,
                    false, null);
        }

        JSONObject paramsObj = new JSONObject();
        try {
            paramsObj.put("AccNum", BaseApp.getInstance().getSurplusAccount()); //社保卡卡号
            paramsObj.put("amt", et_tqje.getText().toString().trim()); //提取金额
            paramsObj.put("AccName", et_xingming.getText().toString().trim()); //个人姓名
            // JSONObject.put replaces an existing key, so AccNum is sent as et_grzh's text.
            // showData filled that field from the same BaseApp account number used just above.
            paramsObj.put("AccNum", et_grzh.getText().toString().trim()); //个人账号
            paramsObj.put("AppNum", ""); //申请表号
            paramsObj.put("BankAcc", ""); //银行账号
            paramsObj.put("BeiZu", et_bz.getText().toString().trim()); //备注
            paramsObj.put("BillNo", ""); //商品房发票号
            paramsObj.put("Cdgx", ""); //子女与借款人关系
            paramsObj.put("CellPhone", et_jbrdhhm.getText().toString().trim()); //手机号码
            paramsObj.put("CertiNum", BaseApp.getInstance().getUserId_2()); //借款人证件号码
            paramsObj.put("CertiType", zjlx); //借款人证件类型
            // Both reason keys carry the same code, which getDrawreasonCode derives from the
            // selected spinner label text.
            paramsObj.put("drawreason1", getDrawreasonCode(spTqyy.getSelectedItem().toString().trim())); //提取原因
            paramsObj.put("DrawReason", getDrawreasonCode(spTqyy.getSelectedItem().toString().trim())); //提取原因
            paramsObj.put("FgBillNo", ""); //法院判决书编号
            paramsObj.put("FgCertCode", ""); //商品房合同号
            paramsObj.put("HouseAddr", et_fwdz.getText().toString().trim()); //房屋地址
            paramsObj.put("HouseFlag", ""); //住房性质
            paramsObj.put("IssuDate", "2018-10-10"); //签发日期
            paramsObj.put("LoanBgDate", ""); //贷款起始日期
            paramsObj.put("LoanEnDate", ""); //贷款结束日期
            // LoanFlag and LoanStateFlag are the raw codes saved by showData. If the response
            // lacked them they are null, and org.json's put with a null value leaves the key out,
            // as it does for a null seqno or zjlx.
            paramsObj.put("LoanFlag", LoanFlag); //是否已贷款
            paramsObj.put("LoanStateFlag", LoanStateFlag); //是否偿清贷款
            paramsObj.put("OwnercrId", et_cqrzjhm.getText().toString().trim()); //业主证件号码
            paramsObj.put("OwnerName", et_cqrxm.getText().toString().trim()); //业主姓名
            paramsObj.put("OwnNum", et_cqzh.getText().toString().trim()); //产权证号码
            paramsObj.put("PayAmt5", ""); //偿还第三方金额
            paramsObj.put("Place", ""); //不动产坐落
            paramsObj.put("RentBgDate", ""); //承租起始日期
            paramsObj.put("RentEnDate", ""); //承租结束日期
            paramsObj.put("SpouseId", ""); //配偶身份证号码
            paramsObj.put("SpouseName", ""); //配偶姓名
            paramsObj.put("tranPwd", et_jymm.getText().toString().trim()); //交易密码
            paramsObj.put("Use", ""); //不动产权利类型
            paramsObj.put("Yincome6", ""); //已还月收入
            paramsObj.put("Yrent6", ""); //月房租
            // This is the same serial number that was sent with the archive scan, linking the scan
            // to this submission.
            paramsObj.put("seqno", seqno); //流水号


        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        api.getCommonYb(paramsObj.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // 判断是否包含有recode字段
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // On success the server message is shown and the screen closes. Any other
                        // outcome leaves the form open so the user can correct it and submit
                        // again.
                        if (recode.equals("000000")) {
                            Toast.makeText(TqywXhtqActivity.this, msg, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Utils.showMyToast(TqywXhtqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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

    /***************************************************
     * 显示个人账户信息
     *
     */
    private void showData(JSONObject obj) {
        // Each field is set only if its key is present. A JSONException part way through is
        // swallowed, which leaves the fields set before it in place and the rest unchanged.
        try {
            // The account number shown comes from BaseApp, not from the response.
            et_grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
            if (obj.has("CertiType")) {
                zjlx = obj.getString("CertiType");
                et_zjlx.setInfo(getZjlx(zjlx));
            }
            if (obj.has("CertiNum")) {
                et_zjhm.setInfo(obj.getString("CertiNum"));
            }
            if (obj.has("AccName")) {
                et_xingming.setInfo(obj.getString("AccName"));
                xingming = obj.getString("AccName");
            }
            if (obj.has("Balance")) {
                et_yue.setInfo(obj.getString("Balance"));
            }
            if (obj.has("PerAccState")) {
                et_grzhzt.setInfo(getGrzhzt(obj.getString("PerAccState")));
            }
            if (obj.has("FrzFlag")) {
                String FrzFlag = obj.getString("FrzFlag");
                // Freeze flag "0", "1" and "2" map to normal, partly frozen and fully frozen. Any
                // other value leaves the field blank.
                if ("0".equals(FrzFlag)) {
                    et_sfdj.setInfo("正常");
                } else if ("1".equals(FrzFlag)) {
                    et_sfdj.setInfo("部分冻结");
                } else if ("2".equals(FrzFlag)) {
                    et_sfdj.setInfo("全部冻结");
                }
            }

            if (obj.has("FreezeAmt")) {
                et_djje.setInfo(obj.getString("FreezeAmt"));
            }

            if (obj.has("LoanFlag")) {
                LoanFlag = obj.getString("LoanFlag");
                // "1" shows 是 and "2" shows 否. The raw code is kept in LoanFlag for the submit
                // request either way. LoanStateFlag below follows the same pattern.
                if ("1".equals(LoanFlag)) {
                    et_sfydk.setInfo("是");
                } else if ("2".equals(LoanFlag)) {
                    et_sfydk.setInfo("否");
                }
            }
            if (obj.has("LoanStateFlag")) {
                LoanStateFlag = obj.getString("LoanStateFlag");
                if ("1".equals(LoanStateFlag)) {
                    et_dksfyq.setInfo("是");
                } else if ("2".equals(LoanStateFlag)) {
                    et_dksfyq.setInfo("否");
                }
            }
            // The reason field is fixed text here; the code actually sent comes from spTqyy.
            et_tqyy.setInfo("销户提取");
            if (obj.has("Bank")) {
                bankCode = obj.getString("Bank");
                et_skyh.setInfo(getBankName(bankCode));
            }

            if (obj.has("seqno")) {
                seqno = obj.getString("seqno");
            }

            // The balance becomes the withdrawal amount and the amount field is locked, so this
            // screen withdraws the full returned balance.
            if (obj.has("Balance")) {
                Balance = obj.getString("Balance");
            }
            et_tqje.setEditEnable(false);
            et_tqje.setInfo(Balance);

        } catch (JSONException e) {

        }

    }

    /**
     * Raw codes and the balance string saved by showData and read by httpRequestTj and the amount
     * field.
     */
    String LoanFlag, LoanStateFlag, Balance;

    /**
     * Compares the code with "0" plus each index, so "01" returns 身份证 at i = 1. "99" matches the
     * else-if on the first pass and returns index 5 (其他). Codes such as "07" or "1" match nothing
     * and give an empty string.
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

    /**
     * Linear search over the parallel code array. "2" returns 封存, an unknown code returns "", and
     * "" matches index 0 and also returns "".
     */
    private String getGrzhzt(String code) {
        for (int i = 0; i < arrGrzhztCode.length; i++) {
            if (code.equals(arrGrzhztCode[i])) {
                return arrGrzhzt[i];
            }
        }
        return "";
    }

    /***************************************************
     * 提取时判断个人账号状态及与其银行预留信息是否一致合法
     *
     */

    private void httpRequestForCheck(String url) {
        // When the checker reports no connection, the method returns without sending. The check
        // pairs the typed receiving account with the bank code from the account query.
        ConnectionChecker checker = new ConnectionChecker(TqywXhtqActivity.this);
        if (!checker.Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(TqywXhtqActivity.this, "加载中...", false,
                    false, null);
        }

        JSONObject paramsObj = new JSONObject();
        try {

            // Identity comes from BaseApp, not from the form. paytype "2" marks a withdrawal, as
            // opposed to "1" for a transfer.
            paramsObj.put("certinum", BaseApp.getInstance().getUserId_2()); //证件号
            paramsObj.put("CI_accname", BaseApp.getInstance().getUserName()); //姓名
            paramsObj.put("CI_accnum", et_grskzh.getText().toString().trim()); //收款账号
            paramsObj.put("CI_bankcode", bankCode); //收款银行
            paramsObj.put("paytype", "2"); //   1转账 2 提取

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        api.getCommonYb(paramsObj.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);
                    // 判断是否包含有recode字段
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        // A successful recode is not enough. CO_stat must equal "1" to continue.
                        // Any other CO_stat shows CO_result when present and otherwise shows
                        // nothing, and a missing CO_stat shows a card-check failure.
                        if (recode.equals("000000")) {
                            // 只有CO_stat = 1的情况才进行下一步操作
                            if (obj.has("CO_stat")) {
                                CO_stat = obj.getString("CO_stat");
                                if ("1".equals(CO_stat)) {
                                    // 银行卡效验完成，可以再次提交数据，将流水号提交
                                    Message message = new Message();
                                    // The submit request is started through the handler with what
                                    // = 3 rather than called directly from the callback.
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    // 其他情况：不可做提取操作
                                    if (obj.has("CO_result")) {
                                        CO_result = obj.getString("CO_result");
                                        Toast.makeText(TqywXhtqActivity.this, CO_result, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                Toast.makeText(TqywXhtqActivity.this, "银行卡校验失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TqywXhtqActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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
     * Last card-check status and result text, kept from the most recent A0614 response.
     */
    String CO_stat, CO_result;

    /**
     * 扫描档案接口
     */
    private void httpScan(final String url) {
        // When the checker reports no connection, the method returns without sending and isScan is
        // left unchanged.
        ConnectionChecker checker = new ConnectionChecker(TqywXhtqActivity.this);
        if (!checker.Check()) {
            return;
        } else {
            mprogressHUD = ProgressHUD.show(
                    TqywXhtqActivity.this, "加载中...", false, false, null);
        }

        final Map<String, String> paramsmap = new HashMap<String, String>();

        paramsmap.put("mode", "scan");
        // The business code is chosen by reason position. For position 5 (the unemployment reason)
        // it is TQ013. The same code is repeated in field03.
        paramsmap.put("business_code", arrywcode[spTqyy.getSelectedItemPosition()]);  //业务编号
        paramsmap.put("aj_branch", "00063000");
        paramsmap.put("aj_scanbranch", "00063000");
        paramsmap.put("aj_name", xingming); //借款人姓名
        paramsmap.put("seqno", seqno);  //流水号
        paramsmap.put("user", "app");
        paramsmap.put("flow_code", "0");
        // Archive date uses the compact yyyyMMdd form, while field02 uses yyyy-MM-dd. Both come
        // from the current clock.
        paramsmap.put("aj_date", getNowDate());  //档案日期yyyyMMdd

        paramsmap.put("field01", seqno);
        paramsmap.put("field02", getNowDate2()); //办理日期yyyy-MM-dd
        paramsmap.put("field03", arrywcode[spTqyy.getSelectedItemPosition()]);  //业务类型
        paramsmap.put("field04", BaseApp.getInstance().getUserId_2());  //证件号码 借款人证件号码
        paramsmap.put("field05", et_tqje.getText().toString().trim());  //提现金额 还款金额 支取金额
        paramsmap.put("field06", BaseApp.getInstance().getSurplusAccount());   //个人账号 社保卡号
        paramsmap.put("field07", BaseApp.getInstance().getAccname());       // 借款人姓名
        paramsmap.put("field08", "0");          // 银行公积金标识
        paramsmap.put("time", new Date().getTime() + "");
        // Flattens the map into one string by appending "&key=value" for each entry. The result
        // starts with "&", follows HashMap iteration order (not insertion order), and values are
        // not URL-encoded. A null value such as an unset seqno becomes the text "null". For
        // example, a single entry mode=scan yields "&mode=scan".
        StringBuffer buffer = new StringBuffer();
        Set<String> key = paramsmap.keySet();
        for (Iterator it = key.iterator(); it.hasNext(); ) {
            buffer.append("&");
            String keyStr = (String) it.next();
            String value = paramsmap.get(keyStr);
            buffer.append(keyStr + "=" + value);
        }
        String addrStr = buffer.toString();
        Map<String, String> params = new HashMap<String, String>();
        // The whole flattened string travels as the single parameter addr.
        params.put("addr", addrStr);
        api.getCommonMap(params, "", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    // 判断是否包含有recode字段
                    if (obj.has("recode")) {
                        String recode = obj.getString("recode");
                        String msg = null;
                        if (obj.has("msg")) {
                            msg = obj.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            // Success without biturl does nothing, and isScan stays as it was.
                            // isScan is set before decoding, so an exception from decoding or from
                            // starting the activity lands in the catch below with isScan already
                            // true.
                            if (obj.has("biturl")) {
                                String biturl = obj.getString("biturl");
                                isScan = true;
                                // The link is URL-decoded as UTF-8 and opened with ACTION_VIEW, so
                                // an external app such as a browser displays the scan page.
                                String info = URLDecoder.decode(biturl, "UTF-8");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(Uri.parse(info).toString());
                                intent.setData(content_url);
                                startActivity(intent);
                            }
                        } else {
                            Utils.showMyToast(TqywXhtqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(TqywXhtqActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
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

    /**
     * Current date as eight digits with no separators, used for aj_date.
     */
    private String getNowDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * Current date with hyphens, used for field02.
     */
    private String getNowDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new java.util.Date(System.currentTimeMillis()));
    }

    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity.
     * Only what == 3 does anything: it sends the withdrawal after the card check passes. Messages
     * 50 and 51 from the queries fall through the switch.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // 银行卡校验通过后提交提取信息
                    httpRequestTj("https://gateway.example/miapp/App00047100.A0507./gateway?state=app");

                    break;
            }
        }
    };

    /**
     * Supplies the layout whose views findView binds.
     */
    @Override
    protected int getLayout() {
        return R.layout.layout_xhtq;
    }

}
