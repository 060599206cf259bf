/*
 * Shows a user's account and bank-card details for a property-fee delegated withdrawal and lets
 * them sign it or cancel it, chosen by the "flag" intent extra. initParams wires the listeners and
 * starts the query. A successful query parses the response into bean and posts message 1, so
 * setData fills the form. Tapping the code button requests an SMS code, whose success posts
 * message 3 to start a countdown. Tapping submit runs checkCommit's checks before httpRequest. The
 * code request and the submit both read phone and bank fields from bean, so they rely on the query
 * having succeeded first.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.ywbl.TqqyInfoBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.DataMasking;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.ui.MainActivity;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 委托提取签约解约页面
 */
public class WyfwttqqyActivity extends BaseActivity {
    /**
     * Tag for the raw response lines each request callback logs.
     */
    private static final String TAG = "WyfwttqqyActivity";
    private LinearLayout layout_baseinfo;
    private LinearLayout layout_qyinfo;
    private LinearLayout layout_yzm;

    /**
     * Caption views; setData writes each caption in the same step as its value.
     */
    private TextView grzh_title, name_title, certiType_title, idcardNo_title, accState_title, freezingFlag_title, accBalance_title, accBank_title, mobileNum_title;

    /**
     * Value views filled from bean; the account number and ID number go through DataMasking before
     * display.
     */
    private TextView grzh, name, certiType, idcardNo, accState, freezingFlag, accBalance, accBank, mobileNum;

    /**
     * Bank card section; bankName, bankAccname and bankIdcard are display-only, bankNumber is
     * typed by the user in sign mode and locked in cancel mode.
     */
    private TextView bankName, bankAccname, bankIdcard;
    private EditText bankNumber, checkId;
    private Button getSmsCheckId, commit;
    private TextView agreeproto;
    /**
     * Mirrors the agree checkbox through its listener; checkCommit reads this field rather than
     * the checkbox.
     */
    private boolean isagree;
    /**
     * Stays null until httpRequestQuery gets a "000000" response; setData skips filling values
     * while it is null.
     */
    private TqqyInfoBean bean;
    private CheckBox agree;
    /**
     * Endpoint used by httpRequestForCheckid.
     */
    private String WYFW_YBBJTQQY_CHECKID = "https://api.example/miapp/App00047100.A0208./gateway?state=app";//物业费提取签约验证码
    /**
     * Endpoint used by httpRequestQuery.
     */
    private String WYFW_YBBJTQQY_GETINFO = "https://api.example/miapp/App00047100.A0506./gateway?state=app";//一步办结提取签约查询
    /**
     * Endpoint used by httpRequest for both signing and cancelling.
     */
    private String WYFW_YBBJTQQY_COMMIT = "https://api.example/miapp/App00047100.A0511./gateway?state=app";
    /**
     * SMS code copied from the checkId box by checkCommit and sent as "yzm".
     */
    private String checkid;
    /**
     * Countdown created for each successful code request and cancelled in onDestroy.
     */
    private TimeCount timer;
    /**
     * Starts as "01" but checkCommit overwrites it with flag before every submit, so "qylx" always
     * equals "tqlx".
     */
    private String signType = "01";
    /**
     * 2 * 60 * 1000 = 120000 ms, handed to TimeCount as the total with a 1000 ms step.
     */
    private int timeout = 2 * 60 * 1000;

    /**
     * Dispatches on msg.what: 1 fills the form, 2 shows a failure toast, 3 starts the code
     * countdown, 4 returns to MainActivity with a slide animation.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setData();
                    break;
                case 2:
                    Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    // Also receives the code button, so the countdown is tied to the same button
                    // the click handler disabled.
                    timer = new TimeCount(WyfwttqqyActivity.this, timeout, 1000L, getSmsCheckId);
                    timer.start();//开始计时
                    break;
                case 4:
                    Intent intent = new Intent(WyfwttqqyActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//启动一个新的活动时，同时关闭其他活动
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    break;
            }
        }
    };

    /**
     * Business-type radio buttons; they are disabled in initParams, and setData checks one of them
     * from flag.
     */
    private RadioButton qy;
    private RadioButton jc1;
    private RadioGroup ywlx;

    /**
     * Read from the intent: "01" means signing and "02" means cancelling. Any other value gets the
     * cancel title, and checkCommit then does nothing on submit.
     */
    private String flag;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("物业委托提取签约");
        flag = getIntent().getStringExtra("flag");
        // Any flag other than "01", null included, falls through to the cancel title.
        if ("01".equals(flag)) {
            setTitle("物业委托提取签约");
        } else {
            setTitle("物业委托提取解约");
        }
        // Disabled so the user cannot switch between sign and cancel on this page.
        qy.setEnabled(false);
        jc1.setEnabled(false);
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    isagree = true;
                } else {
                    isagree = false;
                }
            }
        });
        // Opens the agreement page with a title that matches the current mode.
        agreeproto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WyfwttqqyActivity.this, XyActivity.class);
                if ("01".equals(flag)) {
                    intent.putExtra("title", "物业费提取签约协议");
                } else {
                    intent.putExtra("title", "物业费提取解约协议");
                }
                startActivity(intent);
            }
        });
        // Submit goes through NoDoubleClickListener's onNoDoubleClick into checkCommit, which runs
        // the checks before any request is sent.
        commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                checkCommit();
            }
        });
        getSmsCheckId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request is sent. httpRequestForCheckid turns the button back
                // on in every failure path, and on success leaves it to the countdown.
                getSmsCheckId.setClickable(false);
                getSmsCheckId.setEnabled(false);
                httpRequestForCheckid(WYFW_YBBJTQQY_CHECKID);
            }
        });
        // Runs after all listeners are set; its result reaches the views only through handler
        // message 1.
        httpRequestQuery(WYFW_YBBJTQQY_GETINFO);
    }

    @Override
    protected void findView() {
        layout_baseinfo = (LinearLayout) findViewById(R.id.layout_basicinfo);
        layout_qyinfo = (LinearLayout) findViewById(R.id.layout_grqyyhkinfo);
        layout_yzm = (LinearLayout) findViewById(R.id.layout_yzma);
        checkid_layout = (LinearLayout) findViewById(R.id.wyftq_layout);
        grzh = (TextView) findViewById(R.id.grzh);
        grzh_title = (TextView) findViewById(R.id.grzh_title);
        name = (TextView) findViewById(R.id.name1);
        name_title = (TextView) findViewById(R.id.name1_title);
        certiType = (TextView) findViewById(R.id.zjlx);
        certiType_title = (TextView) findViewById(R.id.zjlx_title);
        idcardNo = (TextView) findViewById(R.id.zjhm);
        idcardNo_title = (TextView) findViewById(R.id.zjhm_title);
        accState = (TextView) findViewById(R.id.grzhzt);
        accState_title = (TextView) findViewById(R.id.grzhzt_title);
        freezingFlag = (TextView) findViewById(R.id.djflg);
        freezingFlag_title = (TextView) findViewById(R.id.djflg_title);
        accBalance = (TextView) findViewById(R.id.zhye);
        accBalance_title = (TextView) findViewById(R.id.zhye_title);
        accBank = (TextView) findViewById(R.id.khyh);
        accBank_title = (TextView) findViewById(R.id.khyh_title);
        mobileNum = (TextView) findViewById(R.id.sjhm);
        mobileNum_title = (TextView) findViewById(R.id.sjhm_title);
        bankName = (TextView) findViewById(R.id.yhkkhh);
        bankAccname = (TextView) findViewById(R.id.yhkzhm);
        bankIdcard = (TextView) findViewById(R.id.yhkidcardno);
        bankNumber = (EditText) findViewById(R.id.qyyhkno);
        checkId = (EditText) findViewById(R.id.et_checkid);
        getSmsCheckId = (Button) findViewById(R.id.get_checkid);
        commit = (Button) findViewById(R.id.next);
        agree = (CheckBox) findViewById(R.id.agree);
        agreeproto = (TextView) findViewById(R.id.agreeproto);
        qy = (RadioButton) findViewById(R.id.qy);
        jc1 = (RadioButton) findViewById(R.id.jc1);
        ywlx = (RadioGroup) findViewById(R.id.rg_ywlx);
        // Forces a numeric keyboard for the card number.
        bankNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /**
     * Makes the four sections visible and copies bean into the views. It runs only from handler
     * message 1, after a successful query; with a null bean only the sections appear.
     */
    private void setData() {
        layout_baseinfo.setVisibility(View.VISIBLE);
        layout_qyinfo.setVisibility(View.VISIBLE);
        layout_yzm.setVisibility(View.VISIBLE);
        checkid_layout.setVisibility(View.VISIBLE);
        if (bean != null) {
            // Each pass of the switch writes one caption and value pair for indexes 0 to 8. The
            // radio check and bank fields after the switch are applied again on each of the nine
            // passes with the same values.
            for (int i = 0; i < 9; i++) {
                switch (i) {
                    case 0:
                        mobileNum_title.setText("手机号");
                        mobileNum.setText(bean.getSjh());
                        break;
                    case 1:
                        grzh_title.setText("个人账号");
                        grzh.setText(bean.getGjjzh());
                        // Overwrites the plain account number set on the line above, so only the
                        // masked form stays visible.
                        grzh.setText(DataMasking.toDesensity(bean.getGjjzh(), 3, 4));
                        break;
                    case 2:
                        name_title.setText("姓名");
                        name.setText(bean.getGrxm());
                        break;
                    case 3:
                        certiType_title.setText("证件类型");
                        certiType.setText(bean.getZjlx());
                        break;
                    case 4:
                        idcardNo_title.setText("证件号码");
                        idcardNo.setText(DataMasking.toDesensity(bean.getZjhm(), 3, 4));
                        break;
                    case 5:
                        accState_title.setText("个人账户状态");
                        accState.setText(bean.getZhzt());
                        break;
                    case 6:
                        freezingFlag_title.setText("冻结标志");
                        freezingFlag.setText(bean.getDjbz());
                        break;
                    case 7:
                        accBalance_title.setText("账户余额");
                        accBalance.setText(bean.getZhye());
                        break;
                    case 8:
                        accBank_title.setText("开户银行");
                        accBank.setText(bean.getGjjkhyh());
                        break;
                }
                // "01" checks qy and "02" checks jc1; any other flag leaves neither checked.
                if ("01".equals(flag)) {
                    ywlx.check(R.id.qy);
                } else if ("02".equals(flag)) {
                    ywlx.check(R.id.jc1);
                }
                bankName.setText(bean.getYhkkhh());
                bankAccname.setText(bean.getGrxm());
                bankIdcard.setText(DataMasking.toDesensity(bean.getYhkzjhm(), 3, 4));
                // In cancel mode the card already on file is shown and locked, so the submit
                // carries that card number.
                if ("02".equals(flag)) {
                    bankNumber.setText(bean.getQyyhkh());
                    bankNumber.setEnabled(false);
                }
            }
        }
    }


    /**
     * The first failed check shows a toast and stops. Cancel mode checks agreement, then code.
     * Sign mode checks card number, code, then agreement. For example, signing with an empty card
     * and the box unticked shows only the card-number toast.
     */
    private void checkCommit() {
        // Copies the mode into signType so httpRequest sends it as "qylx".
        signType = flag;
        if ("02".equals(flag)) {
            checkid = checkId.getText().toString();
            if (!isagree) {
                Toast.makeText(WyfwttqqyActivity.this, "请同意物业委托提取服务协议！", Toast.LENGTH_LONG).show();
            } else if ("".equals(checkid)) {
                Toast.makeText(WyfwttqqyActivity.this, "短信验证码不能为空！", Toast.LENGTH_LONG).show();
            } else {
                httpRequest(WYFW_YBBJTQQY_COMMIT);
            }
        } else if ("01".equals(flag)) {
            // The card number is trimmed, while the code is checked and sent exactly as typed.
            String bankNo = bankNumber.getText().toString().trim();
            checkid = checkId.getText().toString();
            if ("".equals(bankNo)) {
                Toast.makeText(WyfwttqqyActivity.this, "签约银行卡卡号不能为空！", Toast.LENGTH_LONG).show();
            } else if ("".equals(checkid)) {
                Toast.makeText(WyfwttqqyActivity.this, "短信验证码不能为空！", Toast.LENGTH_LONG).show();
            } else if (!isagree) {
                Toast.makeText(WyfwttqqyActivity.this, "请同意物业委托提取服务协议！", Toast.LENGTH_LONG).show();
            } else {
                httpRequest(WYFW_YBBJTQQY_COMMIT);
            }
        }
    }

    /**
     * Without a connection it returns before the progress dialog, so the sections stay as they
     * were.
     */
    private void httpRequestQuery(String url) {
        boolean isConnnected = new ConnectionChecker(this).Check();
        if (!isConnnected) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            // Sends channel "10", the account from BaseApp and the mode as "tqlx".
            object.put("channel", "10");
            object.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            object.put("tqlx", flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("recode")) {
                        String reCode = jsonObject.getString("recode");
                        String mssage = null;
                        if (jsonObject.has("msg")) {
                            mssage = jsonObject.getString("msg");
                        }
                        // On "000000", Gson parses the whole response into bean, and message 1 has
                        // the handler call setData.
                        if ("000000".equals(reCode)) {
                            bean = new TqqyInfoBean();
                            bean = gson.fromJson(response, TqqyInfoBean.class);
                            handler.sendEmptyMessage(1);
                        } else {
                            // Other codes show the server's msg for 5000 ms and keep the page
                            // open. A response without "recode", or one that fails to parse,
                            // closes the page instead.
                            Utils.showMyToast(WyfwttqqyActivity.this, mssage, 5000);
                        }
                    } else {
                        Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                // The error is matched by its text; errors other than connect and timeout show no
                // toast.
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                // dialogdismiss is also called in onSuccess and onError, so it runs again here
                // after either one.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    private void httpRequestForCheckid(String url) {
        // Re-enables the code button before returning, since the click handler disabled it.
        boolean isConnnected = new ConnectionChecker(this).Check();
        if (!isConnnected) {
            getSmsCheckId.setEnabled(true);
            getSmsCheckId.setClickable(true);
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            object.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            // Reads the phone number from bean, so it needs a successful query first.
            object.put("sjh", bean.getSjh());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("recode")) {
                        String reCode = jsonObject.getString("recode");
                        String mssage = null;
                        if (jsonObject.has("msg")) {
                            mssage = jsonObject.getString("msg");
                        }
                        // Success hands the countdown start to handler message 3 and keeps the
                        // button disabled.
                        if (reCode.equals("000000")) {
                            Message msg = new Message();
                            msg.what = 3;
                            handler.sendMessage(msg);
                            Toast.makeText(WyfwttqqyActivity.this, "获取成功，短信已发送", Toast.LENGTH_LONG).show();
                        } else {
                            getSmsCheckId.setEnabled(true);
                            getSmsCheckId.setClickable(true);
                            Toast.makeText(WyfwttqqyActivity.this, mssage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        getSmsCheckId.setEnabled(true);
                        getSmsCheckId.setClickable(true);
                        Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // A parse failure also closes the page, unlike a non-success code, which only
                    // shows the server's msg.
                    getSmsCheckId.setEnabled(true);
                    getSmsCheckId.setClickable(true);
                    Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                getSmsCheckId.setEnabled(true);
                getSmsCheckId.setClickable(true);
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Code-entry section container; setData makes it visible along with the other three sections.
     */
    private LinearLayout checkid_layout;

    /**
     * Submits the sign or cancel request. The other bank fields come from bean, so the query must
     * have succeeded first. The card number and the SMS code are taken from the form.
     */
    private void httpRequest(String url) {
        boolean isConnnected = new ConnectionChecker(this).Check();
        if (!isConnnected) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            // The card number is read again from the box here; in cancel mode it holds the locked
            // card from bean. The other bank fields come from bean, not from the views.
            object.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            object.put("tqlx", flag);
            object.put("qylx", signType);
            object.put("qyyhkh", bankNumber.getText().toString().trim());
            object.put("yhkkhh", bean.getYhkkhh());
            object.put("yhkzhm", bean.getYhkzhm());
            object.put("yzm", checkid);
            object.put("yhkzjhm", bean.getYhkzjhm());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(object.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("recode")) {
                        String reCode = jsonObject.getString("recode");
                        String mssage = null;
                        if (jsonObject.has("msg")) {
                            mssage = jsonObject.getString("msg");
                        }
                        // Success closes the page. A non-success code keeps the page open so the
                        // user can retry, while a parse failure closes it.
                        if (reCode.equals("000000")) {
                            Toast.makeText(WyfwttqqyActivity.this, "业务办理完成", Toast.LENGTH_LONG).show();
                            WyfwttqqyActivity.this.finish();
                        } else {
                            Toast.makeText(WyfwttqqyActivity.this, mssage, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyfwttqqyActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops any countdown started by message 3 before the activity goes away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tqywbl_info;
    }
}
