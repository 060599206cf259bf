/*
 * Runs a housing-fund withdrawal form for an account holder who rents: it checks the server for
 * in-progress applications, gets an application number, loads status options and the account's
 * details, and only shows the form if every eligibility flag allows it. The calls are chained,
 * each step starting the next from its success callback: httpRequestSbcx, httpRequestGetSlh,
 * httpRequestDjdz, httpRequestQuery, then setData through the handler. The user must verify the
 * receiving bank code with httpRequestLhh before committing. Commit checks the amount, asks for
 * confirmation, runs a pre-check in httpRequestTj, then checkParamAndCommit posts the full
 * workflow payload from a worker thread. The handler shows the result on the main thread. Fields
 * filled by earlier steps (name, account, ID number, balance, application number, status options)
 * are read by later ones, so the call order matters.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.bean.more.GftqFxBean;
import com.melriza.hhhtgjj.bean.more.Gftq_lhhBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SbcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.CashierInputFilter;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * findView, initParams and getLayout are hooks for BaseActivity; api and showMsgDialogtishi are
 * used unqualified and are not declared here, so they come from that base class.
 */
public class TqywZftqActivity extends BaseActivity {
    private static final String TAG = "TqywZftqActivity";
    /**
     * Made visible only at the end of setData, after every eligibility check has passed.
     */
    private ScrollView sv;//校验通过后显示
    private TextView etDwmc;//单位名称
    private EditTextLayout etDwzh;//单位账号
    private EditTextLayout etXingming;//姓名
    private EditTextLayout etGrzh;//个人账号
    private EditTextLayout etSfzh;//身份证号
    private EditTextLayout etGrzhye;//个人账户余额
    private EditTextLayout etGrzhzt;//个人账户状态
    private EditTextLayout et_tqyy;//提取原因
    private EditTextLayout actGftqZgtqeEtl;//最高可提取额度
    private EditTextLayout etSkrxm;//收款人姓名
    private EditTextLayout actGftqSkzhEtl;//收款账号
    /**
     * Any edit to this field resets the bank name below to the "请查询" placeholder, so a changed
     * code must be verified again before commit.
     */
    private EditText etSkyhlhh;//收款银行联行号
    /**
     * Filled with the bank name returned by httpRequestLhh; the commit handler compares this text
     * with the placeholder.
     */
    private TextView actGftqSkyhmcEtl;//收款银行名称
    private EditTextLayout actGftqTqjeEtl;//提取金额
    private EditTextLayout actGftqSjhEtl;//手机号
    private Button actGftqCommitBtn;//提交按钮
    private Button btnFind;//查询按钮
    /**
     * xm, grzh and zjhm are copied from the query result in setData and reused in the pre-check
     * and in the final submission payload.
     */
    private String xm;
    private String grzh;
    private String zjhm;
    /**
     * Kept as the server's string and parsed with Double.valueOf only at commit time, for the
     * balance checks.
     */
    private String zhye;//余额
    private String dkbz;//贷款标志
    private String dbbz;//担保标志
    private String ydbz;//异地贷款标志
    private String djzt;//冻结状态
    private String zhzt;//账户状态
    private String hjbz;//缓缴标志
    /**
     * Whole and fractional parts of the typed amount, parsed separately so that an input like
     * "0.00" gives 0 and 0 and is rejected as a zero amount.
     */
    private double first;
    private double scend;
    /**
     * Preset to "1", so the "请选择购房种类" check in both click handlers never fires unless this value
     * is cleared.
     */
    private String gfzlString = "1";
    /**
     * Built during activity construction, so it is bound to the main thread's looper. what 0
     * carries the submission result from the worker thread in checkParamAndCommit; what 1 runs
     * setData after the account query succeeds.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    //提交
                    try {
                        String msgstr = "";
                        // zdyRequest is written by the worker thread just before message 0 is
                        // sent. mProgressHUD was shown by checkParamAndCommit, so it is dismissed
                        // in both branches.
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                String returnCode = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    msgstr = zdyRequest.getString("message");
                                }
                                // The final submission reports success as returnCode "0". On
                                // failure the server's message is shown, or an empty string if the
                                // response has no message key.
                                if (returnCode.equals("0")) {
                                    //提交成功
                                    showMsgDialogtishi(TqywZftqActivity.this, "提交成功", true);
                                } else {
                                    //提交失败
                                    showMsgDialogtishi(TqywZftqActivity.this, msgstr, false);
                                }
                            } else {
                                showMsgDialogtishi(TqywZftqActivity.this, "网络请求失败", false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(TqywZftqActivity.this, "返回数据为空", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // Runs only after httpRequestQuery has stored gftqFxBean. By then djzdBean is
                    // also set, because httpRequestDjdz starts that query.
                    setData();
                    break;
                default:
                    break;
            }
        }
    };
    private String curday;
    /**
     * Captured when the activity object is created; curday is derived from it once and sent as
     * _SENDDATE in the submission.
     */
    final Calendar c2 = Calendar.getInstance();
    private int mEndYear, mEndMonth, mEndDay;
    private TitleSpinnerLayout spFwzl;
    private String zftqbz;//租房提取标志
    protected MyDialog1 dialogsmrz;//是否确认提取金额
    private JSONObject zdyRequest;
    private ProgressHUD mProgressHUD;
    private String instance;
    private GftqFxBean gftqFxBean;
    private Gftq_lhhBean gftq_lhhBean;
    private DjzdBean djzdBean;
    private GetSlhBean getSlhBean;



    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("无自住住房且租房");

        // Starts the startup chain; no form data is loaded unless this query finds no in-progress
        // application.
        httpRequestSbcx();//查询申报信息，有记录不让提交

        mEndYear = c2.get(Calendar.YEAR);
        mEndMonth = c2.get(Calendar.MONTH);
        mEndDay = c2.get(Calendar.DAY_OF_MONTH);
        // Builds a yyyy-MM-dd string. Calendar months are 0-based, so month index 1 becomes "02",
        // and a day of 5 becomes "05".
        curday = mEndYear + "-" + ((mEndMonth + 1) < 10 ? "0" + (mEndMonth + 1) : (mEndMonth + 1)) + "-" + (mEndDay < 10 ? "0" + mEndDay : mEndDay);

        // These listeners use views looked up in findView, so they rely on findView having run
        // first.
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clears any earlier verification result, so commit is refused until the find
                // button succeeds again for the new code.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });

        // Checks the inputs in a fixed order and shows a toast for the first one that fails: house
        // type, non-empty account, account of at least 15 characters, bank code non-empty after
        // trimming, bank code of at least 12 characters. Only then does it query the bank code.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gfzlString.equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(TqywZftqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(TqywZftqActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }


            }
        });

        // Repeats the find-button checks, then requires a verified bank name, an amount, a maximum
        // amount and an 11-digit phone, before the numeric checks on the amount.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gfzlString.equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(TqywZftqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() < 12) {
                    Toast.makeText(TqywZftqActivity.this, "您录入的联行号不足12位", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().equals("请查询")) {
                    Toast.makeText(TqywZftqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (actGftqTqjeEtl.getText().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入提取金额", Toast.LENGTH_SHORT).show();
                } else if (actGftqZgtqeEtl.getText().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入最高提取额", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().equals("")) {
                    Toast.makeText(TqywZftqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().length() != 11) {
                    Toast.makeText(TqywZftqActivity.this, "手机号长度为11位，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    //判断金额不能为空并且大于0，或者其他情况
                    if (actGftqTqjeEtl.getText().contains(".")) {
                        System.out.println("包含");
                        String[] parts = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(parts[0]);
                        //第二位
                        scend = parts.length > 1 ? Double.valueOf(parts[1]) : 0;
                    } else {
                        System.out.println("不包含");
                        // With no dot, split returns the whole text as the only element, so first
                        // holds the full amount.
                        String[] parts = actGftqTqjeEtl.getText().split("\\.");
                        first = Double.valueOf(parts[0]);
                        scend = Double.valueOf("0");
                    }
                    // Rejects amounts whose parts are both zero, such as "0", "00" or "0.00".
                    if (first == 0 && scend == 0) {
                        Toast.makeText(TqywZftqActivity.this, "输入金额有误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else {
                        //判断金额是否是100的整数倍
                        if (Double.valueOf(actGftqTqjeEtl.getText()) % 100 != 0) {
                            Toast.makeText(TqywZftqActivity.this, "提取金额必须为百元的整数倍", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //判断金额是否大于余额
                        if (Double.valueOf(zhye) < Double.valueOf(actGftqTqjeEtl.getText())) {
                            Toast.makeText(TqywZftqActivity.this, "提取金额不能大于可用余额!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        //账户余额-提取金额不能小于100
                        if (((Double.valueOf(zhye)) - (Double.valueOf(actGftqTqjeEtl.getText()))) < 100) {
                            Toast.makeText(TqywZftqActivity.this, "提取账户后余额必须大于100", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The cap is the read-only maximum that setData filled from "zgtqje".
                        if (Double.valueOf(actGftqTqjeEtl.getText()) > Double.valueOf(actGftqZgtqeEtl.getText())) {
                            Toast.makeText(TqywZftqActivity.this, "提取金额不能超过最大提取额!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Nothing is sent until the user answers yes in this dialog, which then
                        // starts httpRequestTj.
                        showMsgDialogsmrz("租房提取一年只能办理一次，是否确认提取金额？");
                    }
                }

            }
        });
    }


    @Override
    protected void findView() {
        sv = findViewById(R.id.sv);//校验通过后显示
        etDwmc = findViewById(R.id.et_dwmc);//单位名称
        etDwzh = findViewById(R.id.et_dwzh);//单位账号
        etXingming = findViewById(R.id.et_xm);//姓名
        etGrzh = findViewById(R.id.et_grzh);//个人账号
        etSfzh = findViewById(R.id.et_sfzh);//身份证号
        etGrzhye = findViewById(R.id.et_grzhye);//个人账户余额
        etGrzhzt = findViewById(R.id.et_grzhzt);//个人账户状态
        et_tqyy = findViewById(R.id.et_tqyy);//提取原因
        actGftqZgtqeEtl = findViewById(R.id.act_gftq_zgtqe_etl);//最高可提取额度
        spFwzl = findViewById(R.id.sp_fwzl);//房屋坐落
        etSkrxm = findViewById(R.id.et_skrxm);//收款人姓名
        actGftqSkzhEtl = findViewById(R.id.act_gftq_skzh_etl);//收款账号
        etSkyhlhh = findViewById(R.id.et_skyhlhh);//收款银行联行号
        btnFind = findViewById(R.id.btn_find);
        actGftqSkyhmcEtl = findViewById(R.id.act_gftq_skyhmc_etl);//收款银行名称
        actGftqTqjeEtl = findViewById(R.id.act_gftq_tqje_etl);//提取金额
        actGftqSjhEtl = findViewById(R.id.act_gftq_sjh_etl);//手机号
        actGftqCommitBtn = findViewById(R.id.act_gftq_commit_btn);//提交按钮

        // The phone field is capped at 11 characters, matching the exact-length check on commit.
        // The account field is capped at 30, while commit needs at least 15.
        actGftqSjhEtl.setMaxLength(11);
        actGftqSkzhEtl.setMaxLength(30);
        // The amount accepts numbers with a decimal point, and CashierInputFilter also filters
        // what can be typed.
        actGftqTqjeEtl.setInput(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter[] filters = {new CashierInputFilter()};
        actGftqTqjeEtl.setFilters(filters);
    }

    //获取申领号
    private void httpRequestGetSlh() {
        // This HUD is local to the request and is dismissed by both callbacks. It is separate from
        // the mProgressHUD field used for the final submission.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();

        // Sends an empty JSON body. Its callbacks decide whether the chain continues to
        // httpRequestDjdz.
        api.getCommonYbNk(jsonObject.toString(), "5064", "https://gateway.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // The exception is matched by its string form. Only these two cases show a
                // message; every error dismisses the HUD.
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                // A null bean means the response could not be mapped, and the user is sent back
                // with a dialog.
                getSlhBean = GsonUtils.stringToObject(s, new GetSlhBean());
                if (getSlhBean != null) {
                    // This step and the following lookups treat recode "000000" as success; any
                    // other code shows the server's msg.
                    if (getSlhBean.getRecode().equals("000000")) {
                        //成功
                        instance = getSlhBean.getInstance();//申领号
                        httpRequestDjdz();
                    } else {
                        //失败
                        showMsgDialogtishi(TqywZftqActivity.this, getSlhBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(TqywZftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }
        });
    }

    //获取账户状态选项
    private void httpRequestDjdz() {
        // The third step of the startup chain; it loads the status option list that setData needs.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();

        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                super.onFinished();

            }

            // Same handling as the other requests: the error's string form picks a toast for
            // connection and timeout failures, and the HUD is dismissed in every case.
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                // Kept in a field because setData looks up the account-status title in its
                // zt_options.
                djzdBean = GsonUtils.stringToObject(s, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        //成功
                        httpRequestQuery();

                    } else {
                        //失败
                        showMsgDialogtishi(TqywZftqActivity.this, djzdBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(TqywZftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }
        });
    }

    //提取页面1次查询
    private void httpRequestQuery() {
        // If the connectivity check fails, this returns before any HUD is shown and the startup
        // chain stops here.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The account, unit account and institution code come from the logged-in session held
            // by BaseApp.
            jsonObject.put("grzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            jsonObject.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/App00047100.A8090./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(s, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        //查询成功，回显数据
                        handler.sendEmptyMessage(1);

                    } else {
                        //查询失败
                        showMsgDialogtishi(TqywZftqActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(TqywZftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }
        });
    }

    //初始查询回显数据
    private void setData() {
        // The result is a list of name/info pairs. Each entry is tested against every known name,
        // so their order does not matter, and if a name repeats, the later entry wins.
        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
                xm = gftqFxBean.getResult().get(i).getInfo();
                etXingming.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXingming.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                grzh = gftqFxBean.getResult().get(i).getInfo();
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            // The maximum amount is shown read-only and is later both the cap checked on commit
            // and the zgtqje field sent.
            if (gftqFxBean.getResult().get(i).getName().equals("zgtqje")) {
                actGftqZgtqeEtl.setInfo(gftqFxBean.getResult().get(i).getInfo());
                actGftqZgtqeEtl.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();
            }
            // The status code is kept in zhzt for the eligibility check and the payload. The field
            // shows the title of the matching option in djzdBean; if no option matches, the field
            // is not set.
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (djzdBean.getZt_options().get(j).getInfo().equals(gftqFxBean.getResult().get(i).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("hjbz")) {
                hjbz = gftqFxBean.getResult().get(i).getInfo();

            }

            if (gftqFxBean.getResult().get(i).getName().equals("zftqbz")) {
                zftqbz = gftqFxBean.getResult().get(i).getInfo();
            }

        }

        // The withdrawal reason is fixed, and the payee name is set to the account holder's name,
        // so neither can be edited.
        et_tqyy.setInfo("房租超标");
        et_tqyy.setEditEnable(false);
        etSkrxm.setInfo(xm);
        etSkrxm.setEditEnable(false);

        // The house-type spinner has a single option and is disabled, so gfzlString stays "1".
        String[] mchs = {
                "商品房",
        };

        String[] vals = new String[]{
                "1",
        };

        spFwzl.setSpinnerAdapter(new TitleSpinnerAdapter(TqywZftqActivity.this, mchs));
        spFwzl.setSelection(0);
        spFwzl.setEable(false);
        spFwzl.setPrompttitle("请选择");
        // Any selection event sets the value back to "1", the only option offered.
        spFwzl.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                gfzlString = "1";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The eligibility checks run in this order, and the first one that fails shows its dialog
        // and returns, leaving the form hidden: a loan flag of "1", a guarantee flag of "1", a
        // remote-loan flag of "1", a frozen state of "0", then an account status other than "0" or
        // "1".
        if (dkbz.equals("1")) {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账号存在贷款，不可以办理此项业务!", true);
            return;
        } else if (dbbz.equals("1")) {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账号存在贷款担保，不可办理此项业务!", true);
            return;
        } else if (ydbz.equals("1")) {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!", true);
            return;
        } else if (djzt.equals("0")) {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账户已被冻结，不可以办理此项业务!", true);
            return;
        } else if (zhzt.equals("0") || zhzt.equals("1")) {

        } else {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账号账户状态不可办理此业务", true);
            return;
        }

        // hjbz must be exactly "1". A zftqbz of "1" means a rent withdrawal has already been made
        // this year, and it also blocks the form.
        if (!hjbz.equals("1")) {
            showMsgDialogtishi(TqywZftqActivity.this, "当前账号未连续缴存三个月无法办理此项业务", true);
            return;
        } else if (zftqbz.equals("1")) {
            showMsgDialogtishi(TqywZftqActivity.this, " 当前账号本年度已办理租房提取，同年不要再次办理", true);
            return;
        }
        // Reached only when every check above has passed.
        sv.setVisibility(View.VISIBLE);
    }

    //2次查询，验证联行号是否正确
    private void httpRequestLhh() {
        // Run from the find button after its input checks. A failed connectivity check ends it
        // without a request.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the trimmed bank code, and the account as returned by the layout, without
            // trimming.
            jsonObject.put("lhh", etSkyhlhh.getText().toString().trim());//收款银行联行号
            jsonObject.put("skzh", actGftqSkzhEtl.getText());//收款账号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/App00047100.A8091./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i(TAG, "response = " + s);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(s, new Gftq_lhhBean());
                if (gftq_lhhBean != null) {
                    // On success the bank name replaces the "请查询" placeholder, which lets the
                    // commit check pass. On failure the name stays unverified.
                    if (gftq_lhhBean.getRecode().equals("000000")) {
                        //查询成功
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());


                    } else {
                        //查询失败
                        showMsgDialogtishi(TqywZftqActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(TqywZftqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(s);
            }
        });
    }

    //发送报文，成功后提交
    private void httpRequestTj() {
        // Started by the confirmation dialog's yes button. It is a pre-check; the real submission
        // starts only when this succeeds.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The account number is taken from the read-only field that setData filled.
            jsonObject.put("accnum", etGrzh.getText()); //个人账号
            jsonObject.put("drawreasongb", "07");   //提取理由
            jsonObject.put("fwze", "");
            jsonObject.put("gfsj", "");
            jsonObject.put("gfzl", "");
            jsonObject.put("money", actGftqTqjeEtl.getText());
            // tqyjhm is the name and the ID number joined with no separator; the same value is
            // sent again in the final payload.
            jsonObject.put("tqyjhm", xm + zjhm);
            jsonObject.put("yffk", "");
            jsonObject.put("zjhm", zjhm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount goes both into the body and, trimmed, as the second argument of
        // getCommonYbbj.
        api.getCommonYbbj(jsonObject.toString(), actGftqTqjeEtl.getText().trim(), "https://gateway.example/miapp/App00047100.A8092./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                String msgstr = "";
                try {
                    JsonParser parser = new JsonParser();
                    // The response is read with org.json. This endpoint uses the recode and msg
                    // keys, while the final submission reads returnCode and message.
                    JSONObject jo = new JSONObject(s);
                    if (jo.has("recode")) {
                        String recode = jo.getString("recode");
                        if (jo.has("msg")) {
                            msgstr = jo.getString("msg");
                        }
                        // Only a recode of "000000" leads on to the final submission.
                        if ("000000".equals(recode)) {
                            //提交
                            checkParamAndCommit();
                        } else {
                            //fail
                            showMsgDialogtishi(TqywZftqActivity.this, msgstr, false);
                        }

                    } else {
                        showMsgDialogtishi(TqywZftqActivity.this, "网络请求失败", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsgDialogtishi(TqywZftqActivity.this, "网络请求失败", false);
                }
                super.onSuccess(s);
            }
        });
    }

    //查询申报信息
    private void httpRequestSbcx() {
        //弹框提示正在查询
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "正在查询申报信息...", false, false, null);

        // The first request of the startup chain. It looks up the user's filed applications by
        // account and session user ID.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            jsonObject.put("wtlcbh", "");
            // Asks only for records whose status is in the list "0,1", with a page size of 1; a
            // single record is enough to block the flow.
            jsonObject.put("sbzt", "0,1");
            jsonObject.put("pageNo", "");
            jsonObject.put("pageSize", "1");
            jsonObject.put("yhbs", "");
            jsonObject.put("zdjg", "");
            jsonObject.put("rwlx", "");
            jsonObject.put("jsrq", "");
            jsonObject.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/App00047100.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onSuccess(String s) {
                Log.i("response", s);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(s, new SbcxBean());
                if (sbcxBean != null) {
                    // This query treats returnCode "0" as success, not the "000000" recode used by
                    // the lookups that follow.
                    if (sbcxBean.getReturnCode().equals("0")) {
                        //成功
                        if (sbcxBean.getData().size() == 0) {
                            //没有查询到信息可以进行租房提取，先获取申领号
                            httpRequestGetSlh();
                        } else {
                            // Any returned record stops the flow before the application number is
                            // requested.
                            showMsgDialogtishi(TqywZftqActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }

                    } else {
                        //失败
                        showMsgDialogtishi(TqywZftqActivity.this, sbcxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(TqywZftqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(s);
            }
        });
    }


    private void checkParamAndCommit() {
        // Kept in a field, not a local, because the handler dismisses it when message 0 arrives.
        mProgressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        // getZdyRequest returns its result directly instead of through a callback, so it is called
        // on this worker thread; the result is passed back to the main thread as message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map params = new HashMap<>();
                // The business payload. It combines form values, session values from BaseApp, the
                // fields set during startup and setData, and fixed workflow literals.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("total", "1");
                    jsonObject.put("qdbs", "app");
                    jsonObject.put("drawreasongb", "07");
                    jsonObject.put("bbh", "1");
                    jsonObject.put("yhbs", "0");
                    jsonObject.put("isYbmap", "1");
                    jsonObject.put("_STEPNAME", "新租房提取页面");
                    // The amount is sent as typed, under both TI_apptransamtGF and money.
                    jsonObject.put("TI_apptransamtGF", actGftqTqjeEtl.getText());
                    jsonObject.put("pagetit", "新租房提取页面");
                    jsonObject.put("zgtqje", actGftqZgtqeEtl.getText());
                    jsonObject.put("bdcdjhhwqdjh", "");
                    // curday is the date string computed once in initParams.
                    jsonObject.put("_SENDDATE", curday);
                    jsonObject.put("jglx", "0");
                    jsonObject.put("_TYPE", "task");
                    jsonObject.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    jsonObject.put("tqyjhtqrgx", "");
                    jsonObject.put("xyid", "20191105001");
                    jsonObject.put("xymc", "租房提取");
                    jsonObject.put("pageSize", "1");
                    jsonObject.put("sjhm", actGftqSjhEtl.getText());
                    jsonObject.put("TI_drawreason", "05");
                    jsonObject.put("rwlx", "1");
                    jsonObject.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("khlxhj", "1");
                    jsonObject.put("_POOLKEY", "DATAPOOL_6fc4c05f-0e7e-430a-ac9b-5a9a8e4b2366");
                    jsonObject.put("xingming", xm);
                    jsonObject.put("TI_certinum", zjhm);
                    jsonObject.put("busisub", "0001");
                    jsonObject.put("_ST", "step2");
                    jsonObject.put("zjlx", "身份证");
                    jsonObject.put("TI_accnum", grzh);
                    // The receiving bank name is the text set by a successful bank-code lookup.
                    jsonObject.put("TB_transaccname", actGftqSkyhmcEtl.getText());
                    jsonObject.put("_ST_step2", "step1");
                    jsonObject.put("_ST_step1", "start");
                    // The application number from httpRequestGetSlh; if that step never succeeded,
                    // this value is null.
                    jsonObject.put("_APPLYTRACEID", instance);
                    jsonObject.put("_WF", "WFXZFTQ01");
                    jsonObject.put("title", "租房提取");
                    jsonObject.put("money", actGftqTqjeEtl.getText());//提取金额必填
                    jsonObject.put("instcode", BaseApp.getInstance().getInscode());
                    jsonObject.put("ymnr", "");
                    jsonObject.put("_SENDTIME", "");
                    jsonObject.put("scan_flag", "1");
                    jsonObject.put("tqyjhm", xm + zjhm);
                    jsonObject.put("dzda_Flag", "");
                    jsonObject.put("sfqyfcjy", "");
                    jsonObject.put("fileid", "450");
                    jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("_OPERID_step1", grzh);
                    jsonObject.put("scanflag", "true");
                    jsonObject.put("_OPERNAME", xm);
                    jsonObject.put("skrmc", xm);
                    jsonObject.put("flowid", "WFXZFTQ01");
                    jsonObject.put("remark", "");
                    jsonObject.put("dxbz", "");
                    jsonObject.put("_smlsh", "");
                    jsonObject.put("isScan", "0");
                    jsonObject.put("instance", instance);
                    jsonObject.put("slh", instance);
                    jsonObject.put("isPage", "0");
                    jsonObject.put("wtlcbh", "WFXZFTQ01");
                    jsonObject.put("_TASKID", "12017");
                    jsonObject.put("_SENDOPERID", grzh);
                    jsonObject.put("sbrzjhm", zjhm);
                    // The balance string is sent as received from the query, not as a parsed
                    // number.
                    jsonObject.put("zhye", zhye);
                    jsonObject.put("_APPLY", "0");
                    jsonObject.put("grzh", grzh);
                    jsonObject.put("sbrzh", grzh);
                    jsonObject.put("_LASTST", "step1");
                    jsonObject.put("jslx", "");
                    jsonObject.put("renttype", "1");
                    jsonObject.put("_ENDAPPLY", "0");
                    jsonObject.put("systemtype", "01");
                    jsonObject.put("zjhm", zjhm);
                    jsonObject.put("busisubd", "2015");
                    jsonObject.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    jsonObject.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    jsonObject.put("_TITLE", "租房提取承诺书");
                    jsonObject.put("xybbh", "1");
                    jsonObject.put("TB_transaccnum", actGftqSkzhEtl.getText());
                    jsonObject.put("tqyy", "07");
                    jsonObject.put("cerBank", etSkyhlhh.getText().toString().trim());
                    jsonObject.put("jbrsf", "");
                    jsonObject.put("_LONGINTYPE", "person");
                    jsonObject.put("order", "xyid");
                    jsonObject.put("stepid", "step1");
                    jsonObject.put("_IS", instance);
                    jsonObject.put("busitype", "1003");
                    jsonObject.put("_OPERID", grzh);
                    jsonObject.put("userkey", "w001");
                    jsonObject.put("onlyflag", "0001051");
                    jsonObject.put("sbrxm", xm);
                    jsonObject.put("_SYSCODE", "21");
                    jsonObject.put("_ORGID", BaseApp.getInstance().getInscode());
                    jsonObject.put("_TRACEID", "31626");
                    jsonObject.put("_TRANSEQ", "35b66de4-003b-11ea-b6e8-74e5f9a676d9");
                    jsonObject.put("returnType", "");
                    jsonObject.put("xybh", "20191105001");
                    jsonObject.put("sfdk", "2");
                    jsonObject.put("_FLOWNAME", "新租房提取");
                    jsonObject.put("filename", "");
                    jsonObject.put("zhzt", zhzt);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The wrapper for the business payload, repeating the applicant's name, ID number,
                // account and application number at the top level.
                JSONObject jsonObject_in = new JSONObject();
                try {
                    jsonObject_in.put("qdbs", "app");
                    jsonObject_in.put("sbrxm", xm);
                    jsonObject_in.put("yhbs", "0");
                    jsonObject_in.put("sbrzjhm", zjhm);
                    jsonObject_in.put("sbrzh", grzh);
                    jsonObject_in.put("zdjs", "");
                    jsonObject_in.put("rwlx", "1");
                    jsonObject_in.put("isScan", "0");
                    jsonObject_in.put("jslx", "");
                    jsonObject_in.put("title", "租房提取");
                    jsonObject_in.put("zdjg", "");
                    jsonObject_in.put("slh", instance);
                    jsonObject_in.put("wtlcbh", "WFXZFTQ01");
                    jsonObject_in.put("jglx", "0");
                    jsonObject_in.put("zdjg", "");
                    // The business payload is embedded as a serialized JSON string, not as a
                    // nested object.
                    jsonObject_in.put("ywsj", jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole wrapper goes out as one string under the ybmapMessage key.
                params.put("ybmapMessage", jsonObject_in.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                // The result, possibly null, is stored in zdyRequest before the message is sent,
                // so the handler reads the value from this call.
                zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/App00047100.A8801./gateway?state=app");
                Log.i(TAG, "zdyRequest==" + zdyRequest);
                // Message 0 makes the handler dismiss the HUD and report the submission result.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }


    protected void showMsgDialogsmrz(String message) {
        // Each call builds a new dialog, replacing the earlier reference in dialogsmrz.
        dialogsmrz = new MyDialog1(this);
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(message);
        dialogsmrz.setCanceledOnTouchOutside(true);
        // Yes closes the dialog and starts the pre-check; the amount checks have already passed by
        // the time this dialog is shown.
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                httpRequestTj();
            }
        });
        // No closes the dialog and sends nothing, as does touching outside it.
        dialogsmrz.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogsmrz.dismiss();
            }

        });

        dialogsmrz.show();
    }


    @Override
    protected int getLayout() {
        // The layout supplies every view id looked up in findView.
        return R.layout.layout_tqyw_zftq;
    }
}
