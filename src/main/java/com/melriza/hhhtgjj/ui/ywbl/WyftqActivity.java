/*
 * Runs a multi-step withdrawal form for one account, using the title "物业费提取". On start it requests
 * the account's details and shows them. The user asks the server for the maximum amount, enters an
 * amount and a bank card number, and then submits. Submitting checks the form locally, verifies
 * the card with the server, sends the withdrawal, and asks the user to confirm or cancel the
 * returned application number. Network callbacks share state with later steps through the String
 * fields. Account details and the card check pass through the Handler before the views are updated
 * or the next request starts.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.ui.gjj.XyActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @物业费提取
 */
public class WyftqActivity extends BaseActivity {

    private static final String TAG = "WyftqActivity";
    /**
     * Read-only rows. They are filled only by the handler's message 50, after the account query
     * succeeds.
     */
    private HorizontalTitleValue grzh,
            zjlx,
            zjhm,
            xm,
            ye,
            tqyy;
    /**
     * Editable rows. tqje holds the amount and has the decimal filter; yhkh holds the bank card
     * number read at commit time.
     */
    private EditTextLayout tqje,
            yhkh;
    private Button commit,
            btn_maxje,
            zhcheck;
    private CheckBox agree;
    private TextView proto;
    /**
     * Shows the bank name derived from the queried bank code. It is made non-editable in findView.
     */
    private EditTextLayout skyh;
    /**
     * Holds the server's maximum amount. checkCommit treats it being empty as "not yet calculated"
     * and compares the entered amount against it.
     */
    private EditText et_maxje;
    /**
     * State shared between the async callbacks and later steps. The account query fills gerzh,
     * zhengjhm, zhengjlx, xingming, yue and yhkkhh. The max query fills smaxEd. The submit call
     * fills appnum, which both confirm and cancel send back. yhkkhh is reused as the bank code in
     * both the card check and the submission.
     */
    private String gerzh,
            yhkzhm,
            yhkzjhm,
            zhengjlx,
            zhengjhm,
            tiquyy,
            xingming,
            yue,
            stqje,
            syhkh,
            yhkkhh,
            smaxEd,
            appnum,
            qyyhkh;
    /**
     * Mirrors the agreement checkbox's checked state, updated on every toggle.
     */
    private boolean isagree;
    /**
     * Card-check status from the server; only "1" lets the submission proceed.
     */
    String CO_stat;

    @Override
    protected void initParams() {
        // Sets up the title bar and listeners, then fires the account query right away so the
        // read-only rows fill as soon as the screen opens.
        showBackwardView(true);
        showForwardView(false);
        setTitle("物业费提取");
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isagree = true;
                } else {
                    isagree = false;
                }
            }
        });
        proto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WyftqActivity.this, XyActivity.class);
                intent.putExtra("title", "短信服务简介");
                startActivity(intent);
            }
        });
        // Uses the no-double-click listener so a quick second tap does not start a second
        // validation and network chain.
        commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                checkCommit();
            }
        });
        btn_maxje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestQueryMax();
            }
        });
        // Initial account-info query; its success path posts message 50 to fill the views.
        httpRequestQuery("https://gateway.example/miapp/APP_ID.A0503./gateway?state=app");
    }

    /**
     * @最大提取额度查询
     */
    private void httpRequestQueryMax() {
        // Returns silently when the connectivity check fails, so no progress dialog is shown and
        // no request is sent.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        // Request body for the maximum amount. The account number comes from the app singleton,
        // the reason code is fixed at "0C", and every other amount field is sent as "0".
        JSONObject json = new JSONObject();
        try {
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            json.put("drawreason", "0C");
            json.put("payamt2", "0");
            json.put("payamt3", "0");
            json.put("payamt5", "0");
            json.put("yincome6", "0");
            json.put("yrent6", "0");
            json.put("yrent7", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), "https://gateway.example/miapp/APP_ID.A0517./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("WyftqActivity", "response =======最大额度========= " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // A response without "recode" counts as a failed request. A parse exception
                    // lands in the catch below and shows the same message with a shorter duration.
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            // On success, stores the maximum amount and also shows it in et_maxje.
                            // That text field is what checkCommit later reads and compares.
                            smaxEd = object.getString("maxdrawamt");
                            et_maxje.setText(smaxEd);
                            handler.sendEmptyMessage(51);
                        } else {
                            // On a non-success code, shows the server's msg for 5000 ms. msg stays
                            // null if the server omitted it.
                            Utils.showMyToast(WyftqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only two error kinds are matched, by substring of the exception text: connection
                // failures and timeouts. Any other error shows no toast. The app context from
                // x.app() is used so the toast does not depend on this activity.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Dismisses again in onFinished, so the progress dialog closes whether the call
                // ended in success or error.
                dialogdismiss();
                super.onFinished();
            }
        });

    }

    /**
     * Runs on the thread whose looper it was created with, the UI thread for an activity field.
     * Network callbacks post here rather than touching views or chaining requests directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 3 is posted only after the bank card check returns CO_stat "1". It
                // starts the actual submission.
                case 3:
                    httpRequest("https://gateway.example/miapp/APP_ID.A0509./gateway?state=app");
                    break;
                // Message 50 is posted after the account query succeeds. It copies the stored
                // strings into the rows. Fields the server did not return stay null.
                case 50:
                    grzh.setValue(gerzh);
                    zjlx.setValue(getZjlx(zhengjlx));
                    zjhm.setValue(zhengjhm);
                    xm.setValue(xingming);
                    ye.setValue(yue);
                    // The bank code from the account query is turned into display text by
                    // getBankName, and the withdrawal reason row is fixed text.
                    skyh.setInfo(getBankName(yhkkhh));
                    tqyy.setValue("物业费提取");
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void findView() {
        grzh = (HorizontalTitleValue) findViewById(R.id.act_wyftq_grzh);
        zjlx = (HorizontalTitleValue) findViewById(R.id.act_wyftq_zhlx_t);
        zjhm = (HorizontalTitleValue) findViewById(R.id.act_wyftq_zjhm);
        xm = (HorizontalTitleValue) findViewById(R.id.act_wyftq_xm);
        ye = (HorizontalTitleValue) findViewById(R.id.act_wyftq_ye);
        tqyy = (HorizontalTitleValue) findViewById(R.id.act_wyftq_tqyy_t);
        tqje = (EditTextLayout) findViewById(R.id.act_wyftq_tqje_et);
        yhkh = (EditTextLayout) findViewById(R.id.act_wyftq_yhkh_et);
        commit = (Button) findViewById(R.id.act_wyftq_commit_btn);
        agree = (CheckBox) findViewById(R.id.act_wyftq_agree_cbx);
        proto = (TextView) findViewById(R.id.act_wyftq_agreeproto);
        zhcheck = (Button) findViewById(R.id.act_wyftq_zhjy_btn);
        et_maxje = (EditText) findViewById(R.id.maxje);
        btn_maxje = (Button) findViewById(R.id.jszdje);
        skyh = (EditTextLayout) findViewById(R.id.skyh);//收款银行
        // The bank comes from the account query, so it cannot be typed. The max-amount field also
        // cannot take focus, so its value only changes through the max-amount query.
        skyh.setEditEnable(false);
        et_maxje.setFocusable(false);//最大额度不可编辑，只用于显示
        // Attaches the amount filter so tqje accepts at most two decimals and a value no greater
        // than Integer.MAX_VALUE.
        InputFilter[] filters={new EditInputFilter()};//过滤器过滤金额小数点显示
        tqje.setFilters(filters);//金额
    }

    /**
     * Returning "" rejects the typed text. Returning dest.subSequence(dstart, dend) replaces the
     * target range with its own old content, which also rejects the edit. Returning sourceText
     * accepts it.
     */
    class EditInputFilter implements InputFilter {

        private static final String ZERO = "0";
        /**
         * Maximum number of digits allowed after the decimal point.
         */
        private static final int POINTER_LENGTH = 2;
        private static final String POINTER = ".";
        /**
         * Upper limit on the whole amount, 2147483647, compared as a double.
         */
        private static final int MAX_VALUE = Integer.MAX_VALUE;
        /**
         * Matches any run of digits and dots, including several dots. A malformed number such as
         * "1.2.3" passes this check and is rejected later when it fails to parse.
         */
        Pattern mPattern=Pattern.compile("([0-9]|\\.)*");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText =  dest.toString();

            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)){
                // An empty source means a deletion. Returning "" keeps it as a deletion.
                return "";
            }

            //验证非数字或者小数点的情况
            Matcher matcher=mPattern.matcher(source);
            // Rejects any input containing a character other than a digit or dot, such as "a" or
            // "-".
            if (!matcher.matches()){
                return "";
            }

            // Blocks a leading decimal point: "." typed into an empty field is dropped, so the
            // amount never starts with ".".
            if(POINTER.equals(sourceText) && TextUtils.isEmpty(destText)){
                return "";
            }

            //验证小数点精度，保证小数点后只能输入两位
            if (destText.contains(POINTER)) {
                //已有小数点时不能再输入小数点
                if (POINTER.equals(sourceText)) {
                    return "";
                }
                // Measures how far the edit point lies past the existing decimal point. With dest
                // "12.34", index is 2. Typing at the end gives dend 5, so length 3 > 2 and the
                // digit is rejected. With dest "12.3", dend is 4, so length 2 is allowed and the
                // result is "12.34". Edits before the point give a negative length and pass.
                int index = destText.indexOf(POINTER);
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                //首位为0时只能接着输入小数点
                if(ZERO.equals(destText)&&!".".equals(sourceText)){
                    // When the field holds only "0", only "." may follow. For example "0" then "5"
                    // is rejected, while "0" then "." gives "0.".
                    return "";
                }
            }

            //验证输入金额的大小
            double sumText;
            try {
                // Checks the size by appending the source to the whole old text, whatever the
                // cursor position. "99999999" followed by "99" parses to 9999999999, which is
                // above 2147483647 and is rejected.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                // Text made only of digits and dots that still does not parse, such as a pasted
                // "1.2.3", leaves the field unchanged.
                return dest.subSequence(dstart, dend);
            }
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }

    /**
     * Validates locally in a fixed order and shows only the first failing rule: amount present,
     * max calculated, card number present, amount within the max. Only then does it start the card
     * check. For example, amount "1500" against max "1200.5" stops with the "not greater than
     * maximum" toast and sends nothing.
     */
    private void checkCommit() {
        stqje = tqje.getText();
        syhkh = yhkh.getText();
        if ("".equals(stqje)) {
            Toast.makeText(this, "提取金额不能为空！", Toast.LENGTH_LONG).show();
        } else if ("".equals(et_maxje.getText().toString().trim())) {
            Toast.makeText(this, "请计算最大金额！", Toast.LENGTH_LONG).show();
        } else if ("".equals(syhkh)) {
            Toast.makeText(this, "银行卡号不能为空！", Toast.LENGTH_LONG).show();
        } else if (Double.valueOf(stqje) > Double.valueOf(et_maxje.getText().toString().trim())) {
            ToastUtils.showShort(this, "提取金额不能大于最大提取额度！");
        } else {
            // Starts the chain: card check, then handler message 3, then httpRequest, then the
            // confirmation dialog.
            httpRequestForCheck("https://gateway.example/miapp/APP_ID.A0614./gateway?state=app");
        }
    }


    private void setData() {

    }

    private String[] getZjlx() {
        return new String[]{
                "主借款人",
                "主借款人配偶",
                "共同还款人",
                "共同还款人配偶"
        };
    }

    /*
提取
 */
    private void httpRequest(String url) {
        // Submits the withdrawal. It is reached only through handler message 3 after a successful
        // card check.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject json = new JSONObject();
        try {
            json.put("accname", BaseApp.getInstance().getAccname());
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            // yhkkhh is the bank code from the account query, and zhengjlx is the raw certificate
            // type code, not its display text.
            json.put("bank", yhkkhh);
            json.put("bankaccnum", yhkh.getText().toString().trim());
            json.put("certinum", BaseApp.getInstance().getUserId_2());
            json.put("certitype", zhengjlx);
            json.put("drawreason", "0C");
            // maxdrawamt carries the user-entered amount from tqje, not the queried maximum in
            // smaxEd. The same amount is also passed separately to getCommonYbbj.
            json.put("maxdrawamt", tqje.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYbbj(json.toString(), tqje.getText().toString().trim(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            // appnum keeps its previous value, null at first, if the response
                            // lacks it. The confirm and cancel requests then send that value.
                            if (object.has("appnum")) {
                                appnum = object.getString("appnum");
                            }
                            // Success here does not end the flow; the user must still confirm or
                            // cancel the application in the dialog.
                            showDialog();//确认是否继续提交
                        } else {
                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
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

    /*
查询账户信息
*/
    private void httpRequestQuery(final String url) {
        // Loads account details for the surplus account and stores each returned field only when
        // present. Success posts message 50 so the views are filled on the handler's thread.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject json = new JSONObject();
        try {
            json.put("AccNum", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            // The account number shown is the app's stored surplus account, not a
                            // field from the response.
                            gerzh = BaseApp.getInstance().getSurplusAccount();
                            if (object.has("CertiNum")) {
                                zhengjhm = object.getString("CertiNum");
                            }
                            if (object.has("CertiType")) {
                                zhengjlx = object.getString("CertiType");
                            }
                            if (object.has("AccName")) {
                                xingming = object.getString("AccName");
                            }
                            if (object.has("Balance")) {
                                yue = object.getString("Balance");
                            }
                            if (object.has("Bank")) {
                                yhkkhh = object.getString("Bank");
                            }
                            handler.sendEmptyMessage(50);
                        } else {
                            Utils.showMyToast(WyftqActivity.this, msg, 5000);
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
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

    /*
校验银行卡
*/
    private void httpRequestForCheck(String url) {
        // Verifies the entered card against the account holder's name and the queried bank code,
        // sending paytype "2". Only CO_stat "1" moves on to the submission. Any other value, or a
        // missing CO_stat, ends the chain with a toast.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject json = new JSONObject();
        try {
            json.put("certinum", BaseApp.getInstance().getUserId_2());
            json.put("CI_accname", xingming);
            // The card number is re-read from the field here rather than taken from syhkh. Edits
            // made after commit validation are therefore what gets sent.
            json.put("CI_accnum", yhkh.getText().toString().trim());
            json.put("CI_bankcode", yhkkhh);
            json.put("paytype", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            if (object.has("CO_stat")) {
                                CO_stat = object.getString("CO_stat");
                                if ("1".equals(CO_stat)) {
                                    // Posts to the handler instead of calling httpRequest
                                    // directly; the handler then runs the submission as message 3.
                                    Message message = new Message();
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    Toast.makeText(WyftqActivity.this, "银行账户无效",
                                            Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(WyftqActivity.this, "银行卡校验失败",
                                        Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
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

    AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            switch (position) {
                case 0:

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Maps a two-digit code to display text. "0" followed by an index picks that array slot, so
     * "01" gives arrZjlx[1]. "99" picks arrZjlx[5]. Any other code returns an empty string.
     */
    private String getZjlx(String zjlx) {
        String res = "";
        for (int i = 0; i < arrZjlx.length; i++) {
            if (zjlx.equals("0" + i)) {
                res = arrZjlx[i];
                break;
            } else if ("99".equals(zjlx)) {
                res = arrZjlx[5];
                break;
            }
        }
        return res;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wyftq;
    }

    /**
     * Asks the user to confirm the application created by httpRequest. The positive button sends
     * it on; the negative button cancels it. Both use the stored appnum.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确认是否继续提交？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpRequestJxTj("https://gateway.example/miapp/APP_ID.A0519./gateway?state=app");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                httpRequestJxCx("https://gateway.example/miapp/APP_ID.A0518./gateway?state=app");
            }
        });
        // Marks the builder non-cancelable so back or an outside tap cannot dismiss the dialog
        // without a choice. The dialog created below inherits this setting, while the object
        // created on this line is discarded.
        builder.setCancelable(false).create();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        //改对话框的“确定取消按钮颜色”分别设置颜色
        Button btn1 = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Buttons are fetched after show(), because an AlertDialog creates its buttons only when
        // it is shown.
        btn1.setTextColor(Color.BLUE);
        Button btn2 = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btn2.setTextColor(Color.BLUE);
    }

    /*
 继续提交
*/
    private void httpRequestJxTj(String url) {
        // Confirms the pending application by its appnum. Success shows the server's message and
        // closes this screen; failure shows the message and keeps the screen open.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject json = new JSONObject();
        try {
            json.put("appnum", appnum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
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

    /*
  取消提交
 */
    private void httpRequestJxCx(String url) {
        // Cancels the pending application using the account number and appnum, with batchflag "0"
        // and an empty unitaccnum. Success also closes the screen, so either dialog choice ends
        // the flow once the server accepts it.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false,
                null);
        JSONObject json = new JSONObject();
        try {
            json.put("accnum", BaseApp.getInstance().getSurplusAccount());
            json.put("appnum", appnum);
            json.put("batchflag", "0");
            json.put("unitaccnum", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), url, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        if (recode.equals("000000")) {

                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(WyftqActivity.this, msg,
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(WyftqActivity.this, "网络请求失败！", Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Toast.makeText(WyftqActivity.this, "网络请求失败！",
                            Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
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

}
