/*
 * Lets the user repay a loan early, in full or in part. initParams starts a lookup keyed by the
 * user's id from BaseApp. Its reply fills the stored loan fields, and message 50 then copies them
 * into the read-only boxes. The spinner picks the repayment type; full repayment puts
 * ahdrepaysumamt in the amount box and locks it. The submit button checks the type, amount and
 * password in turn, then posts the stored fields with the typed values, while EditInputFilter
 * keeps the amount box to a number with at most two decimals.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 提前还款
 */

public class TqhkActivity extends BaseActivity {

    /**
     * Position 0 is a placeholder that the submit check rejects, and position 1 is the only one
     * that fills and locks the amount box.
     */
    private String[] hkfsArr = new String[]{"请选择", "提前全部还款", "提前部分还款"};
    private EditTextLayout et_dkzh, et_zjkrzjhm, et_zjkrxm, et_yhwhzje, et_hkzhzh, et_hkzje, et_xcslx;
    private Spinner spinner;
    private Button btn_tj;
    private EditTextLayout et_jymm;
    private ArrayAdapter arrayAdapter;
    /**
     * Rebuilt by each request just before it is sent, so it holds only the latest request body.
     */
    private JSONObject ybmsg;
    private String dkzh;
    private String zjkrxm;
    private String yhwhzje;
    private String hkzhzh;
    /**
     * newint, oweamt and ahdrepaysumamt come only from the lookup reply and are sent back
     * unchanged on submit; each stays null if the reply lacked it or no lookup succeeded.
     */
    private String newint;
    private String oweamt;
    private String repaytype;
    private String ahdrepaysumamt;

    @Override
    protected void initParams() {
        setTitle(R.string.tqhk);
        showBackwardView(true);
        //加载借款信息
        httpRequestGet("https://gjj-gateway.example/miapp/App00047100.A0407./gateway?state=app");

        arrayAdapter = new ArrayAdapter<String>(this, R.layout.pinner_item, hkfsArr);
        spinner.setAdapter(arrayAdapter);
        // Leaving position 1 clears the amount box as well as unlocking it, so an amount filled in
        // for full repayment does not carry over to another choice.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    et_hkzje.setInfo(ahdrepaysumamt);
                    et_hkzje.setEditEnable(false);
                } else {
                    et_hkzje.setInfo("");
                    et_hkzje.setEditEnable(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure: a type is chosen, the
                // amount is not blank, the password is not blank. Only then is the request sent.
                if (spinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(TqhkActivity.this, "请输选择还款类型", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_hkzje.getText().trim())) {
                    Toast.makeText(TqhkActivity.this, "请输入还款金额", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_jymm.getText().toString().trim())) {
                    Toast.makeText(TqhkActivity.this, "请输入交易密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The stored type is the spinner position plus one: full repayment at position
                    // 1 gives "2", and partial repayment at position 2 gives "3".
                    repaytype = spinner.getSelectedItemPosition() + 1 + "";
                    //还款提交
                    httpRequestPost("https://gjj-gateway.example/miapp/App00047100.A0405./gateway?state=app");
                }
            }
        });
    }


    @Override
    protected void findView() {
        et_dkzh = (EditTextLayout) findViewById(R.id.act_tqhk_dkzh_etl);
        et_zjkrzjhm = (EditTextLayout) findViewById(R.id.act_tqhk_zjhm_etl);
        et_zjkrxm = (EditTextLayout) findViewById(R.id.act_tqhk_xm_etl);
        et_yhwhzje = (EditTextLayout) findViewById(R.id.act_tqhk_yhwhzje_etl);
        et_hkzhzh = (EditTextLayout) findViewById(R.id.act_tqhk_hkzhzh_etl);
        et_hkzje = (EditTextLayout) findViewById(R.id.act_tqhk_hkzje_etl);
        et_xcslx = (EditTextLayout) findViewById(R.id.xcslx);

        spinner = (Spinner) findViewById(R.id.act_tqhk_hklx_sp);
        btn_tj = (Button) findViewById(R.id.act_onesteptq_zhjy_commit_btn);
        et_jymm = (EditTextLayout) findViewById(R.id.et_jymm);

        // 初始化不可编辑
        et_dkzh.setEditEnable(false);
        et_zjkrzjhm.setEditEnable(false);
        et_zjkrxm.setEditEnable(false);
        et_yhwhzje.setEditEnable(false);
        et_hkzhzh.setEditEnable(false);
        et_xcslx.setEditEnable(false);

        // The amount box uses EditInputFilter, and the password box is capped at six characters.
        InputFilter[] filters = {new EditInputFilter()};
        et_hkzje.setFilters(filters);
        et_jymm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        et_jymm.setInputType(9);
    }

    /**
     * Message 50 is the only one handled. It is posted once the lookup reply has filled the
     * fields, and it runs setInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 50:
                setInfo();
                break;
            }
        }
    };

    /**
     * Copies the stored lookup values into the locked boxes; the id number is read again from
     * BaseApp rather than from the reply.
     */
    private void setInfo() {
        et_dkzh.setInfo(dkzh);
        et_zjkrzjhm.setInfo(BaseApp.getInstance().getUserId_2());//证件号码
        et_zjkrxm.setInfo(zjkrxm);//姓名
        et_yhwhzje.setInfo(yhwhzje);
        et_hkzhzh.setInfo(hkzhzh);//还款帐号
        et_xcslx.setInfo(newint);
    }

    /**
     * 提前还款信息查询
     */
    private void httpRequestGet(String url) {
        // When ConnectionChecker's Check returns false, no dialog is shown and no request is sent.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        // dialogdismiss is called from onError, onSuccess and onFinished, so the dialog is closed
        // whichever callbacks run.
        mprogressHUD = ProgressHUD.show(TqhkActivity.this, "加载中...", false, false, null);
        ybmsg = new JSONObject();
        try {
            ybmsg.put("jkrzjh", BaseApp.getInstance().getUserId_2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body carries only the user's id number, under jkrzjh.
        api.getTqhkXx(ybmsg.toString(), url, new NetCommonCallBack<String>() {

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

            @Override
            public void onSuccess(String response) {
                Log.i("提前还款", "response = " + response);
                dialogdismiss();
                try {
                    // A reply that is not valid JSON lands in the catch below and shows the
                    // generic failure toast.
                    JSONObject mainObj = new JSONObject(response);
                    String msg = null;
                    if (mainObj.has("msg")) {
                        msg = mainObj.getString("msg");
                    }
                    if (mainObj.has("recode")) {
                        String recode = mainObj.getString("recode");
                        if ("000000".equals(recode)) {
                            if (mainObj.has("msg")) {
                                msg = mainObj.getString("msg");
                            }
                            if (mainObj.has("dkzh")) {
                                dkzh = mainObj.getString("dkzh");
                            }
                            if (mainObj.has("jkrxm")) {
                                zjkrxm = mainObj.getString("jkrxm");
                            }
                            // The same oweamt value fills both yhwhzje, which is shown on screen,
                            // and oweamt, which is sent on submit.
                            if (mainObj.has("oweamt")) {
                                yhwhzje = mainObj.getString("oweamt");
                            }
                            if (mainObj.has("hkzh")) {
                                hkzhzh = mainObj.getString("hkzh");
                            }
                            if (mainObj.has("newint")) {
                                newint = mainObj.getString("newint");
                            }
                            if (mainObj.has("oweamt")) {
                                oweamt = mainObj.getString("oweamt");
                            }
                            if (mainObj.has("ahdrepaysumamt")) {
                                ahdrepaysumamt = mainObj.getString("ahdrepaysumamt");
                            }
                            // Fields missing from the reply keep their earlier values, which are
                            // null on the first load.
                            handler.sendEmptyMessage(50);
                        } else {
                            // Any other recode shows the server's msg, null if the reply had none,
                            // and closes the screen.
                            Toast.makeText(TqhkActivity.this, msg, Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        // A reply without a recode leaves the screen open but never calls setInfo,
                        // so the boxes stay unfilled.
                        Toast.makeText(TqhkActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast toast = Toast.makeText(TqhkActivity.this, "网络请求失败！", Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(response);
            }
        });
    }
    /**
     * 提前还款提交 实现
     */
    private void httpRequestPost(String url) {
        // Uses the same connection guard as the lookup.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(TqhkActivity.this, "加载中...", false, false, null);
        ybmsg = new JSONObject();
        try {
            ybmsg.put("jkrzjh", BaseApp.getInstance().getUserId_2());//证件号码
            ybmsg.put("dkzh", dkzh);
            ybmsg.put("newint", newint);//执行利率
            ybmsg.put("oweamt", oweamt);//欠款金额
            ybmsg.put("repaytolamt", et_hkzje.getText().toString().trim());//归还本金总额

            ybmsg.put("repaytype", repaytype);
            // Apart from repaytype, each field here is taken from the lookup or typed by the user;
            // settlemode is a fixed value.
            ybmsg.put("settlemode", "6");
            ybmsg.put("transfsum", et_hkzje.getText().toString().trim());
            ybmsg.put("jyma", et_jymm.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The typed amount is sent twice in the body, as repaytolamt and as transfsum, and is also
        // passed to getTqhkTj as a separate argument.
        api.getTqhkTj(ybmsg.toString(), et_hkzje.getText().toString().trim(), url, new NetCommonCallBack<String>() {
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

            @Override
            public void onSuccess(String response) {
                Log.i("提前还款提交", "response = " + response);
                dialogdismiss();
                try {
                    JSONObject mainObj = new JSONObject(response);
                    if (mainObj.has("recode")) {
                        String recode = mainObj.getString("recode");
                        String msg = null;
                        if (mainObj.has("msg")) {
                            msg = mainObj.getString("msg");
                        }
                        // On a matching recode the server's msg is shown and the screen closes.
                        // Any other recode shows msg and leaves the form open to try again.
                        if (recode.equals("000000")) {
                            Toast.makeText(TqhkActivity.this, msg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(TqhkActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(TqhkActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast toast = Toast.makeText(TqhkActivity.this, "网络请求失败！", Toast.LENGTH_SHORT);
                    toast.show();
                }
                super.onSuccess(response);
            }
        });
    }

    private double strToDouble(String s) {
        return Double.parseDouble(s);
    }

    /**
     * Restricts the amount box to digits with one decimal point, at most two digits after it, and
     * a value no greater than Integer.MAX_VALUE.
     */
    class EditInputFilter implements InputFilter {

        private static final String POINTER = ".";
        private static final String ZERO = "0";
        private static final int MAX_VALUE = Integer.MAX_VALUE;
        //小数点后的位数
        private static final int POINTER_LENGTH = 2;//limit 2位

        /**
         * Matches a run of digits and dots, including the empty string; it is applied to the newly
         * typed text, not to the whole box.
         */
        Pattern mPattern = Pattern.compile("([0-9]|\\.)*");


        /**
         * Returning "" drops the typed text, returning dest.subSequence(dstart, dend) keeps
         * whatever it would replace, and returning sourceText accepts it as typed.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            //验证删除等按键
            if (TextUtils.isEmpty(sourceText)) {
                // A deletion arrives as an empty source, and returning "" lets it go through.
                return "";
            }
            //验证非数字或者小数点的情况
            Matcher matcher = mPattern.matcher(source);
            // Once the box holds a point, another point is refused, and digits are allowed only
            // while the decimal part stays within two places.
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(sourceText)) { //只能输入一个小数点
                        return "";
                    }
                }
                //验证小数点精度，保证小数点后只能输入两位
                int index = destText.indexOf(POINTER);
                // dend minus the point's index is the length the decimal part would reach. With
                // "12.3" and the cursor at the end, dend is 4 and index is 2, so 2 passes and "4"
                // gives "12.34"; typing again gives 3 and is refused.
                int length = dend - index;
                if (length > POINTER_LENGTH) {
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    // Without a point, a point typed into an empty box is refused, and after a
                    // lone "0" only a point is accepted. So "05" is blocked, while "0." is
                    // allowed.
                    if ((POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) || (ZERO.equals(destText) && !POINTER.equals(sourceText))) {
                        return "";
                    }
                }
            }

            double sumText;
            try {
                // Parses the old text with the new text appended; anything that does not parse is
                // refused.
                sumText = Double.parseDouble(destText + sourceText);
            } catch (NumberFormatException e) {
                return dest.subSequence(dstart, dend);
            }
            // For example, a box holding "2147483647" refuses any further digit, since 21474836470
            // exceeds the limit.
            if (sumText > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
            return sourceText;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_tqhk;
    }

}
