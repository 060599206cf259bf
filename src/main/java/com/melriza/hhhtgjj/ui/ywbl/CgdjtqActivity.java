/*
 * Runs an Android form that, on opening, chains four requests (existing-application check,
 * instance number, form configuration, account query) and hands the account result through a
 * Handler to setData, which fills read-only rows, computes the amount and shows the form only when
 * the account's flags allow. The user then enters a payee account, a 12-character bank code and a
 * phone number, verifies the code to get a bank name, and opens a scanning screen through the
 * archive request. Submission has two stages: httpRequestTj sends a pre-check, and on success
 * checkParamAndCommit builds a nested payload on a background thread and posts the response back
 * to the Handler as message 0. The fields set by setData, the instance number and djzdBean are
 * shared state that later steps read, so each step relies on the earlier ones having succeeded.
 * The bank-name placeholder and scanOpened act as gates that the commit button checks.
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
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class CgdjtqActivity extends BaseActivity {
    private static final String TAG = "CgdjtqActivity";
    private GetSlhBean getSlhBean;
    private Gftq_DzdnBean gftq_dzdnBean;
    /**
     * Instance number stored by httpRequestGetSlh. It is later sent as slh and _IS in the
     * submission, as slh in the archive request, and as ywid to the scanning screen, so those
     * steps depend on the opening chain having reached that request.
     */
    private String instance;
    /**
     * Form configuration kept by httpRequestDjdz. setData looks the raw account status up in its
     * zt_options to get a display title, which is why the account query is only started after this
     * response has arrived.
     */
    private DjzdBean djzdBean;
    private String sexCode;
    /**
     * Withdrawal amount that setData computes as balance plus xhtqlx. httpRequestTj sends it as
     * two-decimal text, while checkParamAndCommit puts the raw double.
     */
    private double money;
    /**
     * These values are copied from the account query by setData and reused unchanged in the
     * pre-check and submission payloads. dkbz, dbbz, djzt, ydbz and zhzt also decide whether the
     * form is revealed at all.
     */
    private String xhtqlx;
    private String dqyyrq;
    private String zjhm;
    private String grzh;
    private String xm;
    private String zhye;
    private String zhzt;
    private String dkbz;
    private String dbbz;
    private String djzt;
    private String ydbz;
    private ScrollView sv;
    /**
     * Becomes true only after the archive request succeeds and the scanning screen is launched.
     * The commit button refuses to proceed while it is false, and nothing in this class resets it.
     */
    private boolean scanOpened = false;
    private EditTextLayout etDwmc;//单位名称
    private EditTextLayout etDwzh;//单位账号
    private EditTextLayout etXm;//姓名
    private EditTextLayout etGrzh;//个人账号
    private EditTextLayout etSfzh;//身份证号
    private EditTextLayout etGrzhye;//个人账户余额
    private EditTextLayout etGrzhzt;//个人账户状态
    private EditTextLayout actGftqTqyyEtl;//提取原因
    private EditTextLayout actGftqSkzhEtl;//收款账号
    private TextView lhh;//联行号
    private EditText etSkyhlhh;//收款银行联行号
    private Button btnFind;//查询
    private TextView title;
    /**
     * Shows the bank name returned by the code query. The commit check treats the placeholder text
     * "请查询" as meaning the code has not been verified since its last edit.
     */
    private TextView actGftqSkyhmcEtl;//收款银行名称
    private EditTextLayout actGftqFkzyEtl;//付款摘要
    private Button textDzda;//电子档案
    private EditTextLayout actGftqSjhEtl;
    private Button actGftqCommitBtn;
    private String age;
    /**
     * Kept as a field, unlike the per-request locals, because the submission HUD is shown on the
     * main thread but dismissed later inside handleMessage.
     */
    private ProgressHUD mProgressHUD;
    /**
     * Submission response. The background thread in checkParamAndCommit writes it and
     * handleMessage reads it after message 0. A null value leads to the empty-data dialog.
     */
    private JSONObject zdyRequest;
    private GftqFxBean gftqFxBean;
    private Gftq_lhhBean gftq_lhhBean;
    /**
     * Created while the activity is constructed, so it handles messages on the main thread.
     * Message 1 comes from the account query callback and message 0 from the submission thread, so
     * the UI updates for both run on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 0:
                    try {
                        // The HUD is dismissed before any JSON is read, so it closes even when
                        // getString throws; in that case the catch only logs and no dialog
                        // appears.
                        if (zdyRequest != null) {
                            mProgressHUD.dismiss();
                            if (zdyRequest.has("returnCode")) {
                                String returnCode = zdyRequest.getString("returnCode");
                                String message = "";
                                if (zdyRequest.has("message")) {
                                    message = zdyRequest.getString("message");
                                }
                                // Only a returnCode of "0" counts as success. Any other value
                                // shows the server message, which is an empty string when the
                                // response has no message key.
                                if (returnCode.equals("0")) {
                                    showMsgDialogtishi(CgdjtqActivity.this, "提交成功!", true);
                                } else {
                                    showMsgDialogtishi(CgdjtqActivity.this, message, false);
                                }
                            } else {
                                showMsgDialogtishi(CgdjtqActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            showMsgDialogtishi(CgdjtqActivity.this, "返回数据为空！", false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected int getLayout() {
        return R.layout.activity_cgdjtq;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("出国出境定居提取");
        // Starts the opening chain: existing-application check, then instance number, then form
        // configuration, then account query, then setData. Each step runs only from the success
        // branch of the one before, so a failure anywhere stops the chain with a dialog or toast.
        httpRequestSbcx();
        //删除收款银行联行号时，将收款银行名称变为请查询
        etSkyhlhh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the bank code, even retyping the same digits, resets the name to the
                // placeholder. As a result, commit stays blocked until the code is queried again.
                actGftqSkyhmcEtl.setText("请查询");
            }
        });
        //查询收款银行名称
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failure is shown: payee account present,
                // payee account at least 15 characters (not trimmed), bank code present, and bank
                // code exactly 12 characters after trimming. For example, " 123456789012 " trims
                // to 12 characters and passes.
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(CgdjtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(CgdjtqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(CgdjtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(CgdjtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestLhh();
                }


            }
        });
        //电子档案
        textDzda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press runs the archive request again. A success sets scanOpened and opens
                // the scanning screen.
                httpRequestDzda();
            }
        });
        //提交
        actGftqCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats the query button's four checks. It then requires a verified bank name, a
                // phone number of exactly 11 characters and an opened scanning screen, and only
                // then sends the pre-check request.
                if (actGftqSkzhEtl.getText().equals("")) {
                    Toast.makeText(CgdjtqActivity.this, "请输入收款账号", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkzhEtl.getText().length() < 15) {
                    Toast.makeText(CgdjtqActivity.this, "请连续输入15位以上的收款账号，中间勿加空格", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().equals("")) {
                    Toast.makeText(CgdjtqActivity.this, "请输入收款银行联行号", Toast.LENGTH_SHORT).show();
                } else if (etSkyhlhh.getText().toString().trim().length() != 12) {
                    Toast.makeText(CgdjtqActivity.this, "收款银行联行号为12位，请重新输入", Toast.LENGTH_SHORT).show();
                } else if (actGftqSkyhmcEtl.getText().equals("请查询")) {
                    Toast.makeText(CgdjtqActivity.this, "请点击查询验证联行号", Toast.LENGTH_SHORT).show();
                }else if (actGftqSjhEtl.getText().equals("")){
                    Toast.makeText(CgdjtqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                }else if (actGftqSjhEtl.getText().length()!=11){
                    Toast.makeText(CgdjtqActivity.this, "请输入11位手机号码", Toast.LENGTH_SHORT).show();
                } else if (!scanOpened) {
                    Toast.makeText(CgdjtqActivity.this, "请扫描附件", Toast.LENGTH_SHORT).show();
                } else {
                    httpRequestTj();
                }

            }
        });
    }

    @Override
    protected void findView() {
        // initParams attaches listeners to these views, so it depends on the lookups here having
        // already run.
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
        actGftqSjhEtl = (EditTextLayout) findViewById(R.id.act_gftq_sjh_etl);
        actGftqCommitBtn = (Button) findViewById(R.id.act_gftq_commit_btn);
        // 设置最大长度
        actGftqSkzhEtl.setMaxLength(30);
        actGftqSjhEtl.setMaxLength(11);
    }

    //获取实例号
    private void httpRequestGetSlh() {
        // Second step of the opening chain. The request body is an empty JSON object.
        final ProgressHUD mprogressHUD = ProgressHUD.show(CgdjtqActivity.this, "获取中...", false, false, null);
        JSONObject jsonObject = new JSONObject();


        api.getCommonYbNk(jsonObject.toString(), "5064", "https://service.example/miapp/APP_ID.A0501./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                if (getSlhBean != null) {
                    // On recode "000000" the instance number is stored before the next step
                    // starts, because later requests read it. Any other recode shows the server
                    // msg and ends the chain.
                    if (getSlhBean.getRecode().equals("000000")) {
                        instance = getSlhBean.getInstance();
                        //调用单据定制查询
                        httpRequestDjdz();

                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, getSlhBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                // The base callback's onSuccess runs only after the next request has already been
                // started from this method.
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by the text of ex.toString(). Any text containing
                // ConnectException or SocketTimeoutException gets a toast, and anything else only
                // closes the HUD. In every branch the chain stops here; the other requests handle
                // errors the same way.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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

    //单据定制
    private void httpRequestDjdz() {
        // Third step of the opening chain. Its response is kept in djzdBean, which setData needs
        // for the status title.
        final ProgressHUD mprogressHUD = ProgressHUD.show(CgdjtqActivity.this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();

        api.getCommonYbNk(jsonObject.toString(), "5057", "https://service.example/miapp/APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // Reaching this line means djzdBean is set, which the status lookup in
                        // setData relies on.
                        httpRequestQuery();
                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, djzdBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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

    //查询账户信息
    private void httpRequestQuery() {
        // 判断网络
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject param = new JSONObject();
        try {
            // The account query is keyed by the personal account, unit account and institution
            // code held in BaseApp.
            param.put("grzh", BaseApp.getInstance().getSurplusAccount());
            param.put("dwzh", BaseApp.getInstance().getUnitaccnum());
            param.put("instcode", BaseApp.getInstance().getInscode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes an AES-encrypted "0.00" as the second argument, as the bank code and archive
        // requests also do.
        api.getTqhkTj(param.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://service.example/miapp/APP_ID.A8090./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("CgdjtqActivity", "response = " + result);
                mprogressHUD.dismiss();
                gftqFxBean = GsonUtils.stringToObject(result, new GftqFxBean());
                if (gftqFxBean != null) {
                    if (gftqFxBean.getRecode().equals("000000")) {
                        //填充数据
                        handler.sendEmptyMessage(1);
                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, gftqFxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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
     * Copies named entries of the query result into fields and locked form rows, derives the
     * amount and the age and sex, and reveals the scroll view only if every status flag allows it.
     */
    private void setData() {
        // Entries are matched by name. A name that appears twice leaves the later value, and a
        // missing name leaves its field at its earlier value, which is null on the first load.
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
                xm= gftqFxBean.getResult().get(i).getInfo();
                etXm.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etXm.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzh")) {
                grzh= gftqFxBean.getResult().get(i).getInfo();
                etGrzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzh.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("zjhm")) {
                zjhm= gftqFxBean.getResult().get(i).getInfo();
                etSfzh.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etSfzh.setEditEnable(false);
            }
            // The balance arrives under the name grgjjye and is stored as zhye. That value feeds
            // both the amount and the submission payload.
            if (gftqFxBean.getResult().get(i).getName().equals("grgjjye")) {
                zhye= gftqFxBean.getResult().get(i).getInfo();
                etGrzhye.setInfo(gftqFxBean.getResult().get(i).getInfo());
                etGrzhye.setEditEnable(false);
            }
            if (gftqFxBean.getResult().get(i).getName().equals("grzhzt")) {
                zhzt= gftqFxBean.getResult().get(i).getInfo();
                Log.e("CgdjtqActivity","-----zhzt-------"+zhzt);
                // The raw status code is displayed as the title of the djzdBean option whose info
                // equals it. If no option matches, the status row is left unset and editable.
                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                    if (zhzt.equals(djzdBean.getZt_options().get(j).getInfo())) {
                        etGrzhzt.setInfo(djzdBean.getZt_options().get(j).getTitle());
                        etGrzhzt.setEditEnable(false);
                    }
                }
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dkbz")) {
                // These four flags are never shown in the form. They are used only by the checks
                // at the end of this method and are echoed in the submission as sfdk, sfdb,
                // sfdyydjczm and sfdj.
                dkbz= gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("dbbz")) {
                dbbz= gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("djzt")) {
                djzt= gftqFxBean.getResult().get(i).getInfo();
            }
            if (gftqFxBean.getResult().get(i).getName().equals("ydbz")) {
                ydbz= gftqFxBean.getResult().get(i).getInfo();
            }
        }
        //提取原因固定
        actGftqTqyyEtl.setInfo("出国定居");
        // The reason row is fixed and locked, matching the constant reason code "54" that the
        // pre-check and submission both send.
        actGftqTqyyEtl.setEditEnable(false);
        //金额=余额+xhtqlx
        money = Double.valueOf(zhye) + Double.valueOf(xhtqlx);
        //根据身份证号计算年龄、性别
        Map<String, String> p = getBirAgeSex(zjhm, dqyyrq);

        // Before this loop the amount becomes balance plus xhtqlx; for example, "1000.50" and
        // "20.25" give 1020.75, and non-numeric text throws NumberFormatException. getBirAgeSex
        // then works on zjhm and the year of dqyyrq. Only the age and sexCode keys are copied, so
        // an empty map leaves both fields unchanged.
        for (Map.Entry<String, String> m : p.entrySet()
        ) {
            if ("age".equals(m.getKey())) {
                age = m.getValue();
                Log.e("CgdjtqActivity", "----age----" + age);
            }
            if ("sexCode".equals(m.getKey())) {
                sexCode = m.getValue();
                Log.e("CgdjtqActivity", "----sexCode----" + sexCode);
            }
        }

        // Checks run in this order and only the first failing one shows its dialog: loan flag "1",
        // guarantee flag "1", ydbz "1", frozen when djzt is "0", and a status other than "1". The
        // scroll view becomes visible only when none of them fails.
        if (dkbz.equals("1")) {
            showMsgDialogtishi(CgdjtqActivity.this, "当前账号存在贷款，不可办理此业务", true);
        } else if (dbbz.equals("1")) {
            showMsgDialogtishi(CgdjtqActivity.this, "当前账号存在担保，不可办理此业务", true);
        } else if (ydbz.equals("1")) {
            showMsgDialogtishi(CgdjtqActivity.this, "当前账号存在打印异地缴存证明，不可办理此业务", true);
        } else if (djzt.equals("0")) {
            showMsgDialogtishi(CgdjtqActivity.this, "提示账户已被冻结不可以办理业务", true);
        } else if (!zhzt.equals("1")) {
            showMsgDialogtishi(CgdjtqActivity.this, "账户状态不是封存不可进行业务办理", true);
        } else {
            sv.setVisibility(View.VISIBLE);

        }
    }

    //查询联行号
    private void httpRequestLhh() {
        // 判断网络
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject param = new JSONObject();
        try {
            // The bank code is trimmed but the payee account is sent as entered, matching how the
            // click checks treat each field.
            param.put("lhh", etSkyhlhh.getText().toString().trim());
            param.put("skzh", actGftqSkzhEtl.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(param.toString(), BaseApp.getInstance().aes.encrypt("0.00"), "https://service.example/miapp/APP_ID.A8091./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("CgdjtqActivity", "response = " + result);
                mprogressHUD.dismiss();
                gftq_lhhBean = GsonUtils.stringToObject(result, new Gftq_lhhBean());
                if (gftq_lhhBean != null) {
                    // On success the returned bank name replaces the current text, which unlocks
                    // the commit check. On failure the text is left as it was.
                    if (gftq_lhhBean.getRecode().equals("000000")) {

                        //显示联行号对应的收款银行名称
                        actGftqSkyhmcEtl.setText(gftq_lhhBean.getKhh());
                    } else {
                        // Failures here pass false to the dialog, as the archive and submission
                        // results do. The opening chain passes true.
                        showMsgDialogtishi(CgdjtqActivity.this, gftq_lhhBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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
    //提交校验
    private void httpRequestTj() {
        // Pre-check before submission. It sends the account, ID number, unit account and the fixed
        // reason code, with the amount as its second argument.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {

            // grzh and zjhm come from setData, so this request depends on the account query having
            // filled them.
            jsonObject.put("AccNum", grzh);
            jsonObject.put("CI_AuthFlag", "1");
            jsonObject.put("CI_AuthOp", "");
            jsonObject.put("CI_AuthRole", "");
            jsonObject.put("CardChange", "");
            jsonObject.put("CardNo", "");
            jsonObject.put("CertiNum", zjhm);
            jsonObject.put("DrawReason", "54");
            jsonObject.put("UnitAccNum", BaseApp.getInstance().getUnitaccnum());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The amount goes out as text with two decimals, rounded half-up. For example, 1020.755
        // becomes "1020.76" and 1020.7 becomes "1020.70".
        api.getCommonYbbj(jsonObject.toString(), BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString(), "https://service.example/miapp/APP_ID.A8094./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                String message = "";
                JsonParser parser = null;
                try {
                    parser = new JsonParser();
                    // The response is read with org.json. A missing recode key or any parse error
                    // shows the failure dialog instead of submitting.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("recode")) {
                        String recode = jsonObject.getString("recode");

                        if (jsonObject.has("msg")) {
                            message = jsonObject.getString("msg");
                        }
                        if ("000000".equals(recode)) {

                            // Only a recode of "000000" leads to the actual submission. Other
                            // codes show the server msg, which is empty when absent.
                            checkParamAndCommit();

                        } else {
                            showMsgDialogtishi(CgdjtqActivity.this, message, false);
                        }
                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, "网络请求失败", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMsgDialogtishi(CgdjtqActivity.this, "网络请求失败", false);
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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
    //校验成功后提交
    private void checkParamAndCommit() {
        // The HUD is shown here on the main thread. handleMessage closes it once the background
        // thread posts message 0.
        mProgressHUD = ProgressHUD.show(CgdjtqActivity.this, "提交中...", false, false, null);
        // The submission runs on a new thread. api.getZdyRequest hands its JSON response back to
        // that thread as a return value, which is then stored and passed on through the Handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                //第一个json
                JSONObject ywsj = new JSONObject();
                // ywsj mixes fixed values with the fields filled by setData, the form inputs and
                // the instance number. One catch covers the whole block, so a put that throws
                // skips every later key.
                try {
                    ywsj.put("total", "1");
                    ywsj.put("qdbs", "app");
                    ywsj.put("bbh", "1");
                    ywsj.put("yhbs", "0");
                    ywsj.put("txbz", "");
                    ywsj.put("titleInfo","出国定居提取");
                    ywsj.put("isYbmap", "1");
                    ywsj.put("_STEPNAME", "出国定居提取页面");
                    ywsj.put("pagetit", "出国定居提取页面");
                    ywsj.put("xb", "");
                    ywsj.put("_SENDDATE", dqyyrq);
                    ywsj.put("jglx", "0");
                    ywsj.put("_TYPE", "task");
                    ywsj.put("dwmc", BaseApp.getInstance().getUnitaccname());
                    ywsj.put("xyid", "20191105004");
                    ywsj.put("tqmessage", "");
                    ywsj.put("xymc", "出国定居提取");
                    ywsj.put("pageSize", "1");
                    ywsj.put("rwlx", "1");
                    ywsj.put("TI_unitaccnum", BaseApp.getInstance().getUnitaccnum());
                    ywsj.put("_POOLKEY", "DATAPOOL_b9b59f81-9d41-41b2-b99d-04f065e2618a");
                    ywsj.put("xingming",xm);
                    ywsj.put("TI_certinum", zjhm);
                    ywsj.put("busisub", "0");
                    ywsj.put("_ST", "step2");
                    ywsj.put("zjlx", "身份证");
                    ywsj.put("TI_accnum", grzh);
                    ywsj.put("TB_transaccname", actGftqSkyhmcEtl.getText().toString().trim());
                    ywsj.put("_ST_step2", "step1");
                    ywsj.put("_ST_step1", "start");
                    ywsj.put("_APPLYTRACEID", "33734");
                    ywsj.put("_WF", "WFCGCJDJ01");
                    ywsj.put("title", "出国定居提取");
                    // Here the amount is put as the raw double, not the two-decimal text sent in
                    // the pre-check.
                    ywsj.put("money", money);
                    ywsj.put("instcode", BaseApp.getInstance().getInscode());
                    ywsj.put("ymnr", "");
                    ywsj.put("scan_flag", "1");
                    ywsj.put("dzda_Flag", "");
                    ywsj.put("dwzh", BaseApp.getInstance().getUnitaccnum());
                    ywsj.put("fileid", "453");
                    ywsj.put("_OPERID_step1", grzh);
                    ywsj.put("scanflag", "true");
                    ywsj.put("tqflag", "true");
                    ywsj.put("_OPERNAME", xm);
                    ywsj.put("flowid", "WFCGCJDJ01");
                    ywsj.put("remark", actGftqFkzyEtl.getText());
                    ywsj.put("_smlsh", "");
                    ywsj.put("isScan", "0");
                    ywsj.put("xhtqlx", xhtqlx);
                    // The instance number is sent twice, under slh and under _IS. It is the same
                    // value passed to the scanning screen as ywid.
                    ywsj.put("slh", instance);
                    ywsj.put("isPage", "0");
                    ywsj.put("wtlcbh", "WFCGCJDJ01");
                    ywsj.put("_TASKID", "12768");
                    ywsj.put("_SENDOPERID", grzh);
                    ywsj.put("sbrzjhm", zjhm);
                    ywsj.put("zhye", zhye);
                    ywsj.put("_APPLY", "0");
                    ywsj.put("grzh", grzh);
                    ywsj.put("sbrzh", grzh);
                    ywsj.put("_LASTST", "step1");
                    ywsj.put("jslx", "");
                    ywsj.put("systemtype", "01");
                    ywsj.put("zjhm", zjhm);
                    ywsj.put("busisubd", "null");
                    ywsj.put("_ORGNAME", BaseApp.getInstance().getInstname());
                    ywsj.put("_ROLELIST", BaseApp.getInstance().getBusicodeid());
                    ywsj.put("_TITLE", "出国定居提取承诺书");
                    ywsj.put("transname", xm);
                    ywsj.put("xybbh", "1");
                    ywsj.put("TB_transaccnum", actGftqSkzhEtl.getText());//收款账号
                    ywsj.put("tqyy", "54");
                    ywsj.put("cerBank", etSkyhlhh.getText().toString().trim());//联行号
                    ywsj.put("_LONGINTYPE", "person");
                    ywsj.put("order", "xyid");
                    ywsj.put("stepid", "step1");
                    ywsj.put("_IS", instance);
                    ywsj.put("busitype", "0");
                    ywsj.put("_OPERID", grzh);
                    ywsj.put("userkey", "0");
                    ywsj.put("sfdyydjczm", ydbz);
                    ywsj.put("onlyflag", "000254");
                    ywsj.put("sbrxm", xm);
                    ywsj.put("_SYSCODE", "21");
                    ywsj.put("_ORGID", BaseApp.getInstance().getInscode());
                    ywsj.put("_TRANSEQ", "1393c53a-51f5-11ea-b024-2a16ad4681a6");
                    ywsj.put("_TRACEID", "33734");
                    ywsj.put("returnType", "");
                    ywsj.put("xybh", "20191105004");
                    ywsj.put("sfdj", djzt);//是否冻结
                    ywsj.put("sfdk", dkbz);
                    ywsj.put("_FLOWNAME", "出国定居提取");
                    ywsj.put("sfdb", dbbz);
                    ywsj.put("DrawReason", "54");
                    ywsj.put("zhzt", zhzt);
                    ywsj.put("sjhm", actGftqSjhEtl.getText());
                    ywsj.put("_ENDAPPLY", "0");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                //第二个json对象
                JSONObject ybmapParams = new JSONObject();
                // The outer object repeats the key applicant fields and carries ywsj as a JSON
                // string rather than as a nested object.
                try {
                    ybmapParams.put("wtlcbh", "WFCGCJDJ01");
                    ybmapParams.put("jglx", "0");
                    ybmapParams.put("qdbs", "app");
                    ybmapParams.put("sbrxm", xm);
                    ybmapParams.put("yhbs", "1");
                    ybmapParams.put("sbrzjhm", zjhm);
                    // sbrzh here comes from BaseApp, while ywsj uses grzh from the account query.
                    ybmapParams.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
                    ybmapParams.put("zdjg", "");
                    ybmapParams.put("rwlx", "1");
                    ybmapParams.put("isScan", "0");
                    ybmapParams.put("jslx", "");
                    ybmapParams.put("title", "出国定居提取");
                    ybmapParams.put("zdjg", "");
                    ybmapParams.put("slh", instance);
                    ybmapParams.put("ywsj", ywsj.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The whole envelope travels as a single string under the ybmapMessage key.
                params.put("ybmapMessage", ybmapParams.toString());
                Log.i("CgdjtqActivity", "params===" + params.toString().trim());
                //传入接口号
                zdyRequest = api.getZdyRequest(params, "9901", "https://service.example/miapp/APP_ID.A8801./gateway?state=app");
                Log.i("CgdjtqActivity", "zdyRequest==" + zdyRequest);
                //发送handler信息
                Message msg = new Message();
                // Message 0 is sent even when zdyRequest is null, so handleMessage can close the
                // HUD and show the empty-data dialog.
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }).start();
    }

    //查询申报信息
    private void httpRequestSbcx() {
        // First step of the opening chain. It queries by the BaseApp account and ID number,
        // sending sbzt "0,1" and pageSize "1"; the other filters are empty.
        final ProgressHUD mprogressHUD = ProgressHUD.show(CgdjtqActivity.this, "正在查询申报信息...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("sbrzh", BaseApp.getInstance().getSurplusAccount());
            jsonObject.put("sbrzjhm", BaseApp.getInstance().getUserId_2());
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
        api.getCommonYbNk(jsonObject.toString(), "5057", "https://service.example/miapp/APP_ID.A8802./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                SbcxBean sbcxBean = GsonUtils.stringToObject(result, new SbcxBean());
                if (sbcxBean != null) {
                    // This response uses returnCode "0" rather than recode "000000". Only an empty
                    // data list continues to the instance number request. Any entry shows the
                    // dialog saying business is already in progress and the chain stops.
                    if (sbcxBean.getReturnCode().equals("0")) {
                        if (sbcxBean.getData().size() == 0) {
                            //生成实例号
                            httpRequestGetSlh();

                        } else {
                            showMsgDialogtishi(CgdjtqActivity.this, "当前账号存在在途的业务办理，不可重复提交", true);
                        }
                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, sbcxBean.getMsg(), true);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", true);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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
     * Static helper that returns birthday, age and sexCode strings derived from a 15- or
     * 18-character ID number. The age is counted from the year of sendData rather than from the
     * device clock.
     */
    public static Map<String, String> getBirAgeSex(String certNo, String sendData) {
        String birthday = "";
        String age = "";
        String sexCode = "";
        //年份取自传入的日期
        int year = new Double(Double.valueOf(sendData.substring(0, 4))).intValue();
        char[] number = certNo.toCharArray();
        boolean flag = true;
        // A 15-character number must be all digits, and an 18-character one must have digits in
        // its first 17 places. The loop tests flag at the start of the next pass, so a non-digit
        // before the last checked character returns an empty map. A non-digit at the last checked
        // character instead leaves flag false and yields three empty strings.
        if (number.length == 15) {
            for (int j = 0; j < number.length; j++) {
                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[j]);
            }
        } else if (number.length == 18) {
            for (int j = 0; j < number.length - 1; j++) {
                if (!flag) return new HashMap<String, String>();
                flag = Character.isDigit(number[j]);
            }
        }
        // Numbers of any other length skip both branches and also yield three empty strings.
        if (flag && certNo.length() == 15) {
            // A 15-character number holds a two-digit year, which gets "19" prefixed. For example,
            // characters 6 and 7 reading "85" give 1985, so with year 2020 the age is "35". Sex
            // comes from the last three digits, with even meaning F.
            birthday = "19" + certNo.substring(6, 8) + "-"
                    + certNo.substring(8, 10) + "-"
                    + certNo.substring(10, 12);
            sexCode = Integer.parseInt(certNo.substring(certNo.length() - 3, certNo.length())) % 2 == 0 ? "F" : "M";
            age = (year - Integer.parseInt("19" + certNo.substring(6, 8))) + "";
        } else if (flag && certNo.length() == 18) {
            // An 18-character number holds the four-digit year at characters 6 to 9 and the sex
            // digits at 14 to 16, skipping the final character. For example, "042" is even and
            // gives F, while "043" gives M.
            birthday = certNo.substring(6, 10) + "-"
                    + certNo.substring(10, 12) + "-"
                    + certNo.substring(12, 14);
            sexCode = Integer.parseInt(certNo.substring(certNo.length() - 4, certNo.length() - 1)) % 2 == 0 ? "F" : "M";
            // Age is a plain difference of years, so it does not depend on the birth month or day.
            age = (year - Integer.parseInt(certNo.substring(6, 10))) + "";
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("birthday", birthday);//获取出生日期
        map.put("age", age);//获取年龄
        map.put("sexCode", sexCode);//获取性别代码
        return map;
    }

    //多媒体电子档案接口
    private void httpRequestDzda() {
        // 判断网络
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject param = new JSONObject();
        try {
            // Sends the fixed onlyflag "000254", the same value the submission sends, together
            // with the instance number as slh. The identity fields come from BaseApp.
            param.put("onlyflag", "000254");
            param.put("accnum", BaseApp.getInstance().getSurplusAccount());
            param.put("certinum", BaseApp.getInstance().getUserId_2());
            param.put("collurl", "");
            param.put("lockurl", "");
            param.put("slh", instance);//实例号
            param.put("transcode", "");
            param.put("unitaccnum", BaseApp.getInstance().getUnitaccnum());
            param.put("cerid1", BaseApp.getInstance().getUserId_2());
            param.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getTqhkTj(param.toString(), BaseApp.getInstance().aes.encrypt("0.00"),  "https://service.example/miapp/APP_ID.A8080./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("CgdjtqActivity", "response = " + result);
                mprogressHUD.dismiss();
                gftq_dzdnBean = GsonUtils.stringToObject(result, new Gftq_DzdnBean());
                if (gftq_dzdnBean != null) {
                    if (gftq_dzdnBean.getRecode().equals("000000")) {
                        // The flag is set before the scanning screen opens, so the commit gate
                        // records only that the screen was launched, not what was done in it.
                        scanOpened=true;
                        //进入扫描界面
                        Intent intent = new Intent(CgdjtqActivity.this, ScfjActivity.class);
                        // The scanning screen receives the archive's business fields plus the
                        // instance number as ywid.
                        intent.putExtra("ywkm", gftq_dzdnBean.getBusisub());
                        intent.putExtra("ywlx", gftq_dzdnBean.getBusitype());
                        intent.putExtra("ywxf", gftq_dzdnBean.getBusisubd());//业务细分
                        intent.putExtra("userkey", gftq_dzdnBean.getUserkey());
                        intent.putExtra("buttion", gftq_dzdnBean.getDzda_Flag());
                        intent.putExtra("ywid", instance);
                        startActivity(intent);
                    } else {
                        showMsgDialogtishi(CgdjtqActivity.this, gftq_dzdnBean.getMsg(), false);
                    }
                } else {
                    showMsgDialogtishi(CgdjtqActivity.this, "数据有误,请返回上一界面后重新进入", false);
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {//请求服务器超时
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
     * Kept as a field so that the button listeners can dismiss the same dialog they belong to.
     */
    protected MyDialog1 dialogsmrz;

    /**
     * Shows a two-button prompt titled "提示". Both buttons only dismiss it, and tapping outside
     * also closes it.
     */
    protected void showMsgDialogsmrz(String msg) {
        dialogsmrz = new MyDialog1(CgdjtqActivity.this);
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
}
