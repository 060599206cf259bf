/*
 * Runs a two-step personal account lookup. First the user enters name, ID number, deposit card
 * number and phone, and picks a bank from the spinner, then requests an SMS code. Next the user
 * submits the ID number together with that code. The form values are copied into string fields
 * when the code is requested, and the later query reuses them. Network callbacks pass success back
 * through the handler, which either starts the resend countdown or opens ShowAccActivity with the
 * returned account number. Two session error codes send the user to the login screen instead.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.ComSpinnerAdapter;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.utils.NoDoubleClickListener;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class PerAccQueryActivity extends BaseActivity {
    /**
     * Serves as a handler message code and also as both the request code and the result code for
     * the login screen.
     */
    public static final int LOGIN_OK = 1;
    private static final String TAG = "PerAccQueryActivity";
    private EditText realname, zjhm, jcyhkh, sjhm, smsyzm;
    private Spinner bank;
    private Button getyzm, querry;
    private TextView tips;
    private TimeCount timer;
    /**
     * srealname, szjhm, sjcyhkh and ssjhm are filled only by getSmsYzmCheck. scheckid is filled by
     * querryCheck, and sgjjzh is filled by a successful query.
     */
    private String srealname, szjhm, sjcyhkh, ssjhm, scheckid,sgjjzh;
    /**
     * 120000 ms, that is 120 seconds, handed to TimeCount together with 1000 and the get-code
     * button.
     */
    private int timeouti = 120000;
    private ComSpinnerAdapter adapter;
    /**
     * Two parallel rows indexed by spinner position: names in row 0 and bank codes in row 1. For
     * example, position 1 shows the second name and yields "02".
     */
    private String[][] banklist = {{"建设银行", "工商银行"}, {"01", "02"}};
    private String sbankcode;
    /**
     * Status and message from the last SMS request; they are written only when its recode is
     * "000000" and CO_stat is present.
     */
    String CO_stat, CO_result;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    // finish() removes this form from the back stack, so going back from the
                    // account screen skips it.
                    Intent intent_query = new Intent(PerAccQueryActivity.this, ShowAccActivity.class);
                    intent_query.putExtra("surplusAccount", sgjjzh);
                    startActivity(intent_query);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    finish();
                    break;
                case 3:
                    Toast.makeText(PerAccQueryActivity.this, "获取成功，短信已发送", Toast.LENGTH_SHORT).show();
                    // A fresh TimeCount is created per successful request; getyzm is still
                    // disabled from getSmsYzmCheck when it is handed over.
                    timer = new TimeCount(PerAccQueryActivity.this, timeouti, 1000, getyzm);
                    timer.start();
                    break;
                case 4://默认支付银行
                    adapter = new ComSpinnerAdapter(PerAccQueryActivity.this, banklist[0]);
                    bank.setAdapter(adapter);
                    bank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // Maps the selected position to its code, so sbankcode stays null
                            // until the spinner first reports a selection.
                            sbankcode = banklist[1][position];
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Selects the first bank so the default code becomes "01" once the spinner
                    // reports it.
                    bank.setSelection(0);
                    break;
            }
        }
    };


    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.grzhcx);
        // Spinner setup is queued on the handler rather than done inline, so it runs after
        // initParams returns; bank must already be assigned by findView.
        handler.sendEmptyMessage(4);
    }

    /**
     * The get-code button leads to getSmsYzmCheck and then httpRequestSms; the query button leads
     * to querryCheck and then httpRequest.
     */
    protected void findView() {
        realname = (EditText) findViewById(R.id.act_grzhcx_realname);
        zjhm = (EditText) findViewById(R.id.act_grzhcx_zjhm);
        jcyhkh = (EditText) findViewById(R.id.act_grzhcx_jcyhkh);
        sjhm = (EditText) findViewById(R.id.act_grzhcx_sjhm);
        smsyzm = (EditText) findViewById(R.id.act_grzhcx_et_checkid);
        bank = (Spinner) findViewById(R.id.act_grzhcx_banklist);
        getyzm = (Button) findViewById(R.id.act_grzhcx_freeget);
        querry = (Button) findViewById(R.id.act_grzhcx_querry);
        tips = (TextView) findViewById(R.id.act_grzhyz_tips);
        getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onClick(View v) {
                getSmsYzmCheck();
            }
        });
        querry.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                querryCheck();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only for the first empty one; the bank is not
     * checked here.
     */
    private void getSmsYzmCheck() {
        szjhm = zjhm.getText().toString().trim();
        srealname = realname.getText().toString().trim();
        sjcyhkh = jcyhkh.getText().toString().trim();
        ssjhm = sjhm.getText().toString().trim();
        if ("".equals(srealname)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入真实姓名！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(szjhm)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入证件号码！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(sjcyhkh)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入缴存银行卡号！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(ssjhm)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入预留手机号码！", Toast.LENGTH_SHORT).show();
        } else {
            // The button is disabled before the request, and every failure path of httpRequestSms
            // calls enableGetyzm to turn it back on.
            getyzm.setClickable(false);
            getyzm.setEnabled(false);
            httpRequestSms();
        }
    }

    private void enableGetyzm() {
        getyzm.setClickable(true);
        getyzm.setEnabled(true);
    }

    private void querryCheck() {
        scheckid = smsyzm.getText().toString().trim();
        // szjhm stays null until get-code has been tapped, so this toast also fires when the user
        // skips the SMS step.
        if (szjhm == null || "".equals(szjhm)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入证件号码！", Toast.LENGTH_SHORT).show();
        } else if ("".equals(scheckid)) {
            Toast.makeText(PerAccQueryActivity.this, "请输入短信验证码！", Toast.LENGTH_SHORT).show();
        } else if (scheckid.length() < 4) {
            Toast.makeText(PerAccQueryActivity.this, "短信验证码不正确！", Toast.LENGTH_SHORT).show();
        } else {
            httpRequest("https://gateway.example/miapp/App00047100.A0310./gateway?state=app");
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // LOGIN_OK comes back from the login screen started with request code LOGIN_OK, and the
        // form is rebuilt.
        if (resultCode == LOGIN_OK) {
            recreate();
        }
    }

    /**
     * The posted JSON carries only certinum, which is the ID number saved in the SMS step, and the
     * typed code.
     */
    private void httpRequest(String codeurl) {
        // Returns before the progress HUD is shown, so there is nothing to dismiss when offline.
        if (!new ConnectionChecker(this).Check()) return;
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject param = new JSONObject();
        try {
            param.put("certinum", szjhm);
            param.put("yzm", scheckid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(param.toString(), "https://gateway.example/miapp/App00047100.A0310./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    String msg = null;
                    // A reply without recode is treated as a failed request.
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }

                        if ("000000".equals(recode)) {
                            if (object.has("accnum")) {
                                // If accnum is missing, sgjjzh keeps its previous value (null on
                                // first use) and the user is still taken to the account screen.
                                sgjjzh=object.getString("accnum");
                            }
                            handler.sendEmptyMessage(LOGIN_OK);
                        } else if (recode.equals("299998") || recode.equals("100002")) {
                            Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(PerAccQueryActivity.this, LoginHhhtActivity.class);
                            startActivityForResult(intent, LOGIN_OK);
                            overridePendingTransition(R.anim.bottom_to_top, 0);
                        } else {
                            Toast.makeText(PerAccQueryActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PerAccQueryActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Catches malformed JSON and any other error thrown while handling the reply.
                    Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                dialogdismiss();
                // The error type is matched by the text of toString; any other error closes the
                // dialog without a toast.
                if (e.toString().contains("ConnectException")) {
                    android.widget.Toast.makeText(x.app(), "请检查网络设置!", android.widget.Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    android.widget.Toast.makeText(x.app(), "请求服务器超时!", android.widget.Toast.LENGTH_LONG).show();
                }
                super.onError(e, b);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    public void httpRequestSms() {
        // The button was already disabled by getSmsYzmCheck, so it must be re-enabled before
        // returning.
        if (new com.melriza.hhhtgjj.utils.ConnectionChecker(this).Check() == false) {
            enableGetyzm();
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "获取中...", false, false, null);
        JSONObject param = new JSONObject();
        try {
            param.put("certinum", szjhm);
            param.put("CI_accname", srealname);
            param.put("CI_accnum", sjcyhkh);
            // If no bank has been reported yet, sbankcode is null, and JSONObject.put with a null
            // value leaves bankcode out of the request.
            param.put("bankcode", sbankcode);
            param.put("phone", ssjhm);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api.getCommonYb(param.toString(), "https://gateway.example/miapp/App00047100.A0317./gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("recode")) {
                        String recode = object.getString("recode");
                        String msg = null;
                        if (object.has("msg")) {
                            msg = object.getString("msg");
                        }
                        // Only recode "000000" goes on to check CO_stat; any other recode shows
                        // the server's msg for 5000 and re-enables the button.
                        if ("000000".equals(recode)) {
                            if (object.has("CO_stat")) {
                                CO_stat = object.getString("CO_stat");
                                CO_result = object.getString("CO_result");
                                // Only CO_stat "1" counts as a passed card check and starts the
                                // countdown; any other value shows CO_result as the reason.
                                if ("1".equals(CO_stat)) {
                                    Message message = new Message();
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    Toast.makeText(PerAccQueryActivity.this, CO_result, Toast.LENGTH_LONG).show();
                                    enableGetyzm();
                                }
                            } else {
                                // A success reply that lacks CO_stat is treated as a failed card
                                // check.
                                Toast.makeText(PerAccQueryActivity.this, "银行卡校验失败", Toast.LENGTH_LONG).show();
                                enableGetyzm();
                            }

                        } else {
                            Utils.showMyToast(PerAccQueryActivity.this, msg, 5000);
                            enableGetyzm();
                        }
                    } else {
                        Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        enableGetyzm();
                    }

                } catch (Exception e) {
                    // This path is also reached when CO_stat is present but CO_result is missing,
                    // because getString throws JSONException for an absent key.
                    Toast.makeText(PerAccQueryActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    enableGetyzm();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable e, boolean b) {
                dialogdismiss();
                // The button is re-enabled here as well, so a network failure never leaves
                // get-code locked.
                enableGetyzm();
                if (e.toString().contains("ConnectException")) {
                    android.widget.Toast.makeText(x.app(), "请检查网络设置!", android.widget.Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    android.widget.Toast.makeText(x.app(), "请求服务器超时!", android.widget.Toast.LENGTH_LONG).show();
                }
                super.onError(e, b);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_peraccquery;
    }

}
