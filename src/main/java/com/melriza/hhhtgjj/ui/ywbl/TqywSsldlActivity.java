/*
 * Drives a single account-withdrawal screen through a fixed chain of network calls and then a
 * guarded submit. Opening the screen runs a pending-declaration check; if nothing is pending, the
 * chain fetches an instance number, then dictionary data, then the account query. Each step starts
 * the next from its own success callback, and the last one posts message 1 to the handler, which
 * runs setData. setData fills read-only fields, stores account values in fields and runs
 * eligibility checks, showing the form only when every check passes. The user verifies the bank
 * number, opens the electronic-archive screen and commits. The commit runs a server pre-check,
 * then builds the payload on a worker thread and hands the reply back through handler message 0.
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
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 业务办理终止劳动关系
 */
public class TqywSsldlActivity extends BaseActivity {

    /**
     * Log tag shared by most request callbacks and the commit worker thread.
     */
    private static final String TAG = "TqywSsldlActivity";

    private TextView etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etXm;
    private EditTextLayout etGrzh;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    private EditTextLayout actGftqTqyyEtl;//提取原因
    private TitleSpinnerLayout spTqlx;
    private EditTextLayout act_gftq_sjh_etl;
    private EditTextLayout actGftqSkzhEtl;
    private TextView lhh;
    private EditText etSkyhlhh;
    private Button btnFind;
    private TextView title;
    private TextView actGftqSkyhmcEtl;
    private EditTextLayout actGftqFkzyEtl;//附加摘要
    private Button textDzda;//电子档案
    private Button actGftqCommitBtn;//提交
    private ProgressHUD mProgressHUD;
    /**
     * Written by the worker thread in checkParamAndCommit before it sends message 0, and read on
     * the handler's thread in case 0; the write happens before sendMessage, so the handler sees
     * the reply.
     */
    private JSONObject zdyRequest;//自定义
    private DjzdBean djzdBean;
    private GftqFxBean gftqFxBean;
    private Gftq_lhhBean gftq_lhhBean;
    private Gftq_DzdnBean gftq_dzdnBean;
    private GetSlhBean getSlhBean;
    protected MyDialog1 dialogsmrz;

    /**
     * Instance number from the GetSlh response. It is sent as slh and _IS in the commit payload,
     * as slh to the archive lookup, and as the ywid extra to ScfjActivity, so those calls depend
     * on httpRequestGetSlh having succeeded first.
     */
    private String instance;

    /**
     * This block of strings stays null until setData copies them from the named entries of the
     * account-query result; the commit payload and the eligibility checks read them afterwards.
     */
    private String ydbz;
    private String tjny;
    private String djzt;
    private String zhye;
    private String zhzt;
    private String zjhm;
    private String grzh;
    private String dybz;
    private String dkbz;
    private String dbbz;
    private String xm;
    private String dqyyrq;
    private String zhhjy;
    private String xhtqlx;
    private String onlyflag;
    /**
     * The form container. In the code shown, the only place that makes it visible is the last
     * branch of setData, reached after every eligibility check has passed.
     */
    private ScrollView sv;
    /**
     * Guards the commit button: it starts false, so the user must open the archive screen through
     * httpRequestDzda before submitting.
     */
    private boolean scanOpened = false;
    /**
     * Six months after tjny in yyyy-MM-dd form, used only in the "not yet six months" message; it
     * stays empty when tjny is empty.
     */
    private String endtime = "";
    /**
     * Assigned a fixed code in setData; both the find and commit buttons test it before doing
     * anything else, and it is also sent as DrawReason1 and folded into onlyflag.
     */
    private String gfzlString;
    /**
     * Sum of the balance and xhtqlx computed in setData; sent as the second argument of the
     * pre-check and as the money field of the commit payload.
     */
    private double money;

    /**
     * Sets up the title bar, starts the startup request chain with httpRequestSbcx, and wires the
     * bank-number watcher and the three buttons. The listeners only read fields that setData fills
     * later, so they are meant to be used after the chain has finished.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("终止劳动关系");
        httpRequestSbcx();
        //如果之前查询过联行号，那么，重新编辑收款银行卡号和联行号后重新查询
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the bank number resets the bank-name label to the placeholder. The
                // commit handler refuses while the label equals that placeholder, so a changed
                // number must be queried again before submitting.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });

        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs top to bottom and stops at the first failure: purchase type set,
                // account not empty, account at least 15 characters, then the bank number trimmed
                // to exactly 12 characters. Only when all of these pass is the lookup sent.
                if (gfzlString.equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请选择购房种类", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(TqywSsldlActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(TqywSsldlActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }
            }
        });
        textDzda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Needs no client-side checks of its own; it relies on onlyflag and instance,
                // which the startup chain and setData have already filled.
                httpRequestDzda();

            }
        });

        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the find-button checks, then also requires a verified bank name (label
                // no longer the placeholder), an 11-character phone number and an opened archive
                // screen. The server pre-check is reached only when all of these pass.
                if (gfzlString.equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请选择提取类型", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(TqywSsldlActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入12位联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(TqywSsldlActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().toString().trim().equals("请查询")) {
                    Toast.makeText(TqywSsldlActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (act_gftq_sjh_etl.getText().trim().equals("")) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (act_gftq_sjh_etl.getText().length() != 11) {
                    Toast.makeText(TqywSsldlActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }  else if (!scanOpened) {
                    Toast.makeText(TqywSsldlActivity.this, "请先点击扫描上传电子档案", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestTj();
                }
            }
        });


    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        etDwmc = (TextView) findViewById(R.id.et_dwmc);
        etDwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
        etXm = (EditTextLayout) findViewById(R.id.et_xm);
        etGrzh = (EditTextLayout) findViewById(R.id.et_grzh);
        etSfzh = (EditTextLayout) findViewById(R.id.et_sfzh);
        etGrzhye = (EditTextLayout) findViewById(R.id.et_grzhye);
        etGrzhzt = (EditTextLayout) findViewById(R.id.et_grzhzt);
        actGftqTqyyEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqyy_etl);
        spTqlx = (TitleSpinnerLayout) findViewById(R.id.sp_tqlx);
        act_gftq_sjh_etl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        lhh = (TextView) findViewById(R.id.lhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);
        title = (TextView) findViewById(R.id.title);
        actGftqSkyhmcEtl = (TextView) findViewById(R.id.act_gftq_skyhmc_etl);
        actGftqFkzyEtl = (EditTextLayout) findViewById(R.id.act_gftq_fkzy_etl);
        textDzda = (Button) findViewById(R.id.text_dzda);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
        // A 30-character cap on the receiving account and an 11-character cap on the phone field.
        // With the phone cap, the commit check "length != 11" can only fail by being too short.
        actGftqSkzhEtl.setMaxLength(30);
        act_gftq_sjh_etl.setMaxLength(11);


    }

    /**
     * 获取受理号
     */
    private void httpRequestGetSlh() {
        // Second link of the chain. It sends an empty JSON body; on recode "000000" it stores the
        // returned instance and calls httpRequestDjdz. Any other recode, or an unparsable
        // response, shows a dialog and ends the chain there.
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5064",
                "https://gateway.example/miapp/App00047100.A0501./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                        if (getSlhBean != null) {
                            if (getSlhBean.getRecode().equals("000000")) {
                                instance = getSlhBean.getInstance();
                                httpRequestDjdz();
                            } else {
                                showMsgDialogtishi(TqywSsldlActivity.this, getSlhBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", true);
                        }
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The error type is found by a substring match on the exception's string
                        // form; only connect failures and timeouts get a toast. The progress
                        // display is dismissed on every path through the unconditional call below.
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        mprogressHUD.dismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * 获取字典数据
     */
    private void httpRequestDjdz() {
        // Third link. The parsed dictionary is kept in djzdBean because setData later reads its
        // Zt_options list (to map the account-status code) and its Xhtqlx list (to fill the
        // spinner). On success it chains to httpRequestQuery.
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5057",
                "https://gateway.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                        if (djzdBean != null) {
                            if (djzdBean.getRecode().equals("000000")) {
                                httpRequestQuery();
                            } else {
                                showMsgDialogtishi(TqywSsldlActivity.this, djzdBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", true);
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
                        }
                        mprogressHUD.dismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void httpRequestQuery() {
        // Stops before showing any progress display when ConnectionChecker reports failure, so the
        // chain ends here without reaching setData.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // The query is keyed only on account values held by BaseApp, not on anything typed on
            // this screen.
            jsonObject.put("grzh", BaseApp.getInstance().getSurplusAccount());//个人账号
            jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());//单位账号
            jsonObject.put("instcode", BaseApp.getInstance().getInscode());//管理部编号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same getTqhkTj call is used for the bank lookup and the archive lookup; only the
        // JSON body and the gateway address differ, and each passes the same AES-encrypted "0.00"
        // as its second argument.
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/App00047100.A8090./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        // Does not call setData directly but routes it through the handler as
                        // message 1, so it runs on the handler's thread.
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(TqywSsldlActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", true);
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
                }
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        String msgFail = "";
                        String status = "";
                        // A null zdyRequest means getZdyRequest returned nothing; the "empty data"
                        // dialog is shown. Either way the commit progress display stored in
                        // mProgressHUD is dismissed first.
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                status = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    msgFail = zdyRequest.getString("message");
                                }
                                // Only a returnCode of exactly "0" counts as success. Any other
                                // code shows the server's message, which stays empty when the
                                // reply has no message key. A reply with no returnCode at all is
                                // reported as a request failure.
                                if (status.equals("0")) {
                                    showMsgDialogtishi(TqywSsldlActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(TqywSsldlActivity.this, msgFail, false);
                                }

                            } else {
                                showMsgDialogtishi(TqywSsldlActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(TqywSsldlActivity.this, "返回数据为空！", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    setData();
                    break;
            }
        }


    };

    /**
     * Reads the account-query result as a list of name/info pairs and matches each name
     * independently. When a name appears twice, the later entry wins. A name that is missing
     * leaves its field null; for example, a missing dkbz reaches dkbz.equals below with a null
     * dkbz.
     */
    private void setData() {


        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("xhtqlx")) {
                xhtqlx = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dqyyrq")) {
                dqyyrq = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
                etDwmc.setEnabled(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwzh")) {
                etDwzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("xm")) {
                xm = gftqFxBean.getResult().get(i).getInfo();
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                grzh = gftqFxBean.getResult().get(i).getInfo();
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                dkbz = gftqFxBean.getResult().get(i).getInfo();
            }

            if (gftqFxBean.getResult().get(i).getName().equals("dybz")) {
                dybz = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
                // Maps the grzhzt code to a readable title by matching it against each dictionary
                // entry's info. With no match the status field is left untouched, while zhzt still
                // holds the raw code used in the checks below.
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (djzdBean.getZt_options().get(j).getInfo().equals(gftqFxBean.getResult().get(i).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zhhjy")) {
                zhhjy = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("tjny")) {
                tjny = gftqFxBean.getResult().get(i).getInfo();
            }

        }
        // Counts the whole months from tjny forward to dqyyrq. For example, if dqyyrq is seven
        // months and a few days after tjny, timec is 7; if dqyyrq falls before tjny, it is 0. The
        // timec < 6 branch below uses this value.
        int timec = getMonthDiff(dqyyrq, tjny);
        Log.e(TAG, "-----timec------" + timec);
        actGftqTqyyEtl.setInfo("与单位解除劳动关系");
        actGftqTqyyEtl.setEditEnable(false);

        // onlyflag is a plain string join: "0002" followed by "72" gives "000272". The archive
        // lookup and the commit payload both send this value.
        gfzlString = "72";
        onlyflag="0002"+gfzlString;


        // Skipped when tjny is empty, so endtime keeps its empty initial value. Otherwise the date
        // is moved forward six months by Calendar, so a tjny in March gives the same day in
        // September; Calendar clamps the day when the target month is shorter.
        if (!tjny.equals("")) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(tjny);
            } catch (Exception e) {

            }
            calendar.setTime(date);
            //缴存六个月的时间
            calendar.add(Calendar.MONTH, 6);
            endtime = sdf.format(calendar.getTime());
        }

        // The spinner shows the titles from the dictionary's Xhtqlx list and starts at position 0;
        // the parallel info array is filled alongside but is not passed to the adapter.
        String[] xhtqStrings = new String[djzdBean.getXhtqlx().size()];
        String[] xhtqStrings1 = new String[djzdBean.getXhtqlx().size()];
        for (int i = 0; i < djzdBean.getXhtqlx().size(); i++) {
            xhtqStrings[i] = djzdBean.getXhtqlx().get(i).getTitle();
            xhtqStrings1[i] = djzdBean.getXhtqlx().get(i).getInfo();
        }
        spTqlx.setSpinnerAdapter(new TitleSpinnerAdapter(this, xhtqStrings));
        spTqlx.setSelection(0);
        spTqlx.setPrompttitle("请选择");
        // Both callbacks take no action, so changing the spinner changes nothing in the requests
        // this screen sends.
        spTqlx.setSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //提取金额 = 账户余额 + xhtqlx
        money = Double.valueOf(zhye) + Double.valueOf(xhtqlx);

        // The checks run in a fixed order and the first match shows its dialog and stops: loan,
        // guarantee, remote-loan certificate, frozen, not sealed, mortgage, then under six months.
        // Only an account that passes all of them reaches the contribution-continuity check, and
        // only there can the form become visible.
        if (dkbz.equals("1")) {
            showMsgDialogtishi(this, "当前账号存在贷款，不可以办理此项业务!", true);
        } else if (dbbz.equals("1")) {
            showMsgDialogtishi(this, "当前账号存在贷款担保，不可办理此项业务!", true);
        } else if (ydbz.equals("1")) {
            showMsgDialogtishi(this, "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!", true);
        } else if (djzt.equals("0")) {
            showMsgDialogtishi(this, "当前账户已被冻结，不可以办理此项业务!", true);
        } else if (!zhzt.equals("1")) {
            showMsgDialogtishi(this, "当前账户状态未封存，不可以办理此项业务！", true);
        } else if (dybz.equals("1")) {
            showMsgDialogtishi(this, "当前账户有抵押，不可以办理此项业务！", true);
        } else if (timec < 6) {
            // An empty tjny makes getMonthDiff return 0 here, so this branch is reached; without a
            // start month no endtime exists, and the user is sent to a counter instead.
            if (tjny.equals("")) {
                showMsgDialogtishi(this, "当前账户线上不可以办理此项业务，请预约到线下临柜办理！", true);
            } else {
                showMsgDialogtishi(this, "当前账户封存时间不满六个月，请在" + endtime + "后进行办理!", true);
            }

        } else {
            // A zhhjy equal to this literal value, an empty zhhjy or an empty tjny each show the
            // offline-counter message; only a usable pair of values goes on to the month
            // comparison.
            if (!zhhjy.equals("1899-12-31")) {
                if (zhhjy.equals("") || tjny.equals("")) {
                    showMsgDialogtishi(this, "当前账户线上不可以办理此项业务，请预约到线下临柜办理！", true);

                } else {
                    try {
                        //比较月份差值
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                        //格式化日期，只保留年月
                        Calendar date1 = Calendar.getInstance();
                        Calendar date2 = Calendar.getInstance();
                        date1.setTime(sdf.parse(tjny));
                        date2.setTime(sdf.parse(zhhjy));
                        // The yyyy-MM pattern parses only the leading year and month and ignores
                        // the rest of the string, so day values do not count. The gap must be
                        // exactly one month in either direction. For example, tjny in December and
                        // zhhjy in January of the next year give result -11 and month 12 - 11 = 1,
                        // so the form is shown; a gap of 0 or 2 shows the "not fully paid" dialog.
                        int result = date2.get(Calendar.MONTH) - date1.get(Calendar.MONTH);
                        int month = (date2.get(Calendar.YEAR) - date1.get(Calendar.YEAR)) * 12 + result;
                        int diff = Math.abs(month);
                        if (diff != 1) {
                            showMsgDialogtishi(this, "当前账户未足额缴存，请与单位核实后预约临柜办理！", true);
                        } else {
                            sv.setVisibility(View.VISIBLE);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                showMsgDialogtishi(this, "当前账户线上不可以办理此项业务，请预约到线下临柜办理！", true);
            }


        }


    }

    /**
     * 收款联行号
     */
    private void httpRequestLhh() {
        // Verifies the bank number together with the receiving account. On recode "000000" the
        // returned bank name replaces the placeholder label, which is what lets the commit check
        // pass. Failures show a dialog with the second argument false, unlike the startup chain,
        // which passes true.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the trimmed bank number, the same value the button validated as 12 characters.
            jsonObject.put("lhh", etSkyhlhh.getText().toString().trim());//联行号
            jsonObject.put("skzh", actGftqSkzhEtl.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/App00047100.A8091./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());
                if (gftq_lhhBean != null) {
                    if (gftq_lhhBean.getRecode().equals("000000")) {
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                    } else {
                        showMsgDialogtishi(TqywSsldlActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", false);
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
                }
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 提交前校验，通过后提交申报
     */
    private void httpRequestTj() {
        // Server-side pre-check before the real submission. It sends the account, the ID number
        // and the amount taken from setData; only a reply whose recode is "000000" leads on to
        // checkParamAndCommit.
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("AccNum", grzh);
            jsonObject.put("CI_AuthFlag", "1");
            jsonObject.put("CI_AuthOp", "");
            jsonObject.put("CI_AuthRole", "");
            jsonObject.put("CardChange", "");
            jsonObject.put("CardNo", "");
            jsonObject.put("CertiNum", zjhm);
            jsonObject.put("DrawReason", "72");
            jsonObject.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());//单位账户
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbbj(jsonObject.toString(), money+"",
                "https://gateway.example/miapp/App00047100.A8095./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        // The reply is read with org.json. A missing recode key, or any exception
                        // while parsing, is reported as a request failure, and a reply without a
                        // msg key shows an empty message.
                        JsonParser parser = new JsonParser();
                        JSONObject json = null;
                        String status = "";
                        String msg = "";
                        try {
                            json = new JSONObject(response);
                            if (json.has("recode")) {
                                status = json.getString("recode");
                                if (json.has("msg")) {
                                    msg = json.getString("msg");
                                }

                                if ("000000".equals(status)) {
                                    checkParamAndCommit();

                                } else {
                                    showMsgDialogtishi(TqywSsldlActivity.this, msg, false);

                                }
                            } else {
                                showMsgDialogtishi(TqywSsldlActivity.this, "网络请求失败", false);
                            }

                        } catch (Exception e) {
                            showMsgDialogtishi(TqywSsldlActivity.this, "网络请求失败", false);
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
                        }
                        mprogressHUD.dismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void checkParamAndCommit() {
        // The progress display is kept in a field rather than a local because it is dismissed
        // later by handler case 0, after the worker thread finishes.
        mProgressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        // getZdyRequest returns its reply directly instead of through a callback, so the request
        // is made on a new thread and the result is passed back to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // The inner business payload mixes fixed literals with values stored by setData
                // (grzh, zjhm, xm, zhye, xhtqlx, dqyyrq, dkbz, dbbz, ydbz, zhzt), with the
                // verified bank name, account and number, with the phone field, and with BaseApp
                // values. It is not sent on its own but embedded as text in the outer envelope.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("total", "1");
                    jsonObject.put("qdbs", "app");
                    jsonObject.put("bbh", "1");
                    jsonObject.put("flowid", "WFJCLDGXTQ01");
                    jsonObject.put("remark", actGftqFkzyEtl.getText());
                    jsonObject.put("yhbs", "0");
                    jsonObject.put("_smlsh", "");
                    jsonObject.put("isScan", "0");
                    jsonObject.put("isYbmap", "1");
                    jsonObject.put("_STEPNAME", "与单位解除劳动关系提取页面");
                    jsonObject.put("xhtqlx", xhtqlx);
                    jsonObject.put("pagetit", "与单位解除劳动关系提取页面");
                    jsonObject.put("isPage", "0");
                    jsonObject.put("slh", instance);
                    jsonObject.put("_SENDDATE", dqyyrq);
                    jsonObject.put("wtlcbh", "WFJCLDGXTQ01");
                    jsonObject.put("_TASKID", "12019");
                    jsonObject.put("_TYPE", "task");
                    jsonObject.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    jsonObject.put("jglx", "0");
                    jsonObject.put("_SENDOPERID", grzh);
                    jsonObject.put("xyid", "20191105004");
                    jsonObject.put("pageSize", "1");

                    jsonObject.put("xymc", "与单位解除劳动关系");

                    jsonObject.put("sbrzjhm", zjhm);
                    jsonObject.put("zhye", zhye);

                    jsonObject.put("_APPLY", "0");
                    jsonObject.put("sbrzh", grzh);
                    jsonObject.put("grzh", grzh);
                    jsonObject.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("rwlx", "1");
                    jsonObject.put("_LASTST", "step1");
                    jsonObject.put("jslx", "");
                    jsonObject.put("_POOLKEY", "DATAPOOL_9dc600a8-6026-4736-a4ae-1c162532f085");
                    jsonObject.put("xingming", xm);
                    jsonObject.put("TI_certinum", zjhm);
                    jsonObject.put("busisub", "0002");
                    jsonObject.put("_ENDAPPLY", "0");

                    jsonObject.put("systemtype", "01");

                    jsonObject.put("_ST", "step2");
                    jsonObject.put("zjhm", zjhm);
                    jsonObject.put("zjlx", "身份证");
                    jsonObject.put("busisubd", "null");
                    jsonObject.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    jsonObject.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    jsonObject.put("TI_accnum", grzh);
                    jsonObject.put("_TITLE", "与单位解除劳动关系承诺书");
                    jsonObject.put("_ST_step2", "step1");
                    jsonObject.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    jsonObject.put("_ST_step1", "start");
                    jsonObject.put("TB_transaccnum", actGftqSkzhEtl.getText());
                    jsonObject.put("xybbh", "1");
                    jsonObject.put("cerBank", etSkyhlhh.getText().toString().trim());
                    jsonObject.put("_LONGINTYPE", "person");
                    jsonObject.put("_WF", "WFJCLDGXTQ01");
                    jsonObject.put("_APPLYTRACEID", "31630");
                    jsonObject.put("title", "与单位解除劳动关系提取");
                    jsonObject.put("order", "xyid");
                    jsonObject.put("stepid", "step1");
                    jsonObject.put("money", money);
                    jsonObject.put("busitype", "1017");
                    jsonObject.put("_IS", instance);
                    jsonObject.put("instcode", BaseApp.getInstance().getInscode());
                    jsonObject.put("ymnr", "");
                    jsonObject.put("sfdyydjczm", ydbz);
                    jsonObject.put("userkey", "w001");
                    jsonObject.put("_OPERID", grzh);
                    jsonObject.put("onlyflag", onlyflag);
                    jsonObject.put("scan_flag", "1");
                    jsonObject.put("sbrxm", xm);
                    jsonObject.put("DrawReason1",gfzlString);
                    jsonObject.put("_SYSCODE", "21");
                    jsonObject.put("_ORGID", BaseApp.getInstance().getInscode());

                    jsonObject.put("dzda_Flag", "");
                    jsonObject.put("_TRACEID", "31630");

                    jsonObject.put("_TRANSEQ", "b431c60c-003c-11ea-b6e8-74e5f9a676d9");
                    jsonObject.put("fileid", "453");

                    jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("_OPERID_step1", grzh);
                    jsonObject.put("returnType", "");
                    jsonObject.put("xybh", "20191105004");
                    jsonObject.put("sfdk", dkbz);
                    jsonObject.put("scanflag", "true");
                    jsonObject.put("_FLOWNAME", "与单位解除劳动关系提取");
                    jsonObject.put("sfdb", dbbz);
                    jsonObject.put("_OPERNAME", xm);
                    jsonObject.put("DrawReason", "72");
                    jsonObject.put("zhzt", zhzt);
                    jsonObject.put("tqyy", "72");
                    jsonObject.put("sjhm", act_gftq_sjh_etl.getText());


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The outer envelope repeats a few identifying fields and carries the whole inner
                // payload as the string value of ywsj, so the inner object is serialized twice:
                // once into ywsj, then again as part of ybmapMessage.
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("wtlcbh", "WFJCLDGXTQ01");
                    jsonObject1.put("jglx", "0");
                    jsonObject1.put("qdbs", "app");
                    jsonObject1.put("sbrxm", xm);
                    jsonObject1.put("yhbs", "1");
                    jsonObject1.put("sbrzjhm", zjhm);
                    jsonObject1.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    jsonObject1.put("zdjg", "");
                    jsonObject1.put("rwlx", "1");
                    jsonObject1.put("isScan", "0");
                    jsonObject1.put("jslx", "");
                    jsonObject1.put("title", "与单位解除劳动关系提取");
                    jsonObject1.put("zdjg", "");
                    jsonObject1.put("slh", instance);
                    jsonObject1.put("ywsj", jsonObject.toString());


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The gateway receives a single form parameter whose value is the serialized
                // envelope.
                params.put("ybmapMessage", jsonObject1.toString());
                Log.i(TAG, "params===" + params.toString().trim());
                zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/App00047100.A8801./gateway?state=app");
                Log.i(TAG, "zdyRequest==" + zdyRequest);
                // Sent after zdyRequest has been assigned, including when it is null, so handler
                // case 0 always runs and dismisses the progress display.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 电子档案接口
     */
    private void httpRequestDzda() {

        // Looks up the archive parameters for this withdrawal using onlyflag and instance. Both
        // come from the startup chain, so this lookup depends on setData and httpRequestGetSlh
        // having completed.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("onlyflag", onlyflag);
            jsonObject.put("accnum",BaseApp.getInstance().getSurplusAccount());

            jsonObject.put("certinum", BaseApp.getInstance().getUserId_2());

            jsonObject.put("collurl", "");
            jsonObject.put("lockurl", "");
            jsonObject.put("slh", instance);
            jsonObject.put("transcode", "");
            jsonObject.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
            jsonObject.put("cerid1", BaseApp.getInstance().getUserId_2());
            jsonObject.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(jsonObject.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/App00047100.A8080./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftq_dzdnBean = GsonUtils.stringToObject(response, new Gftq_DzdnBean());
                if (gftq_dzdnBean != null) {
                    if (gftq_dzdnBean.getRecode().equals("000000")) {
                        // scanOpened is set as soon as this lookup succeeds and ScfjActivity is
                        // started. The commit button checks only this flag.
                        scanOpened = true;
                        // The archive screen gets five extras copied from the lookup reply plus
                        // this screen's instance number as ywid; the extra key names are fixed
                        // strings.
                        Intent intent = new Intent(TqywSsldlActivity.this, ScfjActivity.class);
                        intent.putExtra("ywkm", gftq_dzdnBean.getBusisub());
                        intent.putExtra("ywlx", gftq_dzdnBean.getBusitype());
                        intent.putExtra("ywxf", gftq_dzdnBean.getBusisubd());
                        intent.putExtra("userkey", gftq_dzdnBean.getUserkey());
                        intent.putExtra("buttion", gftq_dzdnBean.getDzda_Flag());
                        intent.putExtra("ywid", instance);
                        startActivity(intent);
                    } else {
                        showMsgDialogtishi(TqywSsldlActivity.this, gftq_dzdnBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", false);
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
                }
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    /**
     * 线上业务当前申报查询
     */
    private void httpRequestSbcx() {

        // First link of the startup chain. It asks for at most one declaration of this account
        // with sbzt "0,1". Unlike the other responses, success here is a returnCode of "0" rather
        // than a recode of "000000".
        ProgressHUD mprogressHUD = ProgressHUD.show(this, "正在查询申报信息...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            jsonObject.put("wtlcbh", "");
            jsonObject.put("sbzt", "0,1");
            jsonObject.put("pageNo", "");
            jsonObject.put("pageSize", "1");
            jsonObject.put("yhbs", "");//线上标识
            jsonObject.put("zdjg", "");
            jsonObject.put("rwlx", "");
            jsonObject.put("jsrq", "");
            jsonObject.put("ksrq", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(), "5057",
                "https://gateway.example/miapp/App00047100.A8802./gateway?state=app", new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("response", response);
                        mprogressHUD.dismiss();
                        SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                        if (sbcxBean != null) {
                            if (sbcxBean.getReturnCode().equals("0")) {
                                // An empty data list means nothing is pending, so the chain
                                // continues to httpRequestGetSlh; any entry stops the flow with a
                                // dialog saying a declaration is already in progress.
                                if (sbcxBean.getData().size() == 0) {//说明没有所要申报的返回，可以申报
                                    httpRequestGetSlh();

                                } else {//说明有所要申报的返回，不可以申报
                                    showMsgDialogtishi(TqywSsldlActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                                }

                            } else {
                                showMsgDialogtishi(TqywSsldlActivity.this, sbcxBean.getMsg(), true);
                            }
                        } else {
                            showMsgDialogtishi(TqywSsldlActivity.this, "数据有误,请返回上一界面后重新进入", true);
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
                        }
                        mprogressHUD.dismiss();
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }


                });
    }


    /*
     * 实名认证dialog
     */
    protected void showMsgDialogsmrz(String msg) {
        dialogsmrz = new MyDialog1(this);
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(msg);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("确定", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();

            }
        });

        dialogsmrz.setNoOnclickListener("取消", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogsmrz.dismiss();
            }
        });
        dialogsmrz.show();
    }


    //两个时间相差几个月
    public static int getMonthDiff(String startDate, String endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        try {
            startTime.setTime(sdf.parse(startDate));
            endTime.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Because of this early return, the result is never negative.
        if (startTime.getTimeInMillis() < endTime.getTimeInMillis())
            return 0;
        int year1 = startTime.get(Calendar.YEAR);
        int year2 = endTime.get(Calendar.YEAR);
        int month1 = startTime.get(Calendar.MONTH);
        int month2 = endTime.get(Calendar.MONTH);
        int day1 = startTime.get(Calendar.DAY_OF_MONTH);
        int day2 = endTime.get(Calendar.DAY_OF_MONTH);
// 获取年的差值 假设 d1 = 2015-8-16 d2 = 2011-9-30
        int yearInterval = year1 - year2;
// 如果 d1的 月-日 小于 d2的 月-日 那么 yearInterval-- 这样就得到了相差的年数
        if (month1 < month2 || month1 == month2 && day1 < day2)
            yearInterval--;
// 获取月数差值
        int monthInterval = (month1 + 12) - month2;
        // A month is not complete until the day of month is reached, so one is taken off. For
        // example, the 16th against the 30th drops one month.
        if (day1 < day2)
            monthInterval--;
        // When month1 is at or after month2, the value is 12 or more before this step and wraps
        // back to 0 to 11. In the example above, year 4 becomes 3 and month 19 - 8 - 1 gives 10,
        // so the result is 3 * 12 + 10 = 46.
        monthInterval %= 12;
        int monthsDiff = yearInterval * 12 + monthInterval;
        return monthsDiff;
    }


    @Override
    protected int getLayout() {
        return R.layout.layout_tqyw_ssldl;
    }


}
