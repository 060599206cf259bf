/*
 * Drives one withdrawal screen from eligibility checks to final submission by chaining network
 * calls through their success callbacks. On start, httpRequestSbcx checks for pending
 * applications. Then httpRequestGetSlh stores the acceptance number in instance, httpRequestDjdz
 * loads djzdBean, and httpRequestQuery fetches account data that setData, reached through the
 * handler, copies into fields and screens against the account's flags before revealing the form.
 * The user must then verify the bank code, complete the attachment lookup and press commit, which
 * runs httpRequestTj and, on success, checkParamAndCommit on a worker thread that hands its reply
 * back through zdyRequest and message 0. Shared fields such as grzh, zjhm, xm, zhye, money and
 * instance are filled by earlier steps and read by later ones, so the steps only work in this
 * order.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*
户口迁出本市提取
 */
public class DlbstqActivity extends BaseActivity {

    private static final String TAG = "DlbstqActivity";

    /**
     * Written by the worker thread in checkParamAndCommit just before it posts message 0, and read
     * by the handler's case 0 on the main thread; null means getZdyRequest gave back no reply.
     */
    private JSONObject zdyRequest;
    private Button btnFind;
    /**
     * Filled by setData from the result entry of the same name; parsed as a number when money is
     * computed and sent unchanged in the final payload.
     */
    private String xhtqlx;
    /**
     * Filled by setData; its first four characters give the year for the age calculation, and it
     * is also sent as _SENDDATE at submission.
     */
    private String dqyyrq;
    private GftqFxBean gftqFxBean;
    private EditTextLayout etXm;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzh;
    private EditTextLayout etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    private EditTextLayout actGftqTqyyEtl;
    private EditTextLayout actGftqSkzhEtl;
    private TextView lhh;
    private EditText etSkyhlhh;
    private TextView title;
    private TextView actGftqSkyhmcEtl;
    private EditTextLayout actGftqFkzyEtl;
    private EditTextLayout actGftqSjhEtl;
    private Button actGftqCommitBtn;
    private GetSlhBean getSlhBean;
    /**
     * Acceptance number set by httpRequestGetSlh; httpRequestDzda sends it, the scan screen
     * receives it as ywid, and the final payload carries it as slh and _IS.
     */
    private String instance;
    /**
     * Unlike the local dialogs in the request methods, this one is a field because
     * checkParamAndCommit shows it and the handler's case 0 dismisses it later.
     */
    private ProgressHUD mProgressHUD;
    private Gftq_lhhBean gftq_lhhBean;
    private ScrollView sv;
    private Gftq_DzdnBean gftq_dzdnBean;
    private Button textDzda;
    /**
     * Sum of zhye and xhtqlx computed in setData; httpRequestTj sends it as two-decimal text and
     * checkParamAndCommit as a JSON number.
     */
    private double money;
    /**
     * Raw status code from the query reply; setData requires it to equal "1", while etGrzhzt shows
     * the matching title from djzdBean instead.
     */
    private String zhzt;
    private String zhye;
    private String xm;
    private String grzh;
    private String zjhm;
    private String age;
    private String sexCode;
    /**
     * Loaded by httpRequestDjdz before httpRequestQuery runs; setData uses its zt_options to turn
     * the raw grzhzt code into a display title.
     */
    private DjzdBean djzdBean;
    /**
     * Flags copied from the query result. setData stops the flow when any of dkbz, dbbz or ydbz
     * equals "1" or djzt equals "0", and all four are echoed in the submission as sfdk, sfdb,
     * sfdyydjczm and sfdj.
     */
    private String dkbz;
    private String dbbz;
    private String djzt;
    private String ydbz;

    /**
     * No code in this class sets it back to false, so one successful attachment lookup unlocks
     * commit for the rest of the activity's life.
     */
    private boolean scanOpened = false;


    @Override
    protected int getLayout() {
        return R.layout.activity_dlbstq;
    }

    /**
     * Starts the startup request chain and wires the bank-code watcher and three buttons; the form
     * in sv is made visible only later, in setData, once every eligibility check passes.
     */
    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("户口迁出本市提取");
        // Only the first request is started here; each later startup request is started from the
        // success callback of the one before it.
        httpRequestSbcx();
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the bank code puts the name label back to the placeholder text,
                // which the commit check treats as unverified, so a changed code must be looked up
                // again.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });
        btnFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The account must be non-empty and at least 15 characters (findView caps it at
                // 30), and the trimmed bank code exactly 12 characters; for example, a
                // 12-character account or an 11-digit code stops here with a toast.
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(DlbstqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(DlbstqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(DlbstqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(DlbstqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }

            }
        });
        // This is the only place scanOpened can become true. Commit is blocked until this lookup has
        // succeeded once.
        textDzda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestDzda();
            }
        });
        // Checks run in order and only the first failure is reported: account, bank code, verified
        // bank name, phone, then the attachment step; only when all pass does httpRequestTj start.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(DlbstqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(DlbstqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(DlbstqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(DlbstqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().equals("请查询")) {
                    Toast.makeText(DlbstqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSjhEtl.getText().equals("")) {
                    Toast.makeText(DlbstqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (!(actGftqSjhEtl.getText().length() == 11)) {
                    Toast.makeText(DlbstqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (!scanOpened) {
                    Toast.makeText(DlbstqActivity.this, "请扫描附件", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestTj();
                }

            }
        });


    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        etDwmc = (EditTextLayout) findViewById(R.id.et_dwmc);
        etDwzh = (EditTextLayout) findViewById(R.id.et_dwzh);
        etXm = (EditTextLayout) findViewById(R.id.et_xm);
        etGrzh = (EditTextLayout) findViewById(R.id.et_grzh);
        etSfzh = (EditTextLayout) findViewById(R.id.et_sfzh);

        etGrzhye = (EditTextLayout) findViewById(R.id.et_grzhye);
        etGrzhzt = (EditTextLayout) findViewById(R.id.et_grzhzt);
        actGftqTqyyEtl = (EditTextLayout) findViewById(R.id.act_gftq_tqyy_etl);
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        lhh = (TextView) findViewById(R.id.lhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);
        title = (TextView) findViewById(R.id.title);
        actGftqSkyhmcEtl = (TextView) findViewById(R.id.act_gftq_skyhmc_etl);
        actGftqFkzyEtl = (EditTextLayout) findViewById(R.id.act_gftq_fkzy_etl);
        textDzda = (Button) findViewById(R.id.text_dzda);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
        // Together with the 15-character minimum in the click handlers, accepted account lengths
        // are 15 through 30.
        actGftqSkzhEtl.setMaxLength(30);
        //添加提交数据的手机号
        actGftqSjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        actGftqSjhEtl.setMaxLength(11);
    }

    //获取受理号instance
    private void httpRequestGetSlh() {
        // Second startup step, reached only from httpRequestSbcx when no pending application
        // exists. Sends an empty JSON body; on recode "000000" it stores the acceptance number and
        // moves on to httpRequestDjdz, otherwise the chain stops with a dialog.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5064", "https://gateway.example/miapp/APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                getSlhBean = GsonUtils.stringToObject(response, new GetSlhBean());
                // A null bean stops the chain here with a generic dialog asking the user to go
                // back and re-enter.
                if (getSlhBean != null) {
                    if (getSlhBean.getRecode().equals("000000")) {
                        // instance has to be set before the attachment lookup and the submission,
                        // since both send it.
                        instance = getSlhBean.getInstance();
                        httpRequestDjdz();
                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, getSlhBean.getMsg(), true);
                    }

                } else {
                    showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }

                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Every error dismisses the dialog. Only connection and timeout errors also show a
                // toast in this handler before the base callback.
                mprogressHUD.dismiss();
                // Errors are told apart by the text of toString, so a match only needs the
                // exception class name to appear somewhere in that text.
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Third startup step: posts an empty body and keeps the parsed reply in djzdBean, which
     * setData later needs for status titles; only recode "000000" continues to httpRequestQuery.
     */
    private void httpRequestDjdz() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();

        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {

                        httpRequestQuery();

                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, djzdBean.getMsg(), true);
                    }

                } else {
                    showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }

                super.onSuccess(response);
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
                // This dismiss runs for every error, so errors other than connection or timeout
                // close the dialog without a toast in this handler.
                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    //查询用户信息

    private void httpRequestQuery() {
        // Fourth startup step. When ConnectionChecker reports no connection it does nothing at
        // all: no dialog, no message, and the form stays hidden.
        final ProgressHUD mprogressHUD;
        if (new ConnectionChecker(this).Check()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
            JSONObject request0 = new JSONObject();
            try {
                // The account, unit account and institution code come from the app-wide BaseApp
                // state, not from this screen's fields.
                request0.put("grzh", BaseApp.getInstance().getSurplusAccount());
                request0.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                request0.put("instcode", BaseApp.getInstance().getInscode());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The second argument is the text "0.00" passed through BaseApp's aes helper, the same
            // as in httpRequestLhh and httpRequestDzda.
            api.getTqhkTj(request0.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {

                @Override
                public void onSuccess(String response) {
                    Log.i("DlbstqActivity", "response = " + response);
                    mprogressHUD.dismiss();
                    gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());
                    if (gftqFxBean != null) {
                        if (gftqFxBean.getRecode().equals("000000")) {
                            // setData is reached through the handler with message 1 rather than
                            // called directly from this callback.
                            handler.sendEmptyMessage(1);
                        } else {
                            showMsgDialogtishi(DlbstqActivity.this, gftqFxBean.getMsg(), true);
                        }


                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                    }

                    super.onSuccess(response);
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
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so the no-argument
     * constructor ties it to the main looper; that is what lets the worker in checkParamAndCommit
     * hand its result back for UI work. Message 0 reports the submission result and message 1
     * fills the form.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Both branches dismiss mProgressHUD before anything else, so the dialog
                        // closes even if reading returnCode throws afterwards.
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                String returnCode = zdyRequest.getString("returnCode");
                                String returnMsg = "";
                                if (zdyRequest.has("message")) {
                                    returnMsg = zdyRequest.getString("message");
                                }
                                // Success here is a returnCode of "0", unlike the "000000" recode
                                // checked on the other replies in this class.
                                if (returnCode.equals("0")) {
                                    showMsgDialogtishi(DlbstqActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(DlbstqActivity.this, returnMsg, false);
                                }
                            } else {
                                showMsgDialogtishi(DlbstqActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(DlbstqActivity.this, "返回数据为空！", false);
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
     * Runs on the main thread from message 1. Walks the result list once and matches each entry by
     * name; a repeated name overwrites the earlier value. xhtqlx, dqyyrq, zjhm, grgjjye, grzhzt,
     * dkbz, dbbz, djzt and ydbz are all read after the loop, so the reply has to contain each of
     * them.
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
                etDwmc.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etDwmc.setEditEnable(false);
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
                grzh=gftqFxBean.getResult().get(i).getInfo();
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm = gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            // The balance arrives under the name grgjjye and is stored in zhye, which money and
            // the submission both use.
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
                // Maps the raw status code to a display title through djzdBean's options; if no
                // option matches, etGrzhzt is left unchanged while zhzt still keeps the raw code.
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (djzdBean.getZt_options().get(j).getInfo().equals(gftqFxBean.getResult().get(i).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }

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
        }
        // The reason field is fixed text and read-only; it does not come from the reply.
        actGftqTqyyEtl.setInfo("调离本市提取");
        actGftqTqyyEtl.setEditEnable(false);

        // Both strings are parsed as doubles and added, e.g. zhye "1000.25" and xhtqlx "200.00"
        // give 1200.25; a non-numeric value throws NumberFormatException.
        money = Double.valueOf(zhye) + Double.valueOf(xhtqlx);


        //根据证件号码计算年龄和性别


        Map<String, String> map = getBirAgeSex(zjhm, dqyyrq);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if ("age".equals(entry.getKey())) {
                age = entry.getValue();
                Log.e("DlbstqActivity", "----age----" + age);
            }

            if ("sexCode".equals(entry.getKey())) {
                sexCode = entry.getValue();
                Log.e("DlbstqActivity", "----sexCode----" + sexCode);
            }

        }


        // Only the first blocking condition is shown: loan flag, guarantee flag, ydbz flag, frozen
        // state (djzt "0"), then account status, which must be exactly "1". For example, dkbz "0",
        // dbbz "0", ydbz "0", djzt "1" and zhzt "1" reach the final branch.
        if (dkbz.equals("1")) {
            showMsgDialogtishi(DlbstqActivity.this, "当前账号存在贷款，不可办理此业务", true);

        } else if (dbbz.equals("1")) {
            showMsgDialogtishi(DlbstqActivity.this, "当前账号存在担保，不可办理此业务", true);

        } else if (ydbz.equals("1")) {
            showMsgDialogtishi(DlbstqActivity.this, "当前账号存在打印异地缴存证明，不可办理此业务", true);

        } else {
            if (djzt.equals("0")) {
                showMsgDialogtishi(DlbstqActivity.this, "提示账户已被冻结不可以办理业务", true);

            } else {
                if (!zhzt.equals("1")) {
                    showMsgDialogtishi(DlbstqActivity.this, "账户状态不是封存不可进行业务办理", true);

                } else {
                    // This is the only place the form becomes visible, so a user stopped by any
                    // check above never sees the inputs.
                    sv.setVisibility(View.VISIBLE);
                }
            }

        }


    }

    /**
     * Looks up the bank code and account the user entered, and skips silently when
     * ConnectionChecker reports no connection. On recode "000000" the returned khh replaces the
     * placeholder label, which is what unlocks the bank-name check on commit; any other outcome
     * leaves the label as it was.
     */
    private void httpRequestLhh() {
        final ProgressHUD mprogressHUD;
        if (new ConnectionChecker(this).Check()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
            JSONObject request0 = new JSONObject();
            try {
                // The bank code is trimmed before sending, while the account text is sent as the
                // field returns it.
                request0.put("lhh", etSkyhlhh.getText().toString().trim());
                request0.put("skzh", actGftqSkzhEtl.getText());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            api.getTqhkTj(request0.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8091./gateway?state=app", new NetCommonCallBack<String>() {

                @Override
                public void onSuccess(String response) {
                    Log.i("DlbstqActivity", "response = " + response);
                    mprogressHUD.dismiss();
                    gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());
                    if (gftq_lhhBean != null) {
                        if (gftq_lhhBean.getRecode().equals("000000")) {
                            actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                        } else {
                            // Failures here pass false as the dialog flag, whereas the startup
                            // steps pass true.
                            showMsgDialogtishi(DlbstqActivity.this, gftq_lhhBean.getMsg(), false);
                        }


                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                    }

                    super.onSuccess(response);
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
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    //办结确认提交

    private void httpRequestTj() {
        // First half of submission, reached only from the commit button after all checks pass.
        // Posts the account, id number, unit account and fixed codes with money as the amount;
        // only a reply whose recode is "000000" leads to checkParamAndCommit, so a failure here
        // stops the submission.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject postData = new JSONObject();
        try {
            // grzh and zjhm are the values setData copied from the query reply, so this step
            // relies on setData having run.
            postData.put("AccNum", grzh);
            postData.put("CI_AuthFlag", "1");
            postData.put("CI_AuthOp", "");
            postData.put("CI_AuthRole", "");
            postData.put("CardChange", "");
            postData.put("CardNo", "");
            postData.put("CertiNum", zjhm);
            postData.put("DrawReason", "73");
            postData.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The amount is sent as money text with two decimals. For example, 1200.5 becomes "1200.50".
        api.getCommonYbbj(postData.toString(), BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString(), "https://gateway.example/miapp/APP_ID.A8094./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                try {
                    String returnCode = "";
                    String returnMsg = "";
                    JsonParser jsonParser = new JsonParser();
                    // This reply is read directly with org.json rather than mapped to a bean like
                    // the other replies.
                    JSONObject jsonobject = new JSONObject(response);
                    // A reply without recode, or one that cannot be parsed, counts as a failed
                    // request.
                    if (jsonobject.has("recode")) {
                        returnCode = jsonobject.getString("recode");
                        if (jsonobject.has("msg")) {
                            returnMsg = jsonobject.getString("msg");
                        }

                        if ("000000".equals(returnCode)) {
                            checkParamAndCommit();
                        } else {
                            showMsgDialogtishi(DlbstqActivity.this, returnMsg, false);
                        }

                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, "网络请求失败", false);
                    }

                } catch (Exception e) {
                    showMsgDialogtishi(DlbstqActivity.this, "网络请求失败", false);
                }

                super.onSuccess(response);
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
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Second half of submission. Builds the business data ywsj, nests it as a string inside
     * ybmapMessage, and sends it with api.getZdyRequest, which returns its reply as a value
     * instead of through a callback; so the call runs on a new thread and the reply goes back
     * through zdyRequest and message 0.
     */
    private void checkParamAndCommit() {
        // Stored in the field because the handler, not this method, dismisses it.
        mProgressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> request0 = new HashMap<>();
                JSONObject jsonObject = new JSONObject();
                //业务数据明文ywsj
                try {
                    // Literal values here are sent unchanged on every submission; the rest come
                    // from fields set by setData and httpRequestGetSlh, from BaseApp, and from the
                    // form inputs.
                    jsonObject.put("total", "1");
                    jsonObject.put("qdbs", "app");
                    jsonObject.put("bbh", "1");
                    jsonObject.put("yhbs", "0");
                    jsonObject.put("txbz", "");
                    jsonObject.put("titleInfo", "户口迁出本市提取");
                    jsonObject.put("isYbmap", "1");
                    jsonObject.put("_STEPNAME", "户口迁出本市提取页面");
                    jsonObject.put("pagetit", "户口迁出本市提取页面");
                    jsonObject.put("xb", "");
                    jsonObject.put("_SENDDATE", dqyyrq);
                    jsonObject.put("jglx", "0");
                    jsonObject.put("_TYPE", "task");
                    jsonObject.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    jsonObject.put("xyid", "20191105004");
                    jsonObject.put("tqmessage", "");
                    jsonObject.put("xymc", "户口迁出本市提取");
                    jsonObject.put("pageSize", "1");
                    jsonObject.put("rwlx", "1");
                    jsonObject.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("_POOLKEY", "DATAPOOL_b9b59f81-9d41-41b2-b99d-04f065e2618a");
                    jsonObject.put("xingming", xm);
                    jsonObject.put("TI_certinum", zjhm);
                    jsonObject.put("busisub", "0");
                    jsonObject.put("_ST", "step2");
                    jsonObject.put("zjlx", "身份证");
                    jsonObject.put("TI_accnum", grzh);
                    jsonObject.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    jsonObject.put("_ST_step2", "step1");
                    jsonObject.put("_ST_step1", "start");
                    jsonObject.put("_APPLYTRACEID", "33734");
                    jsonObject.put("_WF", "WFDLBS01");
                    jsonObject.put("title", "户口迁出本市提取");
                    // money is put as a JSON number here, whereas httpRequestTj sent it as
                    // two-decimal text.
                    jsonObject.put("money", money);
                    jsonObject.put("instcode", BaseApp.getInstance().getInscode());
                    jsonObject.put("ymnr", "");
                    jsonObject.put("scan_flag", "1");
                    jsonObject.put("dzda_Flag", "");
                    jsonObject.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    jsonObject.put("fileid", "453");
                    jsonObject.put("_OPERID_step1", grzh);
                    jsonObject.put("scanflag", "true");
                    jsonObject.put("tqflag", "true");
                    jsonObject.put("_OPERNAME", xm);
                    jsonObject.put("flowid", "WFDLBS01");
                    jsonObject.put("remark", actGftqFkzyEtl.getText());
                    jsonObject.put("_smlsh", "");
                    jsonObject.put("isScan", "0");
                    jsonObject.put("xhtqlx", xhtqlx);
                    // instance is sent under both slh and _IS, and again as slh in the outer
                    // ybmapMessage.
                    jsonObject.put("slh", instance);
                    jsonObject.put("isPage", "0");
                    jsonObject.put("wtlcbh", "WFDLBS01");
                    jsonObject.put("_TASKID", "12768");
                    jsonObject.put("_SENDOPERID", grzh);
                    jsonObject.put("sbrzjhm", zjhm);
                    jsonObject.put("zhye", zhye);
                    jsonObject.put("_APPLY", "0");
                    jsonObject.put("grzh", grzh);
                    jsonObject.put("sbrzh", grzh);
                    jsonObject.put("_LASTST", "step1");
                    jsonObject.put("jslx", "");
                    jsonObject.put("systemtype", "01");
                    jsonObject.put("zjhm", zjhm);
                    // This is the four-letter text "null", not a JSON null.
                    jsonObject.put("busisubd", "null");
                    jsonObject.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    jsonObject.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    jsonObject.put("_TITLE", "户口迁出本市提取承诺书");
                    jsonObject.put("transname", xm);
                    jsonObject.put("xybbh", "1");
                    jsonObject.put("TB_transaccnum", actGftqSkzhEtl.getText());
                    jsonObject.put("tqyy", "73");
                    jsonObject.put("cerBank", etSkyhlhh.getText().toString().trim());
                    jsonObject.put("_LONGINTYPE", "person");
                    jsonObject.put("order", "xyid");
                    jsonObject.put("stepid", "step1");
                    jsonObject.put("_IS", instance);
                    jsonObject.put("busitype", "0");
                    jsonObject.put("_OPERID", grzh);
                    jsonObject.put("userkey", "0");
                    jsonObject.put("sfdyydjczm", ydbz);
                    jsonObject.put("onlyflag", "000273");
                    jsonObject.put("sbrxm", xm);
                    jsonObject.put("_SYSCODE", "21");
                    jsonObject.put("_ORGID", BaseApp.getInstance().getInscode());
                    jsonObject.put("_TRANSEQ", "1393c53a-51f5-11ea-b024-2a16ad4681a6");
                    jsonObject.put("_TRACEID", "33734");
                    jsonObject.put("returnType", "");
                    jsonObject.put("xybh", "20191105004");
                    jsonObject.put("sfdj", djzt);
                    jsonObject.put("sfdk", dkbz);
                    jsonObject.put("_FLOWNAME", "户口迁出本市提取");
                    jsonObject.put("sfdb", dbbz);
                    jsonObject.put("DrawReason", "73");
                    jsonObject.put("zhzt", zhzt);
                    jsonObject.put("_ENDAPPLY", "0");
                    jsonObject.put("sjhm",actGftqSjhEtl.getText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //事项请求参数ybmapMessage
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("wtlcbh", "WFDLBS01");
                    jsonObject1.put("jglx", "0");
                    jsonObject1.put("qdbs", "app");
                    jsonObject1.put("sbrxm", xm);
                    jsonObject1.put("yhbs", "1");
                    jsonObject1.put("sbrzjhm", zjhm);
                    // sbrzh in the outer object comes from BaseApp's account, while the inner ywsj
                    // uses grzh from the query reply.
                    jsonObject1.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    jsonObject1.put("zdjg", "");
                    jsonObject1.put("rwlx", "1");
                    jsonObject1.put("isScan", "0");
                    jsonObject1.put("jslx", "");
                    jsonObject1.put("title", "户口迁出本市提取");
                    jsonObject1.put("zdjg", "");
                    jsonObject1.put("slh", instance);
                    // The inner object is stored in its string form, so ywsj travels as escaped
                    // JSON text inside ybmapMessage.
                    jsonObject1.put("ywsj", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                request0.put("ybmapMessage", jsonObject1.toString());
                Log.i("DlbstqActivity", "params===" + request0.toString().trim());
                // The reply, possibly null, is assigned before sendMessage, so the handler reads
                // the value from this submission.
                zdyRequest = api.getZdyRequest(request0, "9901", "https://gateway.example/miapp/APP_ID.A8801./gateway?state=app");
                Log.i("DlbstqActivity", "zdyRequest==" + String.valueOf(zdyRequest));

                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }


    /**
     * First startup step: asks for this account's existing applications, filtered by sbzt "0,1"
     * with a page size of 1. Success is returnCode "0"; an empty data list lets httpRequestGetSlh
     * run, while any entry means an application is already in progress and the chain stops with a
     * dialog.
     */
    private void httpRequestSbcx() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "正在查询申报信息...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());//身份证
            jsonObject.put("wtlcbh", "");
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

        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                if (sbcxBean != null) {
                    if (sbcxBean.getReturnCode().equals("0")) {
                        // Only a size of zero continues the chain.
                        if (sbcxBean.getData().size() == 0) {
                            httpRequestGetSlh();

                        } else {
                            showMsgDialogtishi(DlbstqActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }
                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, sbcxBean.getMsg(), true);
                    }

                } else {
                    showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }

                super.onSuccess(response);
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
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * 根据身份证号计算出生日期、年龄和性别
     *
     * @param idcard 身份证号码
     * @param jfrq   日期，取前4位作为年份
     * @return 包含 birthday、age、sexCode 的 Map
     */

    public static Map<String, String> getBirAgeSex(String idcard, String jfrq) {

        String birthday = "";
        String age = "";
        String sexCode = "";

        // Reads the first four characters of jfrq as a number and keeps its integer part, so jfrq
        // needs at least four leading characters that parse as a number.
        int year = new Double(Double.valueOf(jfrq.substring(0, 4))).intValue();
        boolean allDigits = true;
        // The digit scan checks the previous character's result before testing the current one. A
        // non-digit at any earlier position returns an empty map with no keys, but a non-digit at
        // the last scanned position only clears allDigits, and the method then returns all three
        // keys with empty values.
        char[] number = idcard.toCharArray();
        if (number.length == 15) {
            for (int i = 0; i < number.length; i++) {
                if (!allDigits) {
                    return new HashMap();
                } else {
                    allDigits = Character.isDigit(number[i]);
                }
            }
        } else if (number.length == 18) {
            for (int i = 0; i < number.length - 1; i++) {
                if (!allDigits) {
                    return new HashMap();
                } else {
                    allDigits = Character.isDigit(number[i]);
                }
            }
        }
        // Any other length skips both scans and both branches, returning the three keys with empty
        // strings.
        if (allDigits && idcard.length() == 15) {
            // A 15-character id holds a two-digit year at index 6–7 that is prefixed with 19; sex
            // is the parity of the last three digits, even giving "F" and odd "M", e.g. an id
            // ending in 123 gives "M".
            birthday = "19" + idcard.substring(6, 8) + "-" + idcard.substring(8, 10) + "-" + idcard.substring(10, 12);
            sexCode = Integer.parseInt(idcard.substring(idcard.length() - 3, idcard.length())) % 2 == 0 ? "F" : "M";
            // Age is only the difference of the years, ignoring month and day, with a two-digit
            // year of 85 read as 1985.
            age = (year - Integer.parseInt("19" + idcard.substring(6, 8))) + "";
        } else if (allDigits && idcard.length() == 18) {
            // For 18 characters the four-digit year is at index 6–9, and sex comes from index
            // 14–16, just before the final character; e.g. 124 there gives "F".
            birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
            sexCode = Integer.parseInt(idcard.substring(idcard.length() - 4, idcard.length() - 1)) % 2 == 0 ? "F" : "M";
            age = (year - Integer.parseInt(idcard.substring(6, 10))) + "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("birthday", birthday);
        map.put("age", age);
        map.put("sexCode", sexCode);
        return map;
    }

    /**
     * 电子档案查询，成功后打开附件扫描页面
     */

    private void httpRequestDzda() {
        // Attachment lookup behind textDzda, skipped silently without a connection. Sends fixed
        // onlyflag, the account and id number from BaseApp and the acceptance number in instance,
        // so it relies on httpRequestGetSlh having succeeded. On recode "000000" it sets
        // scanOpened and opens ScfjActivity with values taken from the reply.
        final ProgressHUD mprogressHUD;
        if (new ConnectionChecker(this).Check()) {
            mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
            JSONObject request0 = new JSONObject();
            try {
                request0.put("onlyflag", "000273");
                request0.put("accnum", BaseApp.getInstance().getSurplusAccount());//公积金账号
                request0.put("certinum", BaseApp.getInstance().getUserId_2());//证件号码
                request0.put("collurl", "");//回调地址
                request0.put("lockurl", "");//锁定地址
                request0.put("slh", instance);//业务受理号
                request0.put("transcode", "");
                request0.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
                request0.put("cerid1", BaseApp.getInstance().getUserId_2());//证明人1证件号码
                request0.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            api.getTqhkTj(request0.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://gateway.example/miapp/APP_ID.A8080./gateway?state=app", new NetCommonCallBack<String>() {

                @Override
                public void onSuccess(String response) {
                    Log.i("DlbstqActivity", "response = " + response);
                    mprogressHUD.dismiss();
                    gftq_dzdnBean = GsonUtils.stringToObject(response, new Gftq_DzdnBean());
                    if (gftq_dzdnBean != null) {
                        if (gftq_dzdnBean.getRecode().equals("000000")) {
                            //跳转
                            scanOpened = true;
                            // The reply's busisub, busitype, busisubd, userkey and dzda_Flag go
                            // out under the extra keys ywkm, ywlx, ywxf, userkey and buttion, with
                            // instance as ywid.
                            Intent intent = new Intent(DlbstqActivity.this, ScfjActivity.class);
                            intent.putExtra("ywkm", gftq_dzdnBean.getBusisub());
                            intent.putExtra("ywlx", gftq_dzdnBean.getBusitype());
                            intent.putExtra("ywxf", gftq_dzdnBean.getBusisubd());
                            intent.putExtra("userkey", gftq_dzdnBean.getUserkey());
                            intent.putExtra("buttion", gftq_dzdnBean.getDzda_Flag());
                            intent.putExtra("ywid", instance);
                            startActivity(intent);
                        } else {
                            showMsgDialogtishi(DlbstqActivity.this, gftq_dzdnBean.getMsg(), false);
                        }


                    } else {
                        showMsgDialogtishi(DlbstqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                    }

                    super.onSuccess(response);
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
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

}
