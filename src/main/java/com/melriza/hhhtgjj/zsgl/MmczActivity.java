/*
 * Resets the certificate password in two round trips through SNCAmobileSDK.applicationManagerAPI:
 * business code 4005 asks the server to send an SMS code, then 4006 submits the new PIN, that SMS
 * code and the operator's ID number. findView must run before initParams, because initParams fills
 * and disables the account field from BaseApp according to the login type and attaches both click
 * handlers to the bound views. Each handler validates its fields, calls setReq to rebuild the
 * shared appReq, then sends it. A successful 4005 starts a countdown on the SMS button; a
 * successful 4006 clears session data in BaseApp, broadcasts a logged-out state and closes the
 * screen.
 */
package com.melriza.hhhtgjj.zsgl;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Util.TimeCountMmcz;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;

/**
 * 密码（证书）重置
 */
public class MmczActivity extends BaseActivity {
    private EditText et_shxydm, et_pin, edit_qrpin, edit_zjhm, edit_dxyzm;
    private Button btn_tj, but_dxyzm;

    RestRequest<CertInfoReq> certReq = new RestRequest<CertInfoReq>();
    /**
     * Shared by both business codes; setReq overwrites its header and parameter before every send,
     * so each request carries a new nonce, time and digest.
     */
    RestRequest<AppInfoReq> appReq = new RestRequest<AppInfoReq>();
    /**
     * Set to 2 in initParams; setReq adds the credit code only for types 2 and 3, so with 2 the
     * account field is always sent.
     */
    private int certType;
    private String smsCode = "";
    private TextView dwzh, zjhm;
    /**
     * Kept so that a repeat SMS request can cancel the running countdown and onDestroy can stop
     * it.
     */
    private TimeCountMmcz timer;

    @Override
    protected void initParams() {
        setTitle("密码重置");
        showBackwardView(true);
        showForwardView(false);
        certType = 2;
        //单位登录：单位账号为空时可手动输入，否则填入且不可修改
        if ("2".equals(BaseApp.getInstance().getLoginType())) {
            dwzh.setText("单位账号");
            if (BaseApp.getInstance().getUnitaccnum().equals("")) {
                et_shxydm.setText("");
                et_shxydm.setEnabled(true);
            } else {
                et_shxydm.setText(BaseApp.getInstance().getUnitaccnum());
                et_shxydm.setEnabled(false);
            }
        } else if ("3".equals(BaseApp.getInstance().getLoginType())) {
            dwzh.setText("开发商协议号");
            //开发商协议号为空的情况下，可进行手动输入
            if (BaseApp.getInstance().getProtonum1().equals("")) {
                et_shxydm.setText("");
                et_shxydm.setEnabled(true);
            } else {
                et_shxydm.setText(BaseApp.getInstance().getProtonum1());
                et_shxydm.setEnabled(false);
            }

        } else {
            // Any other login type, including the "1" stored after a successful reset, leaves the
            // field editable under the combined label.
            dwzh.setText("单位账号/开发商协议号");
            et_shxydm.setEnabled(true);
        }
        but_dxyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in order and stop at the first empty field; the PIN must be filled
                // here even though the 4005 request built by setReq carries only the account code.
                if ("".equals(et_shxydm.getText().toString().trim())) {
                    if ("2".equals(BaseApp.getInstance().getLoginType())) {
                        Toast.makeText(MmczActivity.this, "请输入单位账号", Toast.LENGTH_SHORT).show();
                    } else if ("3".equals(BaseApp.getInstance().getLoginType())) {
                        Toast.makeText(MmczActivity.this, "请输入开发商协议号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MmczActivity.this, "请输入单位账号/开发商协议号", Toast.LENGTH_SHORT).show();
                    }
                } else if ("".equals(edit_zjhm.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_pin.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                } else {
                    // Must come before the send so appReq holds the 4005 parameters rather than
                    // those of an earlier call.
                    setReq(4005);
                    SNCAmobileSDK.getInstance(MmczActivity.this).applicationManagerAPI(appReq,
                            4005, new SynCertResponse() {
                                @Override
                                public void certSynCallBack(RestResponse res) {
                                    Log.i("验证码", res.getHead().getCode() + "");
                                    Log.i("验证码", res.getHead().getMsg() + "");
                                    // Head code 10 means success; any other code shows the server
                                    // message.
                                    if (res.getHead().getCode() == 10) {
                                        Toast.makeText(MmczActivity.this, "验证码已发送至经办人手机", Toast.LENGTH_SHORT)
                                                .show();
                                        // Cancels any running countdown first so two timers never
                                        // drive the same button.
                                        if (timer != null) {
                                            timer.cancel();
                                        }
                                        // Counts down 300 × 1000 = 300000 ms, that is five
                                        // minutes, in 1000 ms ticks, bound to the SMS button.
                                        timer = new TimeCountMmcz(MmczActivity.this, 300 * 1000,
                                                1000, but_dxyzm);
                                        timer.start();
                                    } else {
                                        Toast.makeText(MmczActivity.this, res.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });
        btn_tj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Validation order is account, ID number, PIN, matching confirmation, then SMS
                // code; the first failure shows a toast and nothing is sent.
                if ("".equals(et_shxydm.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "请输入单位账号", Toast.LENGTH_SHORT).show();
                } else if ("".equals(edit_zjhm.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "请输入经办人证件号码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(et_pin.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "请输入证书密码", Toast.LENGTH_SHORT).show();
                } else if (!et_pin.getText().toString().trim()
                        .equals(edit_qrpin.getText().toString().trim())) {
                    Toast.makeText(MmczActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                } else if (edit_dxyzm.getText().toString().trim().equals("")) {
                    Toast.makeText(MmczActivity.this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // Reads every field again at send time, so edits made after the SMS request
                    // are what get submitted.
                    setReq(4006);
                    SNCAmobileSDK.getInstance(MmczActivity.this).applicationManagerAPI(appReq,
                            4006, new SynCertResponse() {
                                @Override
                                public void certSynCallBack(RestResponse res) {
                                    Log.i("密码重置", res.getHead().getCode() + "");
                                    if (res.getHead().getCode() == 10) {
                                        Toast.makeText(MmczActivity.this, "密码重置成功,请重新登录",
                                                Toast.LENGTH_SHORT).show();
                                        // Clears the session and sets login type "1", so a
                                        // reopened reset screen shows the combined account label.
                                        BaseApp.getInstance().setAccname("");
                                        BaseApp.getInstance().setSurplusAccount("");
                                        BaseApp.getInstance().setMobile("");
                                        BaseApp.getInstance().setUserId("");
                                        BaseApp.getInstance().setLoginType("1");
                                        // Receivers registered for this action get login=false and
                                        // can update to the logged-out state before this screen
                                        // closes.
                                        Intent sendBroadcast = new Intent();
                                        sendBroadcast.setAction("android.intent.action.loginsuccess");
                                        sendBroadcast.putExtra("login", false);
                                        sendBroadcast(sendBroadcast);
                                        finish();
                                    } else {
                                        Toast.makeText(MmczActivity.this, res.getHead().getMsg(),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });

    }

    @Override
    protected void findView() {
        // Binds the views that initParams later dereferences, so this must run first.
        et_shxydm = (EditText) findViewById(R.id.edit_shxydm);
        et_pin = (EditText) findViewById(R.id.edit_pin);
        edit_qrpin = (EditText) findViewById(R.id.edit_qrpin);
        edit_zjhm = (EditText) findViewById(R.id.edit_zjhm);
        edit_dxyzm = (EditText) findViewById(R.id.edit_dxyzm);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        but_dxyzm = (Button) findViewById(R.id.but_dxyzm);
        dwzh = (TextView) findViewById(R.id.dwzh);
        zjhm = (TextView) findViewById(R.id.zjhm);
    }

    /**
     * @param reqBizCode 业务码
     */
    private void setReq(int reqBizCode) {
        // The digest is the SM3 hex of nonce, time and app secret joined by underscores; for
        // example, nonce ab and time t hash the string ab_t_ followed by the secret. The same
        // nonce and time go into the header so the server can recompute it.
        String nonce = DataUtil.getRandomString();
        String createTime = DataUtil.getCurrentTime();
        String passWord = nonce + "_" + createTime + "_" + "YOUR_APP_SECRET";
        String passWordDigest = "";
        passWordDigest = SM3Digest.sm3Hex(passWord);

        // The SMS request carries only algorithm, key length, cert type and credit code; any code
        // other than 4005 or 4006 leaves appReq unchanged.
        if (reqBizCode == 4005) {
            appReq.setAppKey("YOUR_APP_KEY");
            appReq.setNonce(nonce);
            appReq.setCreateTime(createTime);
            appReq.setPasswdDigest(passWordDigest);
            appReq.setGroupType("14");
            AppInfoReq req = new AppInfoReq();
            req.setAlg("SM2");
            req.setLen("256");
            req.setCertType(certType);
            if (certType == 2 || certType == 3)
                req.setCreditCode(et_shxydm.getText().toString().trim());
            appReq.setParameter(req);
            Log.i("验证码接口", appReq.toString());
        } else if (reqBizCode == 4006) {
            appReq.setAppKey("YOUR_APP_KEY");
            appReq.setNonce(nonce);
            appReq.setCreateTime(createTime);
            appReq.setPasswdDigest(passWordDigest);
            appReq.setGroupType("14");
            AppInfoReq req = new AppInfoReq();
            req.setAlg("SM2");
            req.setLen("256");
            req.setCertType(certType);
            req.setPin(et_pin.getText().toString().trim());
            req.setSmsCode(edit_dxyzm.getText().toString().trim());
            if (certType == 2 || certType == 3)
                req.setCreditCode(et_shxydm.getText().toString().trim());
            req.setIdCode(edit_zjhm.getText().toString().trim());
            appReq.setParameter(req);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and drops it so it no longer updates the button once the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mmcz;
    }
}
