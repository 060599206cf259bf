/*
 * Runs the retirement withdrawal form titled "离、退休提取". On start it chains four network requests,
 * and each one starts only from the success branch of the one before: a pending-application query,
 * a case-number fetch, a status-option fetch and an account query. The account answer reaches
 * setData through the handler. setData fills the read-only views, stores flags and dates in
 * fields, and sets the scroll view visible only when the account passes its checks. The user then
 * looks up the receiving bank code, may open the archive upload, and submits. Submission is a
 * pre-check request followed by a form post built on a worker thread, and that result goes back
 * through the handler. Later steps read fields that earlier steps set (instance, grzh, zjhm,
 * money, sexCode, age), so the order of calls matters.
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
import android.widget.RelativeLayout;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class XhtqActivity extends BaseActivity {

    private static final String TAG = "XhtqActivity";
    private TextView etDwmc;
    private EditTextLayout etDwzh;
    private EditTextLayout etXm;
    private EditTextLayout etGrzh;
    private EditTextLayout etSfzh;
    private EditTextLayout etGrzhye;
    private EditTextLayout etGrzhzt;
    private EditTextLayout actGftqTqyyEtl;
    private EditTextLayout actGftqSkzhEtl;
    private TextView lhh;
    private EditText etSkyhlhh;
    private Button btnFind;
    private TextView title;
    private TextView actGftqSkyhmcEtl;
    private EditTextLayout actGftqFkzyEtl;
    private EditTextLayout actGftqSjhEtl;
    private Button actGftqCommitBtn;
    private GftqFxBean gftqFxBean;
    /**
     * Amount text from the account query. setData adds it to the balance text zhye to get money,
     * so both must parse as numbers.
     */
    private String xhtqlx;
    //当前日期
    private String dqyyrq;
    //性别代码
    private String sexCode;
    //个人账号
    private String grzh;
    //姓名
    private String xm;
    //公民身份证号
    private String zjhm;
    //可提取金额
    private double money;
    //个人账号余额给的字符串
    private String zhye;
    //个人账号状态
    private String zhzt;
    //贷款标志
    private String dkbz;
    //担保标志
    private String dbbz;
    //冻结标志
    private String djzt;
    //异地标志
    private String ydbz;
    //受理号
    private String instance;
    private GetSlhBean getSlhBean;
    /**
     * Status options from httpRequestDjdz. setData looks up the display title of the grzhzt code
     * here, and the request chain makes sure this is loaded before the account query runs.
     */
    private DjzdBean djzdBean;
    private Gftq_lhhBean gftq_lhhBean;
    private Gftq_DzdnBean gftq_dzdnBean;
    /**
     * Whole years, computed in setData from the birth date in zjhm and the reference date dqyyrq.
     * The commit button's age rule reads it again.
     */
    private int age;
    /**
     * Answer of the form post. The worker thread in checkParamAndCommit writes it before it posts
     * message 0, and the handler's case 0 reads it.
     */
    private JSONObject zdyRequest;
    /**
     * Progress dialog that checkParamAndCommit shows and the handler's case 0 dismisses. It is
     * kept in a field because the dismiss happens outside the method that showed it.
     */
    private ProgressHUD mProgressHUD;
    private ScrollView sv;
    private RelativeLayout relativelayout__saomiao;
    private Button textDzda;
    /**
     * Set true only in the success branch of httpRequestDzda. This class never sets it back, so it
     * stays true while this screen exists.
     */
    private boolean scanOpened = false;
    private int timec;
    /**
     * Last paid month and stop month from the account query. They start empty, so when the query
     * omits either one, setData shows the month-order dialog and returns before any parsing.
     */
    private String zhhjy = "";
    private String tjny = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_xhtq;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("离、退休提取");
        // Starts the loading chain: httpRequestSbcx, then httpRequestGetSlh, httpRequestDjdz and
        // httpRequestQuery. A failure at any step ends the chain with a dialog or toast, and
        // setData never runs.
        httpRequestSbcx();
        // Any edit to the bank code puts the placeholder "请查询" back into the bank-name view. The
        // commit button refuses that placeholder, so each changed code has to be looked up again
        // with the find button.
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                actGftqSkyhmcEtl.setText("请查询");
            }
        });
        // The checks run in this order and stop at the first failure with a toast: receiving
        // account not empty, account at least 15 characters, bank code not blank after trimming,
        // bank code exactly 12 characters. Only when all four pass does httpRequestLhh run. For
        // example, an 11-character bank code stops at the fourth check.
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(XhtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else {
                    if (actGftqSkzhEtl.getText().length() < 15) {
                        Toast.makeText(XhtqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                    } else {
                        if (etSkyhlhh.getText().toString().trim().equals("")) {
                            Toast.makeText(XhtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                        } else {
                            if (etSkyhlhh.getText().toString().trim().length() != 12) {
                                Toast.makeText(XhtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                //联行号接口
                                httpRequestLhh();
                            }
                        }
                    }
                }
            }
        });
        //电子档案
        textDzda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestDzda();
            }
        });
        // Repeats the find button's four checks. Then it requires a looked-up bank name and an
        // 11-character phone number, and last it applies the retirement-age rule before
        // httpRequestTj. A 10-character phone number, for example, fails the length check and
        // shows the same toast as an empty one.
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(XhtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else {
                    if (actGftqSkzhEtl.getText().length() < 15) {
                        Toast.makeText(XhtqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                    } else {
                        if (etSkyhlhh.getText().toString().trim().equals("")) {
                            Toast.makeText(XhtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                        } else {
                            if (etSkyhlhh.getText().toString().trim().length() != 12) {
                                Toast.makeText(XhtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                            } else {
                                // After any bank-code edit, this blocks submission until a
                                // successful httpRequestLhh has replaced the placeholder with a
                                // bank name.
                                if (actGftqSkyhmcEtl.getText().equals("请查询")) {
                                    Toast.makeText(XhtqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (actGftqSjhEtl.getText().equals("")) {
                                        Toast.makeText(XhtqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (actGftqSjhEtl.getText().length() != 11) {
                                            Toast.makeText(XhtqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                                        } else {

                                            // Any code other than "F" gets the 60-year limit. That
                                            // includes the empty code getBirAgeSex yields for an
                                            // unsupported length. setData already stops under-age
                                            // applicants, except on the zhhjy "1899-12-31" path,
                                            // so for that path this is the only age check. scanOpened
                                            // lets an under-age applicant submit after the archive
                                            // request has succeeded.
                                            if (sexCode.equals("F")) {
                                                if (age < 50 && !scanOpened) {
                                                    //提示提交失败
                                                    showMsgDialogtishi(XhtqActivity.this, "您未到规定退休年龄，请您点击扫描按钮上传退休材料", false);
                                                } else {
                                                    //公积金提取申请提交
                                                    httpRequestTj();
                                                }
                                            } else {
                                                if (age < 60 && !scanOpened) {
                                                    //提示提交失败
                                                    showMsgDialogtishi(XhtqActivity.this, "您未到规定退休年龄，请您点击扫描按钮上传退休材料", false);
                                                } else {
                                                    //公积金提取申请提交
                                                    httpRequestTj();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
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
        actGftqSkzhEtl = (EditTextLayout) findViewById(R.id.act_gftq_skzh_etl);
        lhh = (TextView) findViewById(R.id.lhh);
        etSkyhlhh = (EditText) findViewById(R.id.et_skyhlhh);
        btnFind = (Button) findViewById(R.id.btn_find);
        title = (TextView) findViewById(R.id.title);
        actGftqSkyhmcEtl = (TextView) findViewById(R.id.act_gftq_skyhmc_etl);
        actGftqFkzyEtl = (EditTextLayout) findViewById(R.id.act_gftq_fkzy_etl);
        actGftqSjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
        textDzda = (Button) findViewById(R.id.text_dzda);
        relativelayout__saomiao = (RelativeLayout) findViewById(R.id.relativelayout__saomiao);

        // The 11-character cap on the phone field matches the exact-length check in the commit
        // handler, so only shorter input can fail that check.
        actGftqSkzhEtl.setMaxLength(32);
        actGftqSjhEtl.setMaxLength(11);
    }

    /**
     * 获取受理号接口
     */
    private void httpRequestGetSlh() {
        // Fetches the case number. On recode "000000" it stores instance, which is later sent as
        // the case number in the archive request and in the submitted form, and then starts
        // httpRequestDjdz. A null parse result shows the data-error dialog.
        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "获取中...", false, false, null);
        JSONObject params = new JSONObject();
        String url = "https://gateway.example/miapp/App00047100.A0501./gateway?state=app";
        api.getCommonYbNk(params.toString(), "5064", url, new NetCommonCallBack<String>() {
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
                        showMsgDialogtishi(XhtqActivity.this, getSlhBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
                // Only these two error kinds, matched by name in the exception text, show a
                // message here. Every error dismisses the progress dialog. The other requests
                // on this screen handle errors the same way.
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
     * 获取账户状态选项接口
     */
    private void httpRequestDjdz() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "请稍等...", false, false, null);
        JSONObject params = new JSONObject();
        String url = "https://gateway.example/miapp/App00047100.A0801./gateway?state=app";
        // Loads the status options into djzdBean. Only recode "000000" goes on to
        // httpRequestQuery, so setData never runs without these options.
        api.getCommonYbNk(params.toString(), "5057", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();

                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        //查询交易信息接口
                        httpRequestQuery();
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, djzdBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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
     * 交易信息查询接口
     */
    private void httpRequestQuery() {
        // When the connection check fails, the method returns before any dialog or request, and
        // that also ends the loading chain.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }

        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            // The account, unit account and institution code come from the app-wide BaseApp
            // instance, not from any earlier response.
            params.put("grzh", BaseApp.getInstance().getSurplusAccount());
            params.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            params.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://gateway.example/miapp/App00047100.A8090./gateway?state=app";
        // The second argument is the fixed text "0.00" passed through aes.encrypt. The bank-code
        // and archive requests call getTqhkTj the same way.
        api.getTqhkTj(params.toString(), BaseApp.getInstance().aes.encrypt("0.00"), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(response, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        // setData is reached through the handler's case 1, not called here
                        // directly. A recode other than "000000" shows the server message instead.
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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
     * Handles three kinds of message: 0 carries the result of the form post from the worker
     * thread, 1 starts setData after the account query, and 2 to 4 do nothing. It is created with
     * no looper argument while the activity is built, so it runs messages on that thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Both the null and the non-null outcome dismiss mProgressHUD. A returnCode of "0"
                // means success. Any other code shows the server message, which stays empty when
                // the reply has no message key, and a reply without returnCode shows the
                // network-failure text.
                case 0:
                    try {
                        String zdyRecode = null;
                        String msgString = "";
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                zdyRecode = zdyRequest.getString("returnCode");
                                if (zdyRequest.has("message")) {
                                    msgString = zdyRequest.getString("message");
                                }
                                if (zdyRecode.equals("0")) {
                                    showMsgDialogtishi(XhtqActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(XhtqActivity.this, msgString, false);
                                }
                            } else {
                                showMsgDialogtishi(XhtqActivity.this, "网络请求失败！", false);
                            }

                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(XhtqActivity.this, "返回数据为空！", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // setData reads gftqFxBean and djzdBean, and both are set before this message is
                // sent.
                case 1:
                    setData();
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
            }
        }
    };

    /**
     * 设置数据
     */
    private void setData() {
        // Copies each named entry of the account answer into fields and read-only views. Names not
        // listed here are ignored, and a repeated name ends with the last entry's value. A missing
        // name leaves its field as it was: null for the String fields, and empty for zhhjy and
        // tjny.
        for (int i = 0; i < gftqFxBean.getResult().size(); i++) {
            if (gftqFxBean.getResult().get(i).getName().equals("xhtqlx")) {
                xhtqlx = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dqyyrq")) {
                dqyyrq = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dwmc")) {
                etDwmc.setText(gftqFxBean.getResult().get(i).getInfo());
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
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye = gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            // The raw status code is kept in zhzt for the later checks, and the view shows the
            // title of the matching option. When no option matches, the status view is left
            // unchanged.
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt = gftqFxBean.getResult().get(i).getInfo();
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
            if (gftqFxBean.getResult().get(i).getName().equals("zhhjy")) {
                zhhjy = gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("tjny")) {
                tjny = gftqFxBean.getResult().get(i).getInfo();
            }
        }
        // The withdrawal reason is fixed text and locked, whatever the answer contains.
        actGftqTqyyEtl.setInfo("离休、退休");
        actGftqTqyyEtl.setEditEnable(false);
        //可提取金额
        money = Double.valueOf(zhye) + Double.valueOf(xhtqlx);

        //判断性别
        Map<String, String> birAgeSex = getBirAgeSex(zjhm, dqyyrq);
        // Only the sexCode entry is read from the map. If getBirAgeSex returned its keyless map
        // after an early non-digit, no entry matches and sexCode keeps its previous value.
        for (Map.Entry<String, String> entry : birAgeSex.entrySet()) {
            if ("sexCode".equals(entry.getKey())) {
                sexCode = entry.getValue();
                Log.e(TAG, "----sexCode----" + sexCode);
            }
        }
        // The birth date is in characters 6 to 13 of an 18-character number, or in characters 6
        // to 11 of a 15-character one, taken as the 1900s. Age is whole months divided by 12.
        // For example, a reference day one day before the 60th birthday gives 719 months, so age
        // 59.
        String birthday = zjhm.length() == 15
                ? "19" + zjhm.substring(6, 8) + "-" + zjhm.substring(8, 10) + "-" + zjhm.substring(10, 12)
                : zjhm.substring(6, 10) + "-" + zjhm.substring(10, 12) + "-" + zjhm.substring(12, 14);
        age = getMonthDiff(dqyyrq, birthday) / 12;
        getMonthDiff(dqyyrq, tjny);
        // Checks run in this order, and the first hit shows its dialog and ends setData: loan flag
        // "1", guarantee flag "1", ydbz "1", frozen flag "0", then any account status other than
        // "1". The form can only be shown after all five pass.
        if (dkbz.equals("1")) {
            showMsgDialogtishi(this, "当前账号存在贷款，不可以办理此项业务!", true);
        } else {
            if (dbbz.equals("1")) {
                showMsgDialogtishi(this, "当前账号存在贷款担保，不可办理此项业务!", true);
            } else {
                if (ydbz.equals("1")) {
                    showMsgDialogtishi(this, "当前账户开具过异地贷款缴存证明尚未解除，不可以办理此项业务!", true);
                } else {
                    if (djzt.equals("0")) {
                        showMsgDialogtishi(this, "当前账户已被冻结，不可以办理此项业务!", true);
                    } else {

                        if (!zhzt.equals("1")) {
                            showMsgDialogtishi(this, "当前账户状态未封存，不可以办理此项业务！", true);
                        } else {
                            // The special last-paid value "1899-12-31" shows the form at once and
                            // skips the month-order and age checks below.
                            if (zhhjy.equals("1899-12-31")) {
                                relativelayout__saomiao.setVisibility(View.GONE);
                                sv.setVisibility(View.VISIBLE);
                            } else {

                                // If either date is empty, the month-order dialog is shown and the
                                // method returns without parsing.
                                if (zhhjy.equals("") || tjny.equals("")) {
                                    showMsgDialogtishi(this, "停缴月份不是最后汇缴月的次月，请咨询后办理", true);
                                    return;
                                }
                                try {
                                    // The pattern has no day part. DateFormat.parse(String) reads
                                    // from the start of the text and ignores what follows, so a
                                    // year-month-day text is read as its month.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                                    String h_date = zhhjy;//最后汇缴月
                                    String t_date = tjny;//停缴年月

                                    Calendar c1 = Calendar.getInstance();
                                    Calendar c2 = Calendar.getInstance();
                                    c1.setTime(sdf.parse(t_date));

                                    c2.setTime(sdf.parse(h_date));
                                    // Month gap between the last paid month and the stop month.
                                    // Only a stop month exactly one after the last paid month
                                    // passes. For example, last paid December and stop month the
                                    // following January give (-1)*12 + (11 - 0) = -1.
                                    int month = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + (c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH));
                                    if (month != -1) {
                                        showMsgDialogtishi(this, "停缴月份不是最后汇缴月的次月，请咨询后办理", true);
                                    } else {
                                        // Unlike the commit button, this age check has no archive
                                        // bypass. Under 50 for "F", or under 60 for any other
                                        // code, ends with a dialog and the form is not shown. An
                                        // age of exactly 50 or 60 in whole months passes.
                                        if (sexCode.equals("F")) {
                                            if (age < 50) {
                                                //提示提交失败
                                                showMsgDialogtishi(this, "未达到法定退休年龄，不可进行此项业务", true);
                                            } else {
                                                relativelayout__saomiao.setVisibility(View.GONE);
                                                sv.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            if (age < 60) {
                                                //提示提交失败
                                                showMsgDialogtishi(this, "未达到法定退休年龄，不可进行此项业务", true);
                                            } else {
                                                relativelayout__saomiao.setVisibility(View.GONE);
                                                sv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    // A date that fails to parse is only logged: no dialog appears
                                    // and the form is not made visible.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 联行号查询接口
     */
    private void httpRequestLhh() {
        // On recode "000000" the returned bank name replaces the placeholder. On any failure the
        // placeholder stays, so the commit button stays blocked.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }

        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            // The bank code is sent trimmed, and the account is sent as the field returns it.
            params.put("lhh", etSkyhlhh.getText().toString().trim());
            params.put("skzh", actGftqSkzhEtl.getText());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://gateway.example/miapp/App00047100.A8091./gateway?state=app";
        api.getTqhkTj(params.toString(), BaseApp.getInstance().aes.encrypt("0.00"), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(response, new Gftq_lhhBean());
                if (gftq_lhhBean != null) {
                    if (gftq_lhhBean.getRecode().equals("000000")) {
                        //收款银行名称
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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
     * 提交请求
     */
    private void httpRequestTj() {
        // Pre-check before the real submission: the form in checkParamAndCommit is posted only if
        // this returns "000000". The amount is passed as money text with two decimals, such as "1020.50".
        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "请稍等...", false, false, null);
        // grzh and zjhm come from setData, so this request depends on the account answer having
        // been applied first.
        final JSONObject params = new JSONObject();
        try {
            params.put("AccNum", grzh);
            params.put("CI_AuthFlag", "1");
            params.put("CI_AuthOp", "");
            params.put("CI_AuthRole", "");
            params.put("CardChange", "");
            params.put("CardNo", "");
            params.put("CertiNum", zjhm);
            params.put("DrawReason", "51");
            params.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // BigDecimal.valueOf uses the double's shortest decimal text, and HALF_UP then rounds it
        // to two places. For example, money 1020.505 becomes "1020.51" and 1000.0 becomes
        // "1000.00".
        api.getCommonYbbj(params.toString(), BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString(), "https://gateway.example/miapp/App00047100.A8094./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                String recode = null;
                String msg = "";
                // A parse failure shows a request-failed message. The progress dialog has already
                // been dismissed.
                try {
                    JsonParser parser = new JsonParser();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only recode "000000" goes on to checkParamAndCommit. Other codes show msg,
                    // which is empty when the reply has none, and a reply without recode shows the
                    // request-failed text.
                    if (jsonObject.has("recode")) {
                        recode = jsonObject.getString("recode");
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            //发送表单
                            checkParamAndCommit();
                        } else {
                            showMsgDialogtishi(XhtqActivity.this, msg, false);
                        }
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, "网络请求失败", false);
                    }
                } catch (Exception e) {
                    showMsgDialogtishi(XhtqActivity.this, "网络请求失败", false);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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
        // Shows the progress dialog on the calling thread and keeps it in mProgressHUD, so that
        // handler case 0 can dismiss it once the post has finished.
        mProgressHUD = ProgressHUD.show(XhtqActivity.this, "提交中...", false, false, null);
        // api.getZdyRequest returns its answer directly, and this thread passes that answer to the
        // UI by posting handler message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map params = new HashMap<>();
                // Business data of the application. It is filled from fields set by setData (grzh,
                // zjhm, xm, zhye, money and the flags), from the case number instance and from the
                // current input views. A failure while filling is only logged, and whatever was
                // already put is still sent.
                JSONObject yzmsgjson = new JSONObject();
                try {
                    yzmsgjson.put("total", "1");
                    yzmsgjson.put("qdbs", "app");
                    yzmsgjson.put("bbh", "1");
                    yzmsgjson.put("flowid", "WFLXTXTQ01");
                    yzmsgjson.put("remark", actGftqFkzyEtl.getText());
                    yzmsgjson.put("yhbs", "0");
                    yzmsgjson.put("titleInfo", "离、退休提取");
                    yzmsgjson.put("_smlsh", "");
                    yzmsgjson.put("isScan", "0");
                    yzmsgjson.put("isYbmap", "1");
                    yzmsgjson.put("_STEPNAME", "离、退休提取页面");
                    yzmsgjson.put("xhtqlx", xhtqlx);
                    yzmsgjson.put("pagetit", "离、退休提取页面");
                    yzmsgjson.put("isPage", "0");
                    yzmsgjson.put("slh", instance);
                    yzmsgjson.put("_SENDDATE", dqyyrq);
                    yzmsgjson.put("wtlcbh", "WFLXTXTQ01");
                    yzmsgjson.put("_TASKID", "12018");
                    yzmsgjson.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    yzmsgjson.put("jglx", "0");
                    yzmsgjson.put("_TYPE", "task");
                    yzmsgjson.put("_SENDOPERID", grzh);
                    yzmsgjson.put("xyid", "20191105004");
                    yzmsgjson.put("pageSize", "1");
                    yzmsgjson.put("xymc", "离、退休提取");
                    yzmsgjson.put("sbrzjhm", zjhm);
                    yzmsgjson.put("zhye", zhye);
                    yzmsgjson.put("_APPLY", "0");
                    yzmsgjson.put("sbrzh", grzh);
                    yzmsgjson.put("grzh", grzh);
                    yzmsgjson.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    yzmsgjson.put("rwlx", "1");
                    yzmsgjson.put("_LASTST", "step1");
                    yzmsgjson.put("jslx", "");
                    yzmsgjson.put("_POOLKEY", "DATAPOOL_c4939b0f-1b04-4fb8-ad2b-43f467580232");
                    yzmsgjson.put("xingming", xm);
                    yzmsgjson.put("TI_certinum", zjhm);
                    yzmsgjson.put("busisub", "0002");
                    yzmsgjson.put("_ENDAPPLY", "0");
                    yzmsgjson.put("systemtype", "01");
                    yzmsgjson.put("_ST", "step2");
                    yzmsgjson.put("zjhm", zjhm);
                    yzmsgjson.put("zjlx", "身份证");
                    yzmsgjson.put("busisubd", "null");
                    yzmsgjson.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    yzmsgjson.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    yzmsgjson.put("TI_accnum", grzh);
                    yzmsgjson.put("_TITLE", "离、退休提取承诺书");
                    yzmsgjson.put("_ST_step2", "step1");
                    yzmsgjson.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    yzmsgjson.put("_ST_step1", "start");
                    yzmsgjson.put("TB_transaccnum", actGftqSkzhEtl.getText());
                    yzmsgjson.put("xybbh", "1");
                    yzmsgjson.put("cerBank", etSkyhlhh.getText().toString().trim());
                    yzmsgjson.put("tqyy", "51");
                    yzmsgjson.put("_LONGINTYPE", "person");
                    yzmsgjson.put("_WF", "WFLXTXTQ01");
                    yzmsgjson.put("_APPLYTRACEID", "31628");
                    yzmsgjson.put("title", "离、退休提取");
                    yzmsgjson.put("order", "xyid");
                    yzmsgjson.put("stepid", "step1");
                    // money goes in as a number here, while the pre-check sent it as two-decimal
                    // text.
                    yzmsgjson.put("money", money);
                    yzmsgjson.put("busitype", "1015");
                    yzmsgjson.put("_IS", instance);
                    yzmsgjson.put("instcode", BaseApp.getInstance().getInscode());
                    yzmsgjson.put("ymnr", "");
                    yzmsgjson.put("userkey", "w001");
                    yzmsgjson.put("sfdyydjczm", ydbz);
                    yzmsgjson.put("_OPERID", grzh);
                    yzmsgjson.put("onlyflag", "000251");
                    yzmsgjson.put("scan_flag", "1");
                    yzmsgjson.put("sbrxm", xm);
                    yzmsgjson.put("_SYSCODE", "21");
                    yzmsgjson.put("_ORGID", BaseApp.getInstance().getInscode());
                    yzmsgjson.put("dzda_Flag", "");
                    yzmsgjson.put("_TRACEID", "31628");
                    yzmsgjson.put("_TRANSEQ", "00529018-003c-11ea-b6e8-74e5f9a676d9");
                    yzmsgjson.put("fileid", "453");
                    yzmsgjson.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    yzmsgjson.put("_OPERID_step1", grzh);
                    yzmsgjson.put("returnType", "");
                    yzmsgjson.put("xybh", "20191105004");
                    yzmsgjson.put("sfdk", dkbz);
                    yzmsgjson.put("scanflag", "true");
                    yzmsgjson.put("_FLOWNAME", "离、退休提取");
                    yzmsgjson.put("sfdb", dbbz);
                    yzmsgjson.put("_OPERNAME", xm);
                    yzmsgjson.put("DrawReason", "51");
                    yzmsgjson.put("zhzt", zhzt);
                    yzmsgjson.put("sjhm", actGftqSjhEtl.getText());
                    yzmsgjson.put("onlyflag", "000251");
                } catch (Exception e) {
                    e.printStackTrace();
                }

        // Wrapper object holding the applicant's identity and the case number. Under ywsj it holds
        // the business object as JSON text, so the business data is text inside this object, and
        // this object in turn becomes text in params.
        JSONObject yzmsgjson_value = new JSONObject();
        try {
            yzmsgjson_value.put("wtlcbh", "WFLXTXTQ01");
            yzmsgjson_value.put("jglx", "0");
            yzmsgjson_value.put("qdbs", "app");
            yzmsgjson_value.put("sbrxm", xm);
            yzmsgjson_value.put("yhbs", "1");
            yzmsgjson_value.put("sbrzjhm", zjhm);
            yzmsgjson_value.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            yzmsgjson_value.put("zdjg", "");
            yzmsgjson_value.put("rwlx", "1");
            yzmsgjson_value.put("isScan", "0");
            yzmsgjson_value.put("jslx", "");
            yzmsgjson_value.put("title", "离休、退休提取");
            yzmsgjson_value.put("zdjg", "");
            yzmsgjson_value.put("slh", instance);
            yzmsgjson_value.put("ywsj", yzmsgjson.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ybmapMessage is the only key put into params before the call.
        params.put("ybmapMessage", yzmsgjson_value.toString());
        Log.i(TAG, "params===" + params.toString().trim());
        // The answer is stored in zdyRequest before the message is posted. A null answer makes
        // case 0 show the empty-data dialog.
        zdyRequest = api.getZdyRequest(params, "9901", "https://gateway.example/miapp/App00047100.A8801./gateway?state=app");
        Log.i(TAG, "zdyRequest==" + zdyRequest);
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 申报查询接口
     */
    private void httpRequestSbcx() {
        // Looks for the applicant's existing applications with sbzt "0,1" and page size 1. An
        // empty data list starts httpRequestGetSlh, and any entry stops with the
        // pending-application dialog. A returnCode other than "0" shows the server message.
        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "正在查询申报信息...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            params.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
            params.put("wtlcbh", "");
            params.put("sbzt", "0,1");
            params.put("pageNo", "");
            params.put("pageSize", "1");
            params.put("yhbs", "");
            params.put("zdjg", "");
            params.put("rwlx", "");
            params.put("jsrq", "");
            params.put("ksrq", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://gateway.example/miapp/App00047100.A8802./gateway?state=app";
        api.getCommonYbNk(params.toString(), "5057", url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(response, new SbcxBean());
                if (sbcxBean != null) {
                    if (sbcxBean.getReturnCode().equals("0")) {
                        if (sbcxBean.getData().size() == 0) {
                            httpRequestGetSlh();

                        } else {
                            showMsgDialogtishi(XhtqActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, sbcxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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

    //传入身份证号和参考日期，返回生日、年龄、性别
    public static Map<String, String> getBirAgeSex(String certificateNo, String certificateDate) {
        String birthday = "";
        String age = "";
        String sexCode = "";

        // certificateDate must start with a four-digit year. The age here is only the difference
        // of years and ignores month and day, and setData reads only sexCode from this map.
        int year = new Double(Double.valueOf(certificateDate.substring(0, 4))).intValue();
        boolean flag = true;
        // 〖1〗校验号码长度15位或18位
        int length = certificateNo.length();
        // Only 15- and 18-character numbers are checked and parsed. Any other length skips both
        // branches and returns the three keys with empty values.
        if (length == 15) {
            char[] c = certificateNo.toCharArray();
            // flag is tested at the top of the next pass. A non-digit before the last checked
            // character therefore returns a map with no keys, while a non-digit at the last
            // checked character leaves flag false and yields the three keys with empty values.
            for (int i = 0; i < c.length; i++) {
                if (!flag) {
                    return new HashMap<String, String>();
                }
                flag = Character.isDigit(c[i]);
            }
        } else if (length == 18) {
            // 18位号码的最后一位校验码不参与数字校验
            char[] c = certificateNo.toCharArray();
            for (int i = 0; i < c.length - 1; i++) {
                if (!flag) {
                    return new HashMap<String, String>();
                } else {
                    flag = Character.isDigit(c[i]);
                }
            }
        }

        // For 15 characters the year is read as 19xx, and the sex comes from the parity of the
        // last three digits. For example, an ending of 124 is even and gives "F", and 125 gives
        // "M".
        if (flag && certificateNo.length() == 15) {
            // 〖1.1〗出生日期
            birthday = "19" + certificateNo.substring(6, 8) + "-"
                    + certificateNo.substring(8, 10) + "-" + certificateNo.substring(10, 12);
            // 〖1.2〗判断性别
            sexCode = Integer.parseInt(certificateNo.substring(certificateNo.length() - 3, certificateNo.length())) % 2 == 0 ? "F" : "M";
            // 〖1.3〗判断年龄
            age = (year - Integer.parseInt("19" + certificateNo.substring(6, 8))) + "";
        } else if (flag && certificateNo.length() == 18) {
            // 〖1.1〗出生日期
            // 〖1.2〗判断性别
            birthday = certificateNo.substring(6, 10) + "-" + certificateNo.substring(10, 12) + "-" + certificateNo.substring(12, 14);
            // For 18 characters the three digits just before the final check character decide the
            // sex, by the same parity rule. The check character is left out of both the digit test
            // and this number.
            sexCode = Integer.parseInt(certificateNo.substring(certificateNo.length() - 4, certificateNo.length() - 1)) % 2 == 0 ? "F" : "M";
            age = (year - Integer.parseInt(certificateNo.substring(6, 10))) + "";
        }
        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("birthday", birthday);
        resultMap.put("age", age);
        resultMap.put("sexCode", sexCode);
        return resultMap;
    }

    /**
     * 电子档案
     */
    private void httpRequestDzda() {
        // Requests the archive settings for case number instance. On recode "000000" it opens
        // ScfjActivity and passes the returned business codes, user key and button flag, with
        // instance as ywid. Other outcomes show a dialog and leave scanOpened unchanged.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }

        final ProgressHUD mprogressHUD = ProgressHUD.show(XhtqActivity.this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            params.put("onlyflag", "000251");
            params.put("accnum", BaseApp.getInstance().getSurplusAccount());
            params.put("certinum", BaseApp.getInstance().getUserId_2());
            params.put("collurl", "");
            params.put("lockurl", "");
            params.put("slh", instance);
            params.put("transcode", "");
            params.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
            params.put("cerid1", BaseApp.getInstance().getUserId_2());
            params.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://gateway.example/miapp/App00047100.A8080./gateway?state=app";
        api.getTqhkTj(params.toString(), BaseApp.getInstance().aes.encrypt("0.00"), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                mprogressHUD.dismiss();
                gftq_dzdnBean = GsonUtils.stringToObject(response, new Gftq_DzdnBean());
                if (gftq_dzdnBean != null) {
                    if (gftq_dzdnBean.getRecode().equals("000000")) {
                        // Set on the success of this request alone, before the upload screen
                        // starts.
                        scanOpened = true;
                        Intent intent = new Intent(XhtqActivity.this, ScfjActivity.class);
                        intent.putExtra("ywkm", gftq_dzdnBean.getBusisub());
                        intent.putExtra("ywlx", gftq_dzdnBean.getBusitype());
                        intent.putExtra("ywxf", gftq_dzdnBean.getBusisubd());
                        intent.putExtra("userkey", gftq_dzdnBean.getUserkey());
                        intent.putExtra("buttion", gftq_dzdnBean.getDzda_Flag());
                        intent.putExtra("ywid", instance);
                        startActivity(intent);
                    } else {
                        showMsgDialogtishi(XhtqActivity.this, gftq_dzdnBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(XhtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(
                    Throwable ex,
                    boolean isOnCallback)
            {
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
     * Whole months from d2 up to d1, both in yyyy-MM-dd form, and d1 earlier than d2 gives 0. If a
     * text fails to parse, the exception is only logged and that calendar keeps the time it was
     * created with.
     */
    public static int getMonthDiff(String d1, String d2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(d1));
            c2.setTime(sdf.parse(d2));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (c1.getTimeInMillis() < c2.getTimeInMillis()) return 0;
        // Traced through the example pair in the comment below, with zero-based months:
        // yearInterval 4 becomes 3 because month 7 is before month 8. monthInterval (7+12)-8 = 11
        // becomes 10 because day 16 is before day 30, the modulo keeps 10, and the result is
        // 3*12+10 = 46.
        int year1 = c1.get(Calendar.YEAR);
        int year2 = c2.get(Calendar.YEAR);
        int month1 = c1.get(Calendar.MONTH);
        int month2 = c2.get(Calendar.MONTH);
        int day1 = c1.get(Calendar.DAY_OF_MONTH);
        int day2 = c2.get(Calendar.DAY_OF_MONTH);
        // 获取年的差值 假设 d1 = 2015-8-16  d2 = 2011-9-30
        int yearInterval = year1 - year2;
        // 如果 d1的 月-日 小于 d2的 月-日 那么 yearInterval-- 这样就得到了相差的年数
        if (month1 < month2 || month1 == month2 && day1 < day2) yearInterval--;
        // 获取月数差值
        int monthInterval = (month1 + 12) - month2;
        if (day1 < day2) monthInterval--;
        // The modulo turns 12 back into 0 when d1 reaches d2's month and day. For example, in the
        // same month with day 16 against day 10: (m+12)-m = 12, no decrement, and 12 % 12 = 0,
        // since that year is already counted in yearInterval.
        monthInterval %= 12;
        return yearInterval * 12 + monthInterval;
    }
}
