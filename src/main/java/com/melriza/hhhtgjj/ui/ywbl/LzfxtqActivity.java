/*
 * Runs the leaving-and-returning-home withdrawal screen as a chain of network calls, each started
 * only from the previous call's success callback: the pending-declaration query, the application
 * number, the account-status dictionary and then the account query. A handler message then calls
 * setData, which fills the form and checks eligibility before the scroll view is made visible. The
 * user then enters a payee account and a 12-character bank code, verifies the code with
 * httpRequestLhh and opens the attachment screen through httpRequestDzda. Commit runs
 * httpRequestTj as a pre-check, and its success starts checkParamAndCommit, which builds the
 * workflow payload on a worker thread and returns the result to the handler. The steps share state
 * through fields: instance, djzdBean, gftqFxBean, the account strings filled by setData, money,
 * scanOpened and zdyRequest.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.more.Gftq_DzdnBean;
import com.melriza.hhhtgjj.bean.more.Gftq_lhhBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.xwdt.ScfjActivity;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 类描述:离职返乡提取
 */
public class LzfxtqActivity extends BaseActivity {

    private static final String TAG = "LzfxtqActivity";
    private ScrollView sv;
    /**
     * Form rows filled by setData; each filled row is then made read-only, so of these only the
     * payee account and remark rows stay editable for the user.
     */
    private EditTextLayout etDwmc, etDwzh, etXm, etGrzh, etSfzh, etGrzhye, etGrzhzt, actGftqTqyyEtl, actGftqSkzhEtl, actGftqFkzyEtl;
    private EditText etSkyhlhh;
    private TextView actGftqSkyhmcEtl;
    private TextView title;
    private TextView lhh;
    private Button btnFind, actGftqCommitBtn;
    /**
     * Withdrawal amount, set in setData as the account balance plus xhtqlx. httpRequestTj sends it
     * as two-decimal text, and the 9901 payload puts the raw double.
     */
    private double money;
    /**
     * Result of api.getZdyRequest, written on the worker thread in checkParamAndCommit and read by
     * the handler for message 0; null there is reported as empty returned data.
     */
    private JSONObject zdyRequest;
    /**
     * Kept as a field because the submit dialog is shown in checkParamAndCommit but dismissed
     * later in the handler, not in a callback that could capture a local.
     */
    private ProgressHUD progressHUD;
    /**
     * instance holds the application number from httpRequestGetSlh and is reused by
     * httpRequestDzda and the 9901 payload. curday is set once in initParams. The rest are copied
     * from the account query in setData.
     */
    private String instance, curday, xhtqlx, xm, zjhm, age, sexCode, grzh, dkbz, dbbz, ydbz, zhye, zhzt, djzt;
    private GetSlhBean getSlhBean;
    /**
     * Kept after httpRequestDjdz because setData maps the numeric account status to a display
     * title through its zt_options list.
     */
    private DjzdBean djzdBean;
    /**
     * Holds the account query result between the callback and setData, which the handler runs
     * later on message 1.
     */
    private GftqFxBean gftqFxBean;
    private Gftq_lhhBean gftq_lhhBean;
    private Gftq_DzdnBean gftq_dzdnBean;
    /**
     * Starts the archive query, whose success opens the attachment screen and sets scanOpened.
     */
    private Button textDzda;
    /**
     * Only used to build curday; these are read from calendar, which is created when this object
     * is constructed.
     */
    private int mEndYear;
    private int mEndMonth;
    private int mEndDay;
    final Calendar calendar = Calendar.getInstance();
    /**
     * Gate for commit: false until an archive query succeeds, then it stays true for the life of
     * the screen.
     */
    private boolean scanOpened = false;

    @Override
    protected int getLayout() {
        return R.layout.activity_lzfxtq;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        this.setTitle("离职返乡提取");
        // The first link of the request chain; every later request in the chain starts only from
        // the previous one's success callback, so a failure anywhere leaves the form hidden.
        httpRequestSbcx();//重复业务申报查询接口

        mEndYear = calendar.get(Calendar.YEAR);
        mEndMonth = calendar.get(Calendar.MONTH);
        mEndDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds curday as yyyy-MM-dd with zero padding; Calendar.MONTH is zero-based, so a month
        // index of 2 and a day of 5 give "-03-05" after the year.
        curday = new StringBuilder().append(mEndYear).append("-").append((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)).append("-")
                .append((mEndDay < 10) ? "0" + (mEndDay) : (mEndDay)).toString();

        // Any edit to the bank code resets the bank name to "请查询". Commit rejects that text, so
        // every change to the code forces a new verification.
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the displayed name is reset; gftq_lhhBean keeps the last response, but
                // nothing reads it again.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });

        // Validates input before verifying the bank code, with the same first three checks, in the
        // same order, as the commit button.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(LzfxtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(LzfxtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(LzfxtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }
            }
        });

        // No precondition is checked here; the request uses whatever instance currently holds.
        textDzda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestDzda();
            }
        });

        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure. Submission needs a
                // verified bank name, meaning the text is no longer "请查询", and a successful
                // archive query (scanOpened).
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(LzfxtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(LzfxtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(LzfxtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().equals("请查询")) {
                    Toast.makeText(LzfxtqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (!scanOpened) {
                    Toast.makeText(LzfxtqActivity.this, "请扫描附件", Toast.LENGTH_SHORT).show();
                } else {
                    // Submission itself is not started here: httpRequestTj runs a pre-check first,
                    // and only its success callback calls checkParamAndCommit.
                    httpRequestTj();
                }
            }
        });
    }

    @Override
    protected void findView() {
        // Every view field used by the listeners and by setData is bound here from
        // activity_lzfxtq, so each of these ids must exist in that layout.
        this.sv = this.findViewById(R.id.sv);
        this.etDwmc = this.findViewById(R.id.et_dwmc);
        this.etDwzh = this.findViewById(R.id.et_dwzh);
        this.etXm = this.findViewById(R.id.et_xm);
        this.etGrzh = this.findViewById(R.id.et_grzh);
        this.etSfzh = this.findViewById(R.id.et_sfzh);
        this.etGrzhye = this.findViewById(R.id.et_grzhye);
        this.etGrzhzt = this.findViewById(R.id.et_grzhzt);
        this.actGftqTqyyEtl = this.findViewById(R.id.act_gftq_tqyy_etl);
        this.actGftqSkzhEtl = this.findViewById(R.id.act_gftq_skzh_etl);
        this.lhh = this.findViewById(R.id.lhh);
        this.etSkyhlhh = this.findViewById(R.id.et_skyhlhh);
        this.btnFind = this.findViewById(R.id.btn_find);
        this.title = this.findViewById(R.id.title);
        this.actGftqSkyhmcEtl = this.findViewById(R.id.act_gftq_skyhmc_etl);
        this.actGftqFkzyEtl = this.findViewById(R.id.act_gftq_fkzy_etl);
        this.textDzda = this.findViewById(R.id.text_dzda);
        this.actGftqCommitBtn = this.findViewById(R.id.act_gftq_commit_btn);
    }

    //获取申理号
    private void httpRequestGetSlh() {
        // The dialog is local to this request and is dismissed in both onSuccess and every onError
        // branch.
        final ProgressHUD mprogressHUD = ProgressHUD.show(LzfxtqActivity.this, "获取中...", false, false, null);

        JSONObject body = new JSONObject();

        // Sends an empty JSON body with code "5064"; only the returned application number is used.
        api.getCommonYbNk(body.toString(), "5064", "https://gateway.example/miapp/APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                // A null bean means the response could not be mapped and is reported as bad data
                // with a dialog.
                getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());

                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {
                        // The application number is stored before the chain continues, because
                        // httpRequestDzda and the final payload both send it as slh.
                        instance = getSlhBean.getInstance();
                        httpRequestDjdz();
                    } else {
                        showMsgDialogtishi(LzfxtqActivity.this, getSlhBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by the class name in the exception's text. Connection
                // and timeout failures also show a toast here; every failure dismisses the dialog.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    //获取账户状态字典
    private void httpRequestDjdz() {
        // Second link of the chain, reached only after httpRequestGetSlh succeeds.
        final ProgressHUD mprogressHUD = ProgressHUD.show(LzfxtqActivity.this, "请稍等...", false, false, null);
        JSONObject body1 = new JSONObject();


        // Empty body with code "5057"; the same code is used by httpRequestSbcx but with a
        // different gateway URL.
        api.getCommonYbNk(body1.toString(), "5057", "https://gateway.example/miapp/APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                // Stored in a field because setData, run later through the handler, reads its
                // zt_options.
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());

                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // The account query starts only once the dictionary has loaded, so setData
                        // can always translate the status.
                        httpRequestQuery();
                    } else {
                        showMsgDialogtishi(LzfxtqActivity.this, djzdBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same error handling as httpRequestGetSlh: connect and timeout failures also
                // toast, and the dialog is dismissed in every case.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //账户信息查询
    private void httpRequestQuery() {
        // When ConnectionChecker reports no connection, the method returns before any dialog or
        // request, so the chain stops and the form stays hidden.
        if (!new ConnectionChecker(LzfxtqActivity.this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(LzfxtqActivity.this, "加载中...", false, false, null);
        JSONObject body = new JSONObject();
        try {
            // Account, unit account and institution code come from the session held in BaseApp,
            // not from earlier responses.
            body.put("grzh", BaseApp.getInstance().getSurplusAccount());
            body.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            body.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The amount argument is the fixed text "0.00" passed through aes.encrypt; this query
        // moves no money.
        api.getTqhkTj(body.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());

                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        // setData is not called directly; message 1 routes it through the
                        // handler's handleMessage.
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(LzfxtqActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 填充账户信息并校验办理条件
     */
    private void setData() {
        // The response is a list of name/info pairs. Each name is matched on its own, so order
        // does not matter, and a repeated name leaves its last value. setData expects xhtqlx,
        // grgjjye, grzhzt, dkbz, dbbz, ydbz and djzt to be present, because it parses or compares
        // them after the loop.
        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("xhtqlx")) {
                xhtqlx = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwmc.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
                xm = gftqFxBean.getResult().get(i).getInfo();   //开户名
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                grzh = gftqFxBean.getResult().get(i).getInfo();   //个人账号
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo(); //身份证号
                // Age and sex are taken from the map by key; for an ID that getBirAgeSex rejects,
                // the map can be empty and both fields stay null.
                Map<String, String> map = getBirAgeSex(zjhm);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if ("age".equals(entry.getKey())) {
                        age = entry.getValue();   //年龄
                        Log.e(TAG, "----age----" + age);
                    }
                    if ("sexCode".equals(entry.getKey())) {
                        sexCode = entry.getValue();    //性别 F:女，M:男
                        Log.e(TAG, "----sexCode----" + sexCode);
                    }
                }
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();   //公积金余额
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();   //账户状态
                // Scans every dictionary option and shows the title whose info equals the status
                // code; if several match, the last wins, and if none match, the row keeps its
                // previous text.
                for (int a = 0; a < djzdBean.getZt_options().size(); a++) {
                    if (djzdBean.getZt_options().get(a).getInfo().equals(gftqFxBean.getResult().get(i).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(a).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();   //贷款标志
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();   //担保标志
            }
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt = gftqFxBean.getResult().get(i).getInfo();   //冻结状态
            }
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();   //异地标志
            }

        }
        // The reason row is fixed text and read-only; the reason sent to the server is the
        // separate code in tqyy and DrawReason.
        actGftqTqyyEtl.setInfo("离职返乡提取");
        actGftqTqyyEtl.setEditEnable(false);
        // For example, a balance of "1000.50" and an xhtqlx of "20.00" give 1020.5; both strings
        // must parse as numbers.
        money = (Double.valueOf(zhye) + Double.valueOf(xhtqlx));

        //校验
        if (dkbz.equals("1")) {
            showMsgDialogtishi(LzfxtqActivity.this, "当前账号存在贷款，不可办理此业务", true);
            return;
        }
        if (dbbz.equals("1")) {
            showMsgDialogtishi(LzfxtqActivity.this, "当前账号存在担保，不可办理此业务", true);
            return;
        }
        if (ydbz.equals("1")) {
            showMsgDialogtishi(LzfxtqActivity.this, "当前账号存在打印异地缴存证明，不可办理此业务", true);
            return;
        }
        // The frozen flag blocks on "0", the opposite sense of the loan, guarantee and other-city
        // flags, which block on "1".
        if (djzt.equals("0")) {
            showMsgDialogtishi(LzfxtqActivity.this, "提示账户已被冻结不可以办理业务", true);
            return;
        }
        // Any account status other than exactly "1" blocks, including a value absent from the
        // dictionary.
        if (!zhzt.equals("1")) {
            showMsgDialogtishi(LzfxtqActivity.this, "账户状态不是封存不可进行业务办理", true);
            return;
        }
        sv.setVisibility(View.VISIBLE);
    }

    //获取联行行号
    private void httpRequestLhh() {
        // Same connectivity gate as httpRequestQuery; without a connection nothing is sent and the
        // bank name is left as it was.
        if (!new ConnectionChecker(LzfxtqActivity.this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(LzfxtqActivity.this, "加载中...", false, false, null);
        JSONObject body = new JSONObject();
        try {
            // The code is sent trimmed, matching the 12-character check made before this call.
            body.put("lhh", etSkyhlhh.getText().toString().trim());
            body.put("skzh", actGftqSkzhEtl.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same encrypted "0.00" amount argument as the account query, with a different gateway
        // URL.
        api.getTqhkTj(body.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8091./gateway?state=app", new NetCommonCallBack<String>() {


            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());

                if (gftq_lhhBean != null) {
                    if (gftq_lhhBean.getRecode().equals("000000")) {
                        // The returned bank name replaces "请查询". The text watcher is attached only
                        // to the code field, so this update does not reset itself.
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                    } else {
                        // On a rejected code the name stays as it was, which after an edit is
                        // "请查询", so commit stays blocked.
                        showMsgDialogtishi(LzfxtqActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure handling matches the other requests; the bank name is left unchanged.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    private void httpRequestTj() {
        // Pre-check run by commit; if it fails, nothing is submitted and the user can press commit
        // again.
        final ProgressHUD mProgressHUD = ProgressHUD.show(LzfxtqActivity.this, "请稍等...", false, false, null);

        JSONObject body3 = new JSONObject();
        try {
            // Account and ID number come from setData, so this relies on the account query having
            // filled them.
            body3.put("AccNum", grzh);
            body3.put("CI_AuthFlag", "1");
            body3.put("CI_AuthOp", "");
            body3.put("CI_AuthRole", "");
            body3.put("CardChange", "");
            body3.put("CardNo", "");
            body3.put("CertiNum", zjhm);
            // The same reason code is sent again as tqyy and DrawReason in the 9901 payload.
            body3.put("DrawReason", "72");
            body3.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount goes as money text with two decimals, so 1020.5 is sent as "1020.50".
        api.getCommonYbbj(body3.toString(), BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString(), "https://gateway.example/miapp/APP_ID.A8094./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mProgressHUD.dismiss();
                String desMsg = "";
                try {
                    JsonParser jp = new JsonParser();
                    // The response is parsed with org.json; a malformed body throws, and the catch
                    // shows the generic failure dialog.
                    JSONObject jsonObject = new JSONObject(response);

                    // A missing recode counts as failure; a missing msg leaves desMsg empty, so a
                    // rejection may show an empty dialog.
                    if (jsonObject.has("recode")) {
                        String code = jsonObject.getString("recode");
                        if (jsonObject.has("msg")) {
                            desMsg = jsonObject.getString("msg");
                        }

                        if ("000000".equals(code)) {//交易正确成功时的返回码
                            // Only the exact code "000000" continues to the final submission.
                            checkParamAndCommit();
                        } else {
                            showMsgDialogtishi(LzfxtqActivity.this, desMsg, false);
                        }
                    } else {
                        showMsgDialogtishi(LzfxtqActivity.this, "网络请求失败", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsgDialogtishi(LzfxtqActivity.this, "网络请求失败", false);
                }
                super.onSuccess(response);
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mProgressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 点击下一步，请求接口9901
     */
    private void checkParamAndCommit() {
        // Shown here but dismissed by the handler once the worker thread posts message 0.
        progressHUD = ProgressHUD.show(LzfxtqActivity.this, "提交中...", false, false, null);
        // api.getZdyRequest returns its response directly rather than through a callback, so it
        // runs on a worker thread; the handler, created on the main thread, receives the result.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The request carries a single parameter, ybmapMessage, built below.
                Map<String, String> params = new HashMap<>();
                // Flat workflow record that mixes session values from BaseApp, the fields filled
                // by setData, the payee inputs and fixed workflow constants.
                JSONObject newData = new JSONObject();
                try {
                    newData.put("total", "1");
                    newData.put("qdbs", "app");
                    newData.put("bbh", "1");
                    newData.put("yhbs", "0");
                    newData.put("txbz", "");
                    newData.put("titleInfo", "离职返乡提取");
                    newData.put("isYbmap", "1");
                    newData.put("_STEPNAME", "离职返乡提取页面");
                    newData.put("pagetit", "离职返乡提取页面");
                    newData.put("xb", "");
                    newData.put("_SENDDATE", curday);
                    newData.put("jglx", "0");
                    newData.put("_TYPE", "task");
                    newData.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    newData.put("xyid", "20191105004");
                    newData.put("tqmessage", "");
                    newData.put("xymc", "离职返乡提取");
                    newData.put("pageSize", "1");
                    newData.put("rwlx", "1");//任务类型
                    newData.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());//单位账号
                    newData.put("_POOLKEY", "DATAPOOL_b9b59f81-9d41-41b2-b99d-04f065e2618a");
                    newData.put("xingming", xm);
                    newData.put("TI_certinum", zjhm);
                    newData.put("busisub", "0");
                    newData.put("_ST", "step2");
                    newData.put("zjlx", "身份证");
                    newData.put("TI_accnum", grzh);
                    // The payee name sent is the bank name shown after verification, not the
                    // user's name.
                    newData.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim()); //收款人名称
                    newData.put("_ST_step2", "step1");
                    newData.put("_ST_step1", "start");
                    newData.put("_APPLYTRACEID", "33734");
                    newData.put("_WF", "WFLZFX01");
                    newData.put("title", "离职返乡提取");
                    // Put as a double, unlike httpRequestTj, which sends the same value as
                    // two-decimal text; 1020.5 goes here as the number 1020.5.
                    newData.put("money", money);
                    newData.put("instcode", BaseApp.getInstance().getInscode());
                    newData.put("ymnr", "");
                    newData.put("scan_flag", "1");
                    newData.put("dzda_Flag", "");
                    newData.put("dwzh", BaseApp.getInstance().getUnitaccnum()); //单位账号
                    newData.put("fileid", "453");
                    newData.put("_OPERID_step1", grzh);
                    newData.put("scanflag", "true");
                    newData.put("tqflag", "true"); //提取标志
                    newData.put("_OPERNAME", xm);
                    newData.put("flowid", "WFLZFX01");
                    newData.put("remark", actGftqFkzyEtl.getText());//备注
                    newData.put("_smlsh", "");
                    newData.put("isScan", "0");
                    newData.put("xhtqlx", xhtqlx);
                    // The application number appears here as slh and again as _IS, and also in
                    // ybmapMessage, so all three carry the value set by httpRequestGetSlh.
                    newData.put("slh", instance);
                    newData.put("isPage", "0");
                    newData.put("wtlcbh", "WFLZFX01");
                    newData.put("_TASKID", "12768");
                    newData.put("_SENDOPERID", grzh); //登录用户
                    newData.put("sbrzjhm", zjhm);
                    newData.put("zhye", zhye);
                    newData.put("_APPLY", "0");
                    newData.put("grzh", grzh);
                    newData.put("sbrzh", grzh);
                    newData.put("_LASTST", "step1");
                    newData.put("jslx", "");
                    newData.put("systemtype", "01");
                    newData.put("zjhm", zjhm);
                    newData.put("busisubd", "null");
                    newData.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    newData.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());//角色编码
                    newData.put("_TITLE", "离职返乡提取承诺书");
                    newData.put("transname", xm);
                    newData.put("xybbh", "1");
                    newData.put("TB_transaccnum", actGftqSkzhEtl.getText()); //收款人帐号
                    newData.put("tqyy", "72");
                    newData.put("cerBank", etSkyhlhh.getText().toString().trim()); //联行行号
                    newData.put("_LONGINTYPE", "person");
                    newData.put("order", "xyid");
                    newData.put("stepid", "step1");
                    newData.put("_IS", instance);
                    newData.put("busitype", "0");
                    newData.put("_OPERID", grzh);
                    newData.put("userkey", "0");
                    newData.put("sfdyydjczm", ydbz); //异地标志
                    newData.put("onlyflag", "000272");
                    newData.put("sbrxm", xm);
                    newData.put("_SYSCODE", "21");
                    newData.put("_ORGID", BaseApp.getInstance().getInscode());
                    newData.put("_TRANSEQ", "1393c53a-51f5-11ea-b024-2a16ad4681a6");
                    newData.put("_TRACEID", "33734"); //流水号
                    newData.put("returnType", "");
                    newData.put("xybh", "20191105004");
                    // The four flags are sent exactly as the account query returned them; setData
                    // has already required them to pass.
                    newData.put("sfdj", djzt);//是否冻结
                    newData.put("sfdk", dkbz);//是否贷款
                    newData.put("_FLOWNAME", "离职返乡提取");
                    newData.put("sfdb", dbbz);//是否担保
                    newData.put("DrawReason", "72");//提取原因
                    newData.put("zhzt", zhzt);
                    newData.put("_ENDAPPLY", "0");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Envelope around the record; newData is added as a string under ywsj, so the
                // record is nested as serialized JSON text, not as an object.
                JSONObject ybmapMessage = new JSONObject();
                try {
                    ybmapMessage.put("wtlcbh", "WFLZFX01");
                    ybmapMessage.put("jglx", "0");
                    ybmapMessage.put("qdbs", "app");
                    ybmapMessage.put("sbrxm", xm);
                    ybmapMessage.put("yhbs", "1");
                    ybmapMessage.put("sbrzjhm", zjhm);
                    // Here the declarant account comes from the session, while newData uses grzh
                    // from the account query.
                    ybmapMessage.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    ybmapMessage.put("zdjg", "");
                    ybmapMessage.put("rwlx", "1");
                    ybmapMessage.put("isScan", "0");
                    ybmapMessage.put("jslx", "");
                    ybmapMessage.put("title", "离职返乡提取");
                    ybmapMessage.put("zdjg", "");
                    ybmapMessage.put("slh", instance);
                    // newData is serialized only now, after it is complete; any later put on it
                    // would not reach the request.
                    ybmapMessage.put("ywsj", newData.toString());//业务数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", ybmapMessage.toString());
                Log.i("LzfxtqActivity", "params===" + params.toString().trim());

                // Blocks this worker thread until the result is returned; zdyRequest is written
                // before the message is sent, so the handler reads the finished value.
                zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/APP_ID.A8801./gateway?state=app");
                Log.i("LzfxtqActivity", "zdyRequest==" + zdyRequest);
                // Code 0 tells handleMessage to show the submission result; code 1 is used only
                // for the account query.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //提交
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread and handles two codes: 0 reports the submission stored in
        // zdyRequest, 1 fills the form through setData.
        @Override
        public void handleMessage(Message msg) {
            String returnMsg = "";
            switch (msg.what) {
                case 0:
                    try {
                        // The submit dialog is dismissed on both paths, so it never stays open
                        // after message 0.
                        if (zdyRequest != null) {
                            progressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                String code = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    returnMsg = zdyRequest.getString("message");
                                }
                                // Success here is returnCode "0", unlike the "000000" recode that
                                // the other steps check.
                                if (code.equals("0")) {
                                    showMsgDialogtishi(LzfxtqActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(LzfxtqActivity.this, returnMsg, false);
                                }
                            } else {// fail
                                showMsgDialogtishi(LzfxtqActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            progressHUD.dismiss();
                            showMsgDialogtishi(LzfxtqActivity.this, "返回数据为空！", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Posted by httpRequestQuery only after a successful account query.
                case 1:
                    setData();
                    break;
            }
        }
    };

    /**
     * 业务申报查询
     */
    private void httpRequestSbcx() {
        // Started from initParams; its success starts the rest of the chain.
        final ProgressHUD mProgressHUD = ProgressHUD.show(LzfxtqActivity.this, "正在查询申报信息...", false, false, null);
        JSONObject body4 = new JSONObject();
        try {
            // Looks up declarations by the session account and ID number with states "0" and "1";
            // a page size of 1 is enough, because only whether any exist matters.
            body4.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            body4.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            body4.put("wtlcbh", "");
            body4.put("sbzt", "0,1");
            body4.put("pageNo", "");
            body4.put("pageSize", "1");
            body4.put("yhbs", "");
            body4.put("zdjg", "");
            body4.put("rwlx", "");
            body4.put("jsrq", "");
            body4.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses code "5057" like httpRequestDjdz, but a different URL, and returns a bean with
        // returnCode instead of recode.
        api.getCommonYbNk(body4.toString(), "5057", "https://gateway.example/miapp/APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mProgressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());

                if (sbcxBean != null) {
                    // This step succeeds on returnCode "0", not "000000".
                    if (sbcxBean.getReturnCode().equals("0")) {
                        //判断是否有申报业务
                        if (sbcxBean.getData().size() == 0) {
                            //获取申理号
                            httpRequestGetSlh();
                        } else {
                            // Any pending declaration stops the chain here, so no application
                            // number is fetched and the form stays hidden.
                            showMsgDialogtishi(LzfxtqActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }
                    } else {
                        showMsgDialogtishi(LzfxtqActivity.this, sbcxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mProgressHUD.dismiss();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    //通过身份证号获得生日、年龄、性别
    public static Map<String, String> getBirAgeSex(String certificate_no) {
        // Parses a 15- or 18-character ID; the input must not be null, because it is converted
        // with toCharArray straight away.
        String birthday = "";
        String age = "";
        String sexCode = "";

        // The current year is read on each call; age is the current year minus the birth year,
        // ignoring month and day.
        @SuppressWarnings("static-access")
        int year = Calendar.getInstance().get(Calendar.YEAR);
        char[] number = certificate_no.toCharArray();
        boolean flag = true;
        // Each character is checked before the next one is read, so a non-digit before the last
        // scanned position returns an empty map. A non-digit at the last scanned position leaves
        // flag false and returns a map of three empty strings.
        if (number.length == 15) {
            for (int x = 0; x < number.length; x++) {
                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[x]);
            }
        } else if (number.length == 18) {
            // For 18 characters the final character is not scanned, so it may be a non-digit.
            for (int x = 0; x < number.length - 1; x++) {

                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[x]);
            }
        }

        // Lengths other than 15 or 18 skip both branches and return a map with three empty
        // strings.
        if (flag && certificate_no.length() == 15) {
            birthday = "19" + certificate_no.substring(6, 8) + "-"
                    + certificate_no.substring(8, 10) + "-"
                    + certificate_no.substring(10, 12);
            // Sex comes from the parity of the last three digits: "123" is odd, giving "M", and
            // "124" is even, giving "F". The birth year is "19" plus the two digits at indexes 6
            // and 7.
            sexCode = Integer.parseInt(certificate_no.substring(certificate_no.length() - 3, certificate_no.length())) % 2 == 0 ? "F" : "M";
            age = (year - Integer.parseInt("19" + certificate_no.substring(6, 8))) + "";
        } else if (flag && certificate_no.length() == 18) {
            // For 18 characters the birth date is taken from indexes 6 to 13, with the four-digit
            // year at indexes 6 to 9.
            birthday = certificate_no.substring(6, 10) + "-"
                    + certificate_no.substring(10, 12) + "-"
                    + certificate_no.substring(12, 14);
            // Parity of the three digits before the final character, at indexes 14 to 16, decides
            // "F" for even and "M" for odd.
            sexCode = Integer.parseInt(certificate_no.substring(certificate_no.length() - 4, certificate_no.length() - 1)) % 2 == 0 ? "F" : "M";
            age = (year - Integer.parseInt(certificate_no.substring(6, 10))) + "";
        }
        // Every key is always present in a returned non-empty map, even when its value is an empty
        // string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("birthday", birthday);
        map.put("age", age);
        map.put("sexCode", sexCode);
        return map;
    }

    //电子档案查询
    private void httpRequestDzda() {
        // If the connectivity check fails, the archive query is skipped and scanOpened stays
        // unchanged.
        if (!new ConnectionChecker(LzfxtqActivity.this).Check()) {
            return;
        }
        // The request is sent only after the connectivity check above passes.
        final ProgressHUD mprogressHUD = ProgressHUD.show(LzfxtqActivity.this, "加载中...", false, false, null);
        JSONObject body = new JSONObject();
        try {
            // The same onlyflag value is sent in the 9901 payload, so both requests name the same
            // business type.
            body.put("onlyflag", "000272");//业务类型
            body.put("accnum", BaseApp.getInstance().getSurplusAccount());
            // The ID number here and in cerid1 comes from the session, not from zjhm in the
            // account query.
            body.put("certinum", BaseApp.getInstance().getUserId_2());//身份证号
            body.put("collurl", "");
            body.put("lockurl", "");
            body.put("slh", instance);//申理号
            body.put("transcode", "");
            body.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());//单位帐号
            body.put("cerid1", BaseApp.getInstance().getUserId_2());//身份证号
            body.put("loancontrnum", BaseApp.getInstance().getJkhtbh());//贷款合同编号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same encrypted "0.00" amount argument as the other getTqhkTj calls.
        api.getTqhkTj(body.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8080./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                // Stored in a field, but only read within this callback to build the intent.
                gftq_dzdnBean = GsonUtils.stringToObject(response, new Gftq_DzdnBean());

                if (gftq_dzdnBean != null) {
                    if (gftq_dzdnBean.getRecode().equals("000000")) {
                        // scanOpened is set when the attachment screen is opened, before that screen
                        // returns.
                        scanOpened = true;
                        // The bean's business fields and the application number are passed as
                        // extras to the attachment screen.
                        Intent intent = new Intent(LzfxtqActivity.this, ScfjActivity.class);
                        intent.putExtra("ywkm", gftq_dzdnBean.getBusisub());
                        intent.putExtra("ywlx", gftq_dzdnBean.getBusitype());
                        intent.putExtra("ywxf", gftq_dzdnBean.getBusisubd());
                        intent.putExtra("userkey", gftq_dzdnBean.getUserkey());
                        intent.putExtra("buttion", gftq_dzdnBean.getDzda_Flag());
                        intent.putExtra("ywid", instance);  //申理号
                        // Started without a result request, so nothing from the attachment screen
                        // comes back to this activity.
                        startActivity(intent);
                    } else {
                        // A failed query leaves scanOpened as it was, so an earlier success still
                        // allows commit.
                        showMsgDialogtishi(LzfxtqActivity.this, gftq_dzdnBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(LzfxtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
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
