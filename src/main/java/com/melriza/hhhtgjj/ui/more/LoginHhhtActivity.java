/*
 * Logs in individuals (ID number with password and SMS code, or ID number and name followed by
 * face verification), units and developers, with curType naming the active form. Individual logins
 * run httpRequestLoginByPwd on a worker thread that stores the reply in zdyRequest and posts
 * message 99 to handler. Message 99 then continues through message 0, or through message 1 to the
 * face service and a second login. Unit and developer logins get a certificate (3005), sign a
 * timed message (4001), verify both in certAuth, then log in with the returned trust number and
 * post 4 or 43. Each success path copies parsed fields into BaseApp, broadcasts, and finishes with
 * result 123.
 */
package com.melriza.hhhtgjj.ui.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.google.gson.Gson;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.AllCapTransformationMethod;
import com.melriza.hhhtgjj.utils.CommonUtils;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.DataUtil;
import com.melriza.hhhtgjj.utils.IDUtils;
import com.melriza.hhhtgjj.utils.Log;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.utils.SM3Digest;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melnorix.mobilesdk.SNCAmobileSDK;
import com.melnorix.mobilesdk.interfaces.SynCertResponse;
import com.melnorix.mobilesdk.sdkvo.AppInfoReq;
import com.melnorix.mobilesdk.sdkvo.CertInfoReq;
import com.melnorix.mobilesdk.sdkvo.RestRequest;
import com.melnorix.mobilesdk.sdkvo.RestResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.xutils.x;

/**
 * Implements RadioGroup.OnCheckedChangeListener so that one onCheckedChanged serves both the
 * account-kind group and the individual sub-mode group. Network callbacks and handler messages all
 * read and write this instance's fields, which carry parsed reply data from the request methods to
 * the success writers.
 */
public class LoginHhhtActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * rbGr, rbDw and rbKfs pick the account kind; rbPwd and rbFace pick the individual sub-mode
     * and are read only when the individual tab is set up.
     */
    private RadioButton rbGr, rbDw, rbKfs, rbFace, rbPwd;
    private RadioGroup radioGroup, radioGroup_gr;
    /**
     * et1 holds the ID number, unit account or developer protocol number depending on the tab. et2
     * holds the password, or the name in face mode. sjh holds the phone and yzm the SMS code.
     */
    private EditText et1, et2, sjh, yzm;
    private Button btn1, btn_yzm;
    private Button btn2;

    private ImageView imageView;
    private LinearLayout ts1;

    /**
     * The numeric login types are saved as text through setLogin(curType + "") and read back with
     * Integer.valueOf(getLogin()). The saved type is matched against curType to decide whether the
     * saved password or name is prefilled, so these values must stay in step with what earlier
     * logins stored.
     */
    private static final int BYPWD = 1;//个人密码登录
    private static final int BYFACE = 0;//活体登录
    private static final int BYDW = 2;//单位登录
    private static final int BYKFS = 3;//开发商登陆
    /**
     * Starts as BYPWD, so the prefill test in findView compares the saved type with the password
     * form, whatever mode initParams later selects.
     */
    private int curType = BYPWD;//当前登录方式
    /**
     * These fields and the private Strings below are filled from reply keys by handler case 99,
     * httpRequestLoginDw or httpRequestLoginKfs, and read by the matching afterLoginConnect
     * method. A key missing from a reply leaves the value from an earlier attempt in place.
     */
    String phone = "";
    String certinum = "";
    String certinumType = "";
    String accname = "";
    String accnum = "";
    String authflg = "";
    String instcode = "";
    String dkdwbh = "";
    /**
     * Both request objects are reused on each attempt; setReq overwrites their header fields and
     * installs a new parameter object every time it runs.
     */
    RestRequest<CertInfoReq> certReq = new RestRequest<>();
    RestRequest<AppInfoReq> appReq = new RestRequest<>();
    /**
     * Read in setReq as this.certType, because the method parameter of the same name shadows it.
     * With the value 2, both SDK requests carry the credit code from et1, and the 4001 request
     * carries no ID code, since that needs 1 or 3.
     */
    private int certType = 2;
    /**
     * Plaintext built by setReq(4001) and sent by certAuth, so the server receives the same text
     * the SDK signed. Another setReq(4001) before certAuth runs would replace it.
     */
    private String message = "";
    /**
     * Trust number returned by certAuth; it is passed as the account to the unit or developer
     * request in place of the text typed in et1.
     */
    private String returnDwzh;
    /**
     * Any value other than "0" makes afterLoginConnectSuc offer real-name verification. It starts
     * empty, so on a first attempt a reply without the smzflag key also leads to the offer.
     */
    private String smzflag = "";
    private String busicodeid;
    private String instname;
    private String jkhtbh;
    private String dwzh;
    private String dwmc;
    private String zshzh;
    private String peraccstate;
    private String jbrxm;
    private String jbrdjh;
    private String jbrsjh;
    private String jbrzjh;
    private String empunitname;
    private String projectname;
    private String protonum;
    private String xcdwmc;
    private String xcsjhm;
    private String xcxm;
    private String xczjhm;
    /**
     * Success paths set LOGIN_OK first, but most later call setResult(123), and the last call
     * before finish wins. LOGIN_OK remains the result only when the user accepts real-name
     * verification in showMsgDialogsmrz.
     */
    public static final int LOGIN_OK = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final String LOGIN_GR = "1"; // 个人登录，单位登录
    public static final String LOGIN_DW = "2";
    public static final String LOGIN_KFS = "3";
    /**
     * Counts btn_yzm down after an SMS code is sent; it is replaced by a new TimeCount on every
     * successful request.
     */
    private TimeCount timer;
    private static final String TAG = "LoginHhhtActivity";
    /**
     * Last application time parsed by IsTime. It persists between calls, so an empty stored value
     * reuses the previous number, or 0 on the first call.
     */
    private long time;


    @Override
    protected int getLayout() {
        return R.layout.layout_login_hhht;
    }

    @Override
    protected void findView() {
        radioGroup = (RadioGroup) findViewById(R.id.act_login_logintype_rg);
        rbGr = (RadioButton) findViewById(R.id.rb_gr);
        rbDw = (RadioButton) findViewById(R.id.rb_dw);
        rbKfs = (RadioButton) findViewById(R.id.rb_kfs);
        ts1 = (LinearLayout) findViewById(R.id.ts1);
        et1 = (EditText) findViewById(R.id.sfzh);
        et2 = (EditText) findViewById(R.id.xm);
        btn1 = (Button) findViewById(R.id.btn_1);
        imageView = (ImageView) findViewById(R.id.iv_back);
        btn2 = (Button) findViewById(R.id.btn_2);
        // btn2 is shown again only through setTsVisible, together with ts1, in unit and developer
        // modes.
        btn2.setVisibility(View.GONE);


        radioGroup_gr = (RadioGroup) findViewById(R.id.radiogroup_gr);
        rbPwd = (RadioButton) findViewById(R.id.rbpwd);
        rbFace = (RadioButton) findViewById(R.id.rbface);
        sjh = (EditText) findViewById(R.id.sjh);
        yzm = (EditText) findViewById(R.id.yzm);
        // text_password and linearLayout_yzm are fields declared further down in the class.
        text_password = (TextView) findViewById(R.id.text_password);
        btn_yzm = (Button) findViewById(R.id.btn_yzm);
        linearLayout_yzm = (LinearLayout) findViewById(R.id.linearLayout_yzm);

        // A transformation method changes only how the text is displayed, so typed lowercase
        // letters stay lowercase in getText(). That is why httpRequestLoginByPwd upper-cases the
        // ID before sending it.
        et1.setTransformationMethod(new AllCapTransformationMethod(true));//输入英文字符转为大写
        // Shows the masked form of the saved ID. If the user leaves it unchanged, the submit
        // handlers find et1 equal to idEncrypt of the saved ID and send the saved full ID instead
        // of the masked text.
        et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
        // The saved password is offered only when the saved login type equals curType, which is
        // BYPWD here. For example, a saved "1" prefills it, while a saved "0" from a face login
        // leaves et2 empty.
        if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
            et2.setText(BaseApp.getInstance().getPassword());//默认密码
        } else {
            et2.setText("");//密码为空
        }
        // A stored phone value containing the word 电话 is not copied into sjh, so the field stays
        // empty.
        if (!(BaseApp.getInstance().getTel().contains("电话"))) {
            sjh.setText(BaseApp.getInstance().getTel());//默认手机号
        }
        yzm.setText("");//验证码为空
        // Keeps ts1 and btn2 hidden until a unit or developer tab is chosen.
        setTsVisible(View.GONE);
    }

    @Override
    protected void initParams() {
        hideTitle();
        flag = getIntent().getStringExtra("flag");
        // "dw".equals(flag) is false for a null extra, so launching without the extra opens the
        // individual form.
        if ("dw".equals(flag)) {
            rbGr.setChecked(false);
            // The checked state is changed before the change listener is registered below, so
            // onCheckedChanged does not run and this branch has to build the unit layout itself.
            rbDw.setChecked(true);
            setRadioColor(R.color.white, R.color.btn_white, R.color.white);
            et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);//默认数字密码
            setRadioColor(R.color.white, R.color.btn_white, R.color.white);
            setTsVisible(View.VISIBLE);
            sjh.setVisibility(View.GONE);
            text_password.setVisibility(View.GONE);
            linearLayout_yzm.setVisibility(View.GONE);
            radioGroup_gr.setVisibility(View.INVISIBLE);
            btn2.setText("企业证书申请");
            et1.setHint("单位账号");
            et2.setHint("密码");
            // From here on, btn1 and btn2 take their unit branches.
            curType = BYDW;
            et1.setText("");//单位账号为空
            et2.setText("");//默认密码为空
            sjh.setText("");
            yzm.setText("");//验证码为空
        } else {
            setRadioColor(R.color.btn_white, R.color.white, R.color.white);
            setTsVisible(View.GONE);
            btn2.setVisibility(View.GONE);
            text_password.setVisibility(View.VISIBLE);
            radioGroup_gr.setVisibility(View.VISIBLE);
            btn2.setText("忘记密码");
            et1.setHint("身份证号");

            // This sub-mode setup repeats the rb_gr case of onCheckedChanged. Both prefill tests
            // run while curType still holds its initial BYPWD.
            if (rbPwd.isChecked()) {//默认密码登录
                et2.setHint("密码");
                et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);//默认数字密码
                sjh.setVisibility(View.VISIBLE);
                linearLayout_yzm.setVisibility(View.VISIBLE);
                et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                    et2.setText(BaseApp.getInstance().getPassword());//默认密码
                } else {
                    et2.setText("");//密码为空
                }
                if (!(BaseApp.getInstance().getTel().contains("电话"))) {
                    sjh.setText(BaseApp.getInstance().getTel());//默认手机号
                }
                yzm.setText("");//验证码为空
            } else {
                et2.setHint("姓名");
                et2.setInputType(InputType.TYPE_CLASS_TEXT);
                sjh.setVisibility(View.GONE);
                linearLayout_yzm.setVisibility(View.GONE);
                et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                    et2.setText(CommonUtils.nameDesensitization(BaseApp.getInstance().getUserName()));//默认姓名
                } else {
                    et2.setText("");//姓名为空
                }
                sjh.setText("");
                yzm.setText("");//验证码为空
            }
            // Setting the filter array replaces any filters already on et1, so IDs are capped at
            // 18 characters.
            et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//身份证长度为18位
            setEdittextZjhm(et1);

            // curType is assigned only after the prefill tests above, so those tests compared
            // against the initial BYPWD rather than the chosen sub-mode.
            if (rbFace.isChecked()) {
                curType = BYFACE;
            } else {
                curType = BYPWD;//默认密码登录
            }
        }

        // Both groups report to this activity, so every later tab or sub-mode change goes through
        // onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup_gr.setOnCheckedChangeListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes with RESULT_CANCELED and sends no broadcast.
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        text_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginHhhtActivity.this, FindpwActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.text_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginHhhtActivity.this, RegisterActivity.class));
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            // Validates the active form and starts the login that matches curType. Each failed
            // check shows a toast and stops, so only the first missing field is reported.
            @Override
            public void onClick(View v) {
                switch (curType) {
                    case BYPWD://密码登录
                        if (et1.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入身份证号", Toast.LENGTH_LONG)
                                    .show();
                        } else if (et2.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入密码", Toast.LENGTH_LONG)
                                    .show();
                        } else if (sjh.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入手机号码", Toast.LENGTH_LONG)
                                    .show();
                        } else if (sjh.getText().toString().trim().length() != 11) {
                            Toast.makeText(LoginHhhtActivity.this, "手机号码长度为11位，请重新输入", Toast.LENGTH_LONG)
                                    .show();
                        } else if (yzm.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入验证码", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            // An unchanged masked ID is swapped for the saved full ID. The
                            // IDUtils.isIDNumber format check runs only on an ID the user typed.
                            if (et1.getText().toString().trim().equals(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()))) {
                                text1 = BaseApp.getInstance().getCertinum();//身份证
                                text2 = et2.getText().toString().trim();//密码
                                // The ID goes in both as account and as idNumber; for BYPWD the
                                // request uses idNumber and the secret, which is the password.
                                httpRequestLoginByPwd(text1, text1, text2, curType);
                            } else {
                                if (!IDUtils.isIDNumber(et1.getText().toString().trim())) {//输入身份证验证正则
                                    Toast.makeText(LoginHhhtActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    text1 = et1.getText().toString().trim();//身份证
                                    text2 = et2.getText().toString().trim();//密码
                                    httpRequestLoginByPwd(text1, text1, text2, curType);
                                }
                            }
                        }
                        break;
                    case BYFACE://活体登陆
                        if (et1.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入身份证号", Toast.LENGTH_LONG)
                                    .show();
                        } else if (et2.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入姓名", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            if (et1.getText().toString().trim().equals(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()))) {
                                text1 = BaseApp.getInstance().getCertinum();//身份证
                                // The name field is masked the same way. If it still equals the
                                // desensitized saved name, the saved full name is sent; otherwise
                                // the typed text is sent.
                                if (et2.getText().toString().trim().equals(CommonUtils.nameDesensitization(BaseApp.getInstance().getUserName()))) {
                                    text2 = BaseApp.getInstance().getUserName();//姓名
                                } else {
                                    text2 = et2.getText().toString().trim();//姓名
                                }
                                // For BYFACE, the reply carries a biz number and a URL, which
                                // handler case 99 uses to start face verification.
                                httpRequestLoginByPwd(text1, text1, text2, curType);
                            } else {
                                if (!IDUtils.isIDNumber(et1.getText().toString().trim())) {//输入身份证验证正则
                                    Toast.makeText(LoginHhhtActivity.this, "身份证号格式不正确", Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    text1 = et1.getText().toString().trim();//身份证
                                    text2 = et2.getText().toString().trim();//姓名
                                    httpRequestLoginByPwd(text1, text1, text2, curType);
                                }
                            }
                        }
                        break;

                    case BYDW://单位登陆
                        if (et1.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入单位账号", Toast.LENGTH_LONG)
                                    .show();
                        } else if (et2.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入密码", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            // This progress dialog is dismissed in the first SDK callback. The
                            // signing step shows none, and certAuth opens its own.
                            final ProgressHUD mprogressHUD = ProgressHUD.show(LoginHhhtActivity.this, "加载中...", false, false, null);
                            // certReq is built from the current et1 and et2 text immediately
                            // before the certificate call.
                            setReq(3005);//组装请求参数 签名认证1、获取证书
                            SNCAmobileSDK.getInstance(LoginHhhtActivity.this).certManagerAPI(certReq, 3005, new SynCertResponse() {

                                @Override
                                public void certSynCallBack(RestResponse restResponse) {
                                    mprogressHUD.dismiss();
                                    // The code treats head code 10 as success. Any other code is
                                    // passed to IsTime together with the SDK message.
                                    if (restResponse.getHead().getCode() == 10) {
                                        Object data = restResponse.getData();
                                        // The SDK data object is serialised with Gson and
                                        // re-parsed with org.json only to read its "cert" entry.
                                        String jsonstring = new Gson().toJson(data);
                                        try {
                                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                                            //获取到证书信息，组装验证签名的请求参数 2、验证签名
                                            final String signCert64 = jsonObject.getString("cert");
                                            // Builds appReq and sets message. Because this runs
                                            // right before the signing call, certAuth later sends
                                            // the plaintext that this request signs.
                                            setReq(4001);//组装签名信息
                                            SNCAmobileSDK.getInstance(LoginHhhtActivity.this).applicationManagerAPI(appReq, 4001, new SynCertResponse() {
                                                @Override
                                                public void certSynCallBack(RestResponse restResponse) {

                                                    if (restResponse.getHead().getCode() == 10) {
                                                        Object data = restResponse.getData();
                                                        String jsonstring = new Gson().toJson(data);
                                                        try {
                                                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                                                            String signData = jsonObject.getString("signData");
                                                            // BYDW tells certAuth to continue with
                                                            // httpRequestLoginDw.
                                                            certAuth(signCert64, signData, BYDW);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else if (restResponse.getHead().getCode() == 30) {
                                                        Log.e("TAG", "----------" + restResponse.getHead().getMsg());//密码输入错误,请重新输入
                                                        IsTime("密码输入错误,请重新输入");
                                                    } else {
                                                        Log.e("TAG", "----------" + restResponse.getHead().getMsg());
                                                        IsTime(restResponse.getHead().getMsg());

                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // A reply without "cert" is only printed. The dialog
                                            // is already dismissed and no toast appears.
                                            e.printStackTrace();
                                        }
                                    } else {
                                        IsTime(restResponse.getHead().getMsg());
                                    }

                                }
                            });
                        }
                        break;

                    case BYKFS:
                        // Same two SDK steps as the unit branch; it differs in having no code-30
                        // text and in passing BYKFS to certAuth.
                        if (et1.getText().toString().trim().equals("")) {//开发商协议号
                            Toast.makeText(LoginHhhtActivity.this, "请输入开发商协议号", Toast.LENGTH_LONG)
                                    .show();
                        } else if (et2.getText().toString().trim().equals("")) {
                            Toast.makeText(LoginHhhtActivity.this, "请输入密码", Toast.LENGTH_LONG)
                                    .show();
                        } else {
                            final ProgressHUD progressHUD = ProgressHUD.show(LoginHhhtActivity.this, "加载中...", false, false, null);
                            setReq(3005);//组装请求参数 签名认证1、获取证书
                            SNCAmobileSDK.getInstance(LoginHhhtActivity.this).certManagerAPI(certReq, 3005, new SynCertResponse() {

                                @Override
                                public void certSynCallBack(RestResponse restResponse) {
                                    progressHUD.dismiss();
                                    if (restResponse.getHead().getCode() == 10) {
                                        Object data = restResponse.getData();
                                        String jsonstring = new Gson().toJson(data);
                                        try {
                                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                                            //获取到证书信息，组装验证签名的请求参数 2、验证签名
                                            final String signCert64 = jsonObject.getString("cert");
                                            setReq(4001);//组装签名信息
                                            SNCAmobileSDK.getInstance(LoginHhhtActivity.this).applicationManagerAPI(appReq, 4001, new SynCertResponse() {
                                                @Override
                                                public void certSynCallBack(RestResponse restResponse) {

                                                    if (restResponse.getHead().getCode() == 10) {
                                                        Object data = restResponse.getData();
                                                        String jsonstring = new Gson().toJson(data);
                                                        try {
                                                            org.json.JSONObject jsonObject = new org.json.JSONObject(jsonstring);
                                                            String signData = jsonObject.getString("signData");
                                                            certAuth(signCert64, signData, BYKFS);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        Log.e("TAG", "----------" + restResponse.getHead().getMsg());
                                                        IsTime(restResponse.getHead().getMsg());

                                                    }
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        IsTime(restResponse.getHead().getMsg());
                                    }

                                }
                            });
                        }
                        break;


                    default:
                        break;
                }
            }

        });
        btn_yzm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requires the ID and password before requesting a code. The phone is checked for
                // emptiness only; its length is checked later, by btn1.
                if (et1.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginHhhtActivity.this, "请输入身份证号", Toast.LENGTH_LONG)
                            .show();
                } else if (et2.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginHhhtActivity.this, "请输入密码", Toast.LENGTH_LONG)
                            .show();
                } else if (sjh.getText().toString().trim().equals("")) {
                    Toast.makeText(LoginHhhtActivity.this, "请输入手机号码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    httpRequestYzm("https://gjj-gateway.example/miapp/App00047100.A8085./gateway?state=app");
                }
            }

        });

        // 忘记密码、企业证书申请
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Individual modes open password recovery. Unit and developer modes open
                // certificate application with businessType 3001 and ywlx "2", and flag "1" for
                // units or "2" for developers.
                if (curType == BYFACE || curType == BYPWD) {
                    Intent intent = new Intent(LoginHhhtActivity.this, FindpwActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginHhhtActivity.this, QyzssqLoginActivity.class);
                    intent.putExtra("businessType", 3001);
                    intent.putExtra("ywlx", "2");
                    if (curType == BYDW) {
                        intent.putExtra("flag", "1");
                    } else if (curType == BYKFS) {
                        intent.putExtra("flag", "2");
                    }
                    startActivity(intent);
                }
            }

        });
    }

    //签名认证2、验证签名
    private void certAuth(final String signCert64, String signData, int flag) {
        // Posts the certificate, the SM2 signature and the signed plaintext to the verification
        // endpoint as form fields, URL-encoding the cert and the signature first. A reply whose
        // "data" parses to an object with trustnumber continues to the unit or developer login
        // chosen by flag. Any other reply, or JSON that fails to parse, shows 认证失败 through IsTime;
        // network errors show the exception text.
        final ProgressHUD mprogressHUD = ProgressHUD.show(LoginHhhtActivity.this, "登录中...", false, false, null);
        try {
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.19:9089/szt_in/v1/baseNew/appAuthRSByParamBackInfo")
                    .addParams("bizSN", "certAuth")
                    .addParams("signatureAlgorithm", "SM2")
                    .addParams("cert", URLEncoder.encode(signCert64, "UTF-8"))
                    .addParams("actionName", "QR_LOGIN")
                    .addParams("signatureValue", URLEncoder.encode(signData, "UTF-8"))
                    .addParams("message", message)
                    .addParams("paramType", "QT03")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            mprogressHUD.dismiss();
                            android.util.Log.e("onError", String.valueOf(e.getLocalizedMessage()));
                            Toast.makeText(LoginHhhtActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            android.util.Log.e("onResponse", response.toString());
                            mprogressHUD.dismiss();
                            try {
                                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                if (jsonObject.has("data")) {
                                    // "data" is read as a string and parsed again. This works
                                    // whether the server sends a nested object, whose JSON text
                                    // getString returns, or a JSON string.
                                    org.json.JSONObject data = new org.json.JSONObject(jsonObject.getString("data"));
                                    if (data.has("trustnumber")) {
                                        returnDwzh = data.getString("trustnumber");
                                        // A flag other than BYKFS or BYDW stores the trust number
                                        // but starts no login.
                                        if (flag == BYKFS) {
                                            httpRequestLoginKfs(returnDwzh);//开发商登陆
                                        } else if (flag == BYDW) {
                                            httpRequestLoginDw(returnDwzh);//单位登陆
                                        }
                                    } else {
                                        IsTime("认证失败");
                                    }
                                } else {
                                    IsTime("认证失败");
                                }
                            } catch (JSONException e) {
                                IsTime("认证失败");
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, no request is sent and only the dialog is closed.
            mprogressHUD.dismiss();
            e.printStackTrace();
        }
    }

    //配置请求参数 --认证1
    private void setReq(int certType) {
        // Fills certReq for 3005 or appReq for 4001 with the header that the certificate SDK call
        // expects: a fresh random nonce, the current time, and an SM3 hex digest. Any other code
        // leaves both untouched. The PIN is the et2 password and the credit code is the et1 text.
        String signatureNonce = DataUtil.getRandomString();
        String timestamp = DataUtil.getCurrentTime();
        // The digest covers nonce, time and the app secret joined by underscores. A nonce "ab12"
        // and time T give the digest of "ab12_T_" followed by the secret, so every call produces a
        // new digest.
        String passwordDigest = SM3Digest.sm3Hex(signatureNonce + "_"
                + timestamp + "_"
                + "YOUR_APP_SECRET");
        if (certType == 3005) {
            certReq.setAppKey("YOUR_APP_KEY");
            certReq.setNonce(signatureNonce);
            certReq.setCreateTime(timestamp);
            certReq.setPasswdDigest(passwordDigest);
            certReq.setGroupType("14");
            CertInfoReq certInfoReq = new CertInfoReq();
            certInfoReq.setAlg("SM2");
            certInfoReq.setLen("256");
            certInfoReq.setPin(et2.getText().toString().trim());
            certInfoReq.setCertType(2);
            certInfoReq.setCertFlag(2);
            // With this.certType at 2, this condition holds and the credit code is always set.
            if (this.certType == 2 || this.certType == 3) {
                certInfoReq.setCreditCode(et1.getText().toString());
            }
            certReq.setParameter(certInfoReq);
        } else if (certType == 4001) {
            appReq.setAppKey("YOUR_APP_KEY");
            appReq.setNonce(signatureNonce);
            appReq.setCreateTime(timestamp);
            appReq.setPasswdDigest(passwordDigest);
            appReq.setGroupType("14");
            AppInfoReq appInfoReq = new AppInfoReq();
            appInfoReq.setAlg("SM2");
            appInfoReq.setLen("256");
            appInfoReq.setCertType(2);
            appInfoReq.setPin(et2.getText().toString());
            // Formats local time in the default zone. An account "ABC" yields "TIME", then the
            // formatted time, then "TIMEABC".
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String date = format.format(new Date());
            message = "TIME" + date + "TIME" + et1.getText().toString();
            android.util.Log.i("message",message);
            appInfoReq.setPlaintext(message);
            if (this.certType == 2 || this.certType == 3) {
                appInfoReq.setCreditCode(et1.getText().toString());
            }
            // With this.certType at 2, no ID code is added.
            if (this.certType == 1 || this.certType == 3) {
                appInfoReq.setIdCode(et1.getText().toString());
            }
            appReq.setParameter(appInfoReq);
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_gr:
                setRadioColor(R.color.btn_white, R.color.white, R.color.white);
                setTsVisible(View.GONE);
                btn2.setVisibility(View.GONE);
                text_password.setVisibility(View.VISIBLE);
                radioGroup_gr.setVisibility(View.VISIBLE);
                btn2.setText("忘记密码");
                et1.setHint("身份证号");

                // curType is reassigned only at the end of this case. The prefill tests below
                // therefore compare the saved type with the previously active tab, for example
                // BYDW (2) when coming from the unit tab.
                if (rbPwd.isChecked()) {//默认密码登录
                    et2.setHint("密码");
                    et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);//默认数字密码
                    sjh.setVisibility(View.VISIBLE);
                    linearLayout_yzm.setVisibility(View.VISIBLE);
                    et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                    if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                        et2.setText(BaseApp.getInstance().getPassword());//默认密码
                    } else {
                        et2.setText("");//密码为空
                    }
                    if (!(BaseApp.getInstance().getTel().contains("电话"))) {
                        sjh.setText(BaseApp.getInstance().getTel());//默认手机号
                    }
                    yzm.setText("");//验证码为空
                } else {
                    et2.setHint("姓名");
                    et2.setInputType(InputType.TYPE_CLASS_TEXT);
                    sjh.setVisibility(View.GONE);
                    linearLayout_yzm.setVisibility(View.GONE);
                    et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                    if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                        et2.setText(CommonUtils.nameDesensitization(BaseApp.getInstance().getUserName()));//默认姓名
                    } else {
                        et2.setText("");//姓名为空
                    }

                    sjh.setText("");
                    yzm.setText("");//验证码为空
                }
                et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//身份证长度为18位
                setEdittextZjhm(et1);
                // curType follows the sub-mode button state even though it was not changed by this
                // event.
                if (rbFace.isChecked()) {
                    curType = BYFACE;
                } else {
                    curType = BYPWD;//默认密码登录
                }
                break;
            case R.id.rb_dw:
                // The unit tab clears every field, so the masked ID or a saved password from the
                // individual form does not carry into the unit account and PIN.
                et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);//默认数字密码
                setRadioColor(R.color.white, R.color.btn_white, R.color.white);
                setTsVisible(View.VISIBLE);
                sjh.setVisibility(View.GONE);
                text_password.setVisibility(View.GONE);
                linearLayout_yzm.setVisibility(View.GONE);
                radioGroup_gr.setVisibility(View.INVISIBLE);
                btn2.setText("企业证书申请");
                et1.setHint("单位账号");
                et1.setInputType(InputType.TYPE_CLASS_TEXT);//信用代码含字母，不用证件号键盘
                et2.setHint("密码");
                curType = BYDW;
                et1.setText("");//单位账号为空
                et2.setText("");//默认密码为空
                sjh.setText("");
                yzm.setText("");//验证码为空
                break;
            case R.id.rb_kfs:
                // The developer tab clears the fields and shows the same extra views as the unit
                // tab. Only its hint and highlighted tab colour differ, and curType becomes BYKFS.
                et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);//默认数字密码
                et1.setText("");//开发商协议号为空
                et2.setText("");//默认密码为空
                sjh.setText("");
                text_password.setVisibility(View.GONE);
                yzm.setText("");//验证码为空
                setRadioColor(R.color.white, R.color.white, R.color.btn_white);
                setTsVisible(View.VISIBLE);
                sjh.setVisibility(View.GONE);
                linearLayout_yzm.setVisibility(View.GONE);
                radioGroup_gr.setVisibility(View.INVISIBLE);
                btn2.setText("企业证书申请");
                et1.setHint("开发商协议号");
                et1.setInputType(InputType.TYPE_CLASS_TEXT);//信用代码含字母，不用证件号键盘
                et2.setHint("密码");
                curType = BYKFS;
                break;

            case R.id.rbface:
                // curType is set to BYFACE before the prefill test in this case, so the saved name
                // appears only if the saved login type is "0".
                et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//身份证长度为18位
                setEdittextZjhm(et1);
                et2.setInputType(InputType.TYPE_CLASS_TEXT);
                et2.setHint("姓名");
                curType = BYFACE;
                sjh.setVisibility(View.GONE);
                linearLayout_yzm.setVisibility(View.GONE);
                et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                    et2.setText(CommonUtils.nameDesensitization(BaseApp.getInstance().getUserName()));//默认姓名
                } else {
                    et2.setText("");//姓名为空
                }
                sjh.setText("");
                yzm.setText("");//验证码为空
                break;
            case R.id.rbpwd:
                // curType is set to BYPWD before the prefill test, so the saved password appears
                // only if the saved login type is "1".
                et1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});//身份证长度为18位
                setEdittextZjhm(et1);
                et2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                et2.setHint("密码");
                curType = BYPWD;
                sjh.setVisibility(View.VISIBLE);
                linearLayout_yzm.setVisibility(View.VISIBLE);
                et1.setText(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()));//身份证掩码
                if (curType == Integer.valueOf(BaseApp.getInstance().getLogin())) {
                    et2.setText(BaseApp.getInstance().getPassword());//默认密码
                } else {
                    et2.setText("");//密码为空
                }
                if (!(BaseApp.getInstance().getTel().contains("电话"))) {
                    sjh.setText(BaseApp.getInstance().getTel());//默认手机号
                }
                yzm.setText("");//验证码为空
                break;

            default:
                break;
        }
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there; the
     * worker in httpRequestLoginByPwd posts 99 to it. Codes 0, 4 and 43 finish individual, unit
     * and developer logins, 1 starts face verification, and 99 parses zdyRequest. Other codes are
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {// 负责接收子线程的输入
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    afterLoginConnectSuc();
                    break;
                case 1: {
                    // The face service takes a fastjson object holding the URL and the certify ID,
                    // both stored by case 99 from the face-login reply.
                    JSONObject data = new JSONObject();
                    data.put("url", alipayurl);
                    data.put("certifyId", bizNo);
                    ServiceFactory.build().
                            startService(LoginHhhtActivity.this, data, new ICallback() {
                        @Override
                        public void onResponse(Map<String, String> resultMap) {
                            Log.e(TAG, "---map---" + resultMap.toString());
                            // The code treats resultStatus "9000" as success and gives "6002" and
                            // "4000" their own messages; any other status shows a
                            // face-verification failure. A map without resultStatus shows the
                            // initialisation failure text.
                            if (resultMap.containsKey("resultStatus")) {
                                String resultStatus = resultMap.get("resultStatus");
                                if ("9000".equals(resultStatus)) {
                                    android.util.Log.i("刷脸", "------");
                                    if (et1.getText().toString().trim().equals(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()))) {
                                        // Logs in again with type 1 and an empty secret. curType
                                        // is still BYFACE here, so httpRequestLoginByPwd sends
                                        // flag "2" with an empty password, and the reply returns
                                        // through typeIntger 1 to afterLoginConnectSuc.
                                        httpRequestLoginByPwd(BaseApp.getInstance().getCertinum(), BaseApp.getInstance().getCertinum(), "", 1);//刷脸成功后进行密码登录
                                    } else {
                                        httpRequestLoginByPwd(et1.getText().toString().trim(), et1.getText().toString().trim(), "", 1);//刷脸成功后进行密码登录
                                    }
                                } else if ("6002".equals(resultStatus)) {
                                    Toast.makeText(LoginHhhtActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                                } else if ("4000".equals(resultStatus)) {
                                    Toast.makeText(LoginHhhtActivity.this, "系统异常！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(LoginHhhtActivity.this, "人脸认证失败！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(LoginHhhtActivity.this, "端外刷脸认证初始化失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;

                case 4:
                    afterLoginConnectSucDw();
                    break;
                case 43:
                    afterLoginConnectSucKfs();
                    break;
                case 99:
                    try {
                        // This is the dialog that httpRequestLoginByPwd stored in mprogressHUD. It
                        // is closed before any branch, so each outcome leaves no progress dialog
                        // open.
                        mprogressHUD.dismiss();
                        String recode = "";
                        String msg;
                        // A null reply shows 返回数据为空, a reply without recode shows 网络请求失败, and a
                        // recode other than "000000" shows the server msg in a dialog.
                        if (zdyRequest != null) {
                            android.util.Log.i("LoginHhhtActivity", "zdyRequest==" + zdyRequest.toString());
                            if (zdyRequest.has("recode")) {
                                if (zdyRequest.has("recode")) {
                                    recode = zdyRequest.getString("recode");
                                }
                                if (zdyRequest.has("msg")) {
                                    msg = zdyRequest.getString("msg");
                                } else {
                                    msg = "";
                                }
                                if (recode.equals("000000")) {
                                    // Resetting Sldl on success keeps onResume from starting the
                                    // face follow-up login again.
                                    BaseApp.getInstance().setSldl("0");
                                    // typeIntger is set by httpRequestLoginByPwd before its thread
                                    // starts. 1 means an account reply to copy into fields; 0
                                    // means a face-session reply carrying bizno and url.
                                    if (typeIntger == 1) {
                                        if (zdyRequest.has("tel")) {
                                            phone = zdyRequest.getString("tel");
                                        }

                                        if (zdyRequest.has("jkhtbh")) {
                                            jkhtbh = zdyRequest.getString("jkhtbh");
                                        }

                                        if (zdyRequest.has("certinumtype")) {
                                            certinumType = zdyRequest.getString("certinumtype");
                                        }
                                        if (zdyRequest.has("certinum")) {
                                            certinum = zdyRequest.getString("certinum");
                                        }
                                        if (zdyRequest.has("username")) {
                                            accname = zdyRequest.getString("username");
                                            BaseApp.getInstance().setUserName(accname);
                                        }
                                        if (zdyRequest.has("grzh")) {
                                            accnum = zdyRequest.getString("grzh");
                                        }
                                        if (zdyRequest.has("busicodeid")) {
                                            busicodeid = zdyRequest.getString("busicodeid");
                                        }
                                        if (zdyRequest.has("instcode")) {
                                            instcode = zdyRequest.getString("instcode");
                                        }
                                        if (zdyRequest.has("instname")) {
                                            instname = zdyRequest.getString("instname");
                                        }
                                        if (zdyRequest.has("dwzh")) {
                                            dwzh = zdyRequest.getString("dwzh");
                                        }
                                        if (zdyRequest.has("dwmc")) {
                                            dwmc = zdyRequest.getString("dwmc");
                                        }
                                        if (zdyRequest.has("zshzh")) {
                                            zshzh = zdyRequest.getString("zshzh");
                                        }
                                        if (zdyRequest.has("peraccstate")) {
                                            peraccstate = zdyRequest.getString("peraccstate");
                                        }
                                        if (zdyRequest.has("smzflag")) {
                                            smzflag = zdyRequest.getString("smzflag");
                                        }
                                        // The copied fields are handed to afterLoginConnectSuc
                                        // through message 0.
                                        handler.sendEmptyMessage(0);
                                    } else if (typeIntger == 0) {
                                        if (zdyRequest.has("bizno")) {
                                            bizNo = zdyRequest.getString("bizno");
                                            // The biz number is also kept in BaseApp, in addition
                                            // to the field that case 1 reads.
                                            BaseApp.getInstance().setBizNo(bizNo);
                                        }
                                        if (zdyRequest.has("url")) {
                                            alipayurl = zdyRequest.getString("url");
                                        }
                                        handler.sendEmptyMessage(1);
                                    }
                                } else {
                                    showMsgDialogtishi(LoginHhhtActivity.this, msg, false);
                                }
                            } else {
                                showMsgDialogtishi(LoginHhhtActivity.this, "网络请求失败！", false);
                            }
                        } else {
                            showMsgDialogtishi(LoginHhhtActivity.this, "返回数据为空！", false);
                        }

                    } catch (JSONException e) {
                        mprogressHUD.dismiss();
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    private void afterLoginConnectSuc() {//个人登陆成功
        // Two outcomes, chosen by busicodeid. "PER01002" stores the session and opens
        // RepasswordActivity for a result without setting a result or finishing, so a cancel there
        // reaches onActivityResult. Any other value also saves the password and login type for
        // later prefill, broadcasts success, then either offers real-name verification or
        // finishes.
        if (busicodeid.equals("PER01002")) {
            BaseApp.getInstance().setAccname(accname);
            BaseApp.getInstance().setSurplusAccount(accnum);
            BaseApp.getInstance().setMobile(phone);
            BaseApp.getInstance().setTel(phone);
            BaseApp.getInstance().setUserId(certinum);
            BaseApp.getInstance().setIsLogined(true);
            BaseApp.getInstance().setBindFlg("0");
            BaseApp.getInstance().setUserType("1");
            BaseApp.getInstance().setInscode(instcode);
            BaseApp.getInstance().setBusicodeid(busicodeid);
            BaseApp.getInstance().setInstname(instname);
            BaseApp.getInstance().setJkhtbh(jkhtbh);
            BaseApp.getInstance().setUnitaccnum(dwzh);
            BaseApp.getInstance().setUnitaccname(dwmc);
            BaseApp.getInstance().setZshzh(zshzh);
            BaseApp.getInstance().setGrzhzt(peraccstate);
            Intent intent1 = new Intent(this, RepasswordActivity.class);
            startActivityForResult(intent1, 0);
        } else {
            setResult(LOGIN_OK);
            BaseApp.getInstance().setAccname(accname);
            BaseApp.getInstance().setSurplusAccount(accnum);
            BaseApp.getInstance().setMobile(phone);
            BaseApp.getInstance().setTel(phone);
            BaseApp.getInstance().setUserId(certinum);
            // Only this branch replaces the saved ID, which is the ID masked into et1 on the next
            // visit.
            BaseApp.getInstance().setCertinum(certinum);
            BaseApp.getInstance().setBusicodeid(busicodeid);
            BaseApp.getInstance().setIsLogined(true);
            BaseApp.getInstance().setInstname(instname);
            BaseApp.getInstance().setBindFlg("0");
            BaseApp.getInstance().setUserType("1");
            BaseApp.getInstance().setInscode(instcode);
            BaseApp.getInstance().setJkhtbh(jkhtbh);
            BaseApp.getInstance().setUnitaccnum(dwzh);
            BaseApp.getInstance().setUnitaccname(dwmc);
            BaseApp.getInstance().setZshzh(zshzh);
            BaseApp.getInstance().setSmrz(smzflag);
            // Saved for prefilling: findView and onCheckedChanged show it only when the saved
            // login type matches curType.
            BaseApp.getInstance().setPassword(et2.getText().toString().trim());
            // After a face login this stores "0", because curType stays BYFACE through the
            // follow-up request. A later face form then prefills the name instead of the password.
            BaseApp.getInstance().setLogin(curType + "");
            Log.e("LoginHhhtActivity", "---phone-----" + BaseApp.getInstance().getTel());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.loginsuccess");
            intent.putExtra("login", true);
            sendBroadcast(intent);
            BaseApp.getInstance().setLoginType("1");
            // Every smzflag value except "0", including an empty one, leads to the real-name
            // dialog instead of finishing.
            if (!(smzflag.equals("0"))) {
                showMsgDialogsmrz(
                        LoginHhhtActivity.this, "用户需要进行实名认证才能进行业务办理，是否进行实名认证?");
            } else {
                Toast.makeText(LoginHhhtActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
                // zdyRequest still holds the login reply. optString returns "" when bqbz is
                // absent, so the completion screen opens only for an explicit "1".
                if ("1".equals(zdyRequest.optString("bqbz"))) {//个人信息需补全
                    startActivity(new Intent(this, GrxxbqActivity.class));
                }
                // 123 replaces the LOGIN_OK result set at the start of this branch.
                setResult(123);
                finish();
                overridePendingTransition(0, R.anim.top_to_bottom);
            }
        }


    }

    private void afterLoginConnectSucDw() {//单位登陆成功
        // Writes the unit session. Account number and name come from the unit reply, while the
        // credit code and PIN are the text still in et1 and et2. User type "2" and
        // setIsdwlogin("1") mark it as a unit login, and the final result is 123.
        Log.i("usertype", "--------------");
        setResult(LOGIN_OK);
        BaseApp.getInstance().setUserId(accnum);//返回的单位账号
        BaseApp.getInstance().setUnitaccname(accname);
        BaseApp.getInstance().setUnitaccnum(accnum);
        BaseApp.getInstance().setIsLogined(true);
        BaseApp.getInstance().setUserType("2");
        BaseApp.getInstance().setCreditCode(et1.getText().toString().trim());//单位统一信用代码
        BaseApp.getInstance().setPin(et2.getText().toString().trim());
        BaseApp.getInstance().setInscode(instcode);
        BaseApp.getInstance().setDkdwbh(dkdwbh);
        BaseApp.getInstance().setJbrxm(jbrxm);
        BaseApp.getInstance().setZshzh(zshzh);
        BaseApp.getInstance().setJbrdjh(jbrdjh);
        BaseApp.getInstance().setJbrsjh(jbrsjh);
        BaseApp.getInstance().setJbrzjh(jbrzjh);
        // 用于区分单位登录和个人登录
        BaseApp.getInstance().setIsdwlogin("1");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.loginsuccess");
        intent.putExtra("login", true);
        sendBroadcast(intent);
        Toast.makeText(LoginHhhtActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
        BaseApp.getInstance().setLoginType("2");
        setResult(123);
        finish();
        overridePendingTransition(0, R.anim.top_to_bottom);
    }

    private void afterLoginConnectSucKfs() {//开发商登陆成功
        // Writes the developer session with user type "3", using protonum from the reply as the
        // user id. setIsdwlogin is "1" for developers as well, so user type is what separates them
        // from units.
        Log.i("usertype", "--------------");
        setResult(LOGIN_OK);
        BaseApp.getInstance().setname(empunitname);
        Log.e("tag", "-------empunitname---------" + BaseApp.getInstance().getname());
        BaseApp.getInstance().setInscode(instcode);//机构号
        BaseApp.getInstance().setProjectname(projectname);//项目名称
        BaseApp.getInstance().setProtonum1(protonum);//协议号
        BaseApp.getInstance().setUserId(protonum);//协议号
        BaseApp.getInstance().setIsLogined(true);
        BaseApp.getInstance().setUserType("3");
        BaseApp.getInstance().setXcdwmc(xcdwmc);
        BaseApp.getInstance().setXcsjhm(xcsjhm);
        BaseApp.getInstance().setXcxm(xcxm);
        BaseApp.getInstance().setXczjhm(xczjhm);
        // 用于区分单位登录和个人登录
        BaseApp.getInstance().setIsdwlogin("1");
        Log.e("tag", "-------protonum---------" + BaseApp.getInstance().getProtonum1());
        BaseApp.getInstance().setCreditCode(et1.getText().toString().trim());
        BaseApp.getInstance().setPin(et2.getText().toString().trim());
        Log.e("TAG", "-----getCreditCode----" + BaseApp.getInstance().getCreditCode());
        Intent intent = new Intent();
        intent.setAction("android.intent.action.loginsuccess");
        intent.putExtra("login", true);
        sendBroadcast(intent);
        BaseApp.getInstance().setLoginType("3");
        Toast.makeText(LoginHhhtActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
        setResult(123);
        finish();
        overridePendingTransition(0, R.anim.top_to_bottom);
    }

    private void setRadioColor(int colorGr, int colorDw, int colorKfs) {
        // The selected tab gets btn_white and the other two get white; callers pass exactly one
        // btn_white.
        rbGr.setTextColor(this.getResources().getColor(colorGr));
        rbDw.setTextColor(this.getResources().getColor(colorDw));
        rbKfs.setTextColor(this.getResources().getColor(colorKfs));
    }

    private void setTsVisible(int visible) {
        // ts1 and btn2 are always shown or hidden together.
        ts1.setVisibility(visible);
        btn2.setVisibility(visible);
    }


    /**
     * 调起支付宝刷脸认证
     */
    private void doVerify(String url) {
        //判断支付宝app是否存在
        if (hasApplication()) {
            // Sets the sldl mark so that onResume, when the user comes back from the Alipay app,
            // checks the Sldl result and runs the follow-up login.
            BaseApp.getInstance().setSldlFlag("sldl");//设置是刷脸登录
            Toast.makeText(this, "正在跳转支付宝", Toast.LENGTH_LONG).show();

            String param = "alipays://platformapi/startapp?appId=20000067&url=";
            // The verification URL is URL-encoded and appended as the url query value of the
            // Alipay deep link.
            param = param + URLEncoder.encode(url);
            Intent action = new Intent(Intent.ACTION_VIEW);
            action.setData(Uri.parse(param));
            startActivity(action);
        } else {
            // Without the app, the user is offered the download page; 算了 only closes the dialog.
            new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent action = new Intent(Intent.ACTION_VIEW);
                    action.setData(Uri.parse("https://m.alipay.com"));
                    startActivity(action);
                }
            }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 判断支付宝app是否存在
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }


    @Override
    protected void onResume() {
        // Runs on every return to this screen. When SldlFlag is "sldl" and Sldl is "1", it starts
        // the follow-up login with type 1 and an empty secret, using the saved full ID if et1
        // still holds the masked one. Sldl is reset to "0" either way so the next resume does not
        // log in again; SldlFlag is not cleared here.
        super.onResume();
        if (BaseApp.getInstance().getSldlFlag().equals("sldl")) {//判断是刷脸登录
            if (BaseApp.getInstance().getSldl().equals("1")) {//刷脸成功后进行密码登录
                android.util.Log.i("刷脸", "--登录----");
                if (et1.getText().toString().trim().equals(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()))) {
                    httpRequestLoginByPwd(BaseApp.getInstance().getCertinum(), BaseApp.getInstance().getCertinum(), "", 1);//刷脸成功后进行密码登录
                } else {
                    httpRequestLoginByPwd(et1.getText().toString().trim(), et1.getText().toString().trim(), "", 1);//刷脸成功后进行密码登录
                }
            }
            BaseApp.getInstance().setSldl("0");

        } else {
            android.util.Log.e("TAG", "--------2---");
        }
    }

    public static String formatData(String pattern, long milliseconds) {
        // Takes seconds, not milliseconds: 86400 becomes 86,400,000 ms, one day after the epoch,
        // formatted in the default time zone. 0 returns an empty string.
        if (milliseconds == 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date d = new Date(milliseconds * 1000);
        return sdf.format(d);
    }

    public void IsTime(String msg) {
        // Shows msg unless BaseApp.ZssqList holds an application time for the et1 text that is
        // less than three minutes old, in which case a certificate-pending notice replaces msg.
        // With a stored 1,000,000 and a current time of 1,120,000, elapsed is 120,000 ms, under
        // 180,000, so the notice appears; at 1,200,000 it is 200,000 and msg is shown.
        if (BaseApp.getInstance().ZssqList.containsKey(et1.getText().toString().trim())) {
            String oletime = BaseApp.getInstance().ZssqList.get(et1.getText().toString().trim());
            Log.e("tag", "-------oletime---" + oletime);
            // An empty stored time keeps the previous time value, which is 0 at first, so elapsed
            // is large and msg is shown.
            if (!oletime.equals("")) {
                time = Long.valueOf(oletime);
            }
            long elapsed = System.currentTimeMillis() - time;
            try {
                if (elapsed < 3 * 60 * 1000) {
                    Toast.makeText(LoginHhhtActivity.this, "证书已申请，请确认审核通过后在试，感谢支持。", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(LoginHhhtActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(LoginHhhtActivity.this, "证书申请有问题，请联系客服0471-5550100。", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(LoginHhhtActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取验证码
     */
    private void httpRequestYzm(String url) {
        // Without a connection the method returns before showing progress or sending anything.
        ConnectionChecker checker = new ConnectionChecker(this);
        if (!checker.Check()) {//判断手机是否联网
            return;
        }
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...",
                false, false, null);
        org.json.JSONObject ybmapMessage = new org.json.JSONObject();
        try {
            // Uses the same masked-ID rule as login: an unchanged et1 sends the saved full ID.
            if (et1.getText().toString().trim().equals(CommonUtils.idEncrypt(BaseApp.getInstance().getCertinum()))) {
                ybmapMessage.put("zjhm", BaseApp.getInstance().getCertinum());
                ybmapMessage.put("phone", sjh.getText().toString().trim());
                ybmapMessage.put("flag", "0");
            } else {
                ybmapMessage.put("zjhm", et1.getText().toString().trim());
                ybmapMessage.put("phone", sjh.getText().toString().trim());
                ybmapMessage.put("flag", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(ybmapMessage.toString(), url, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "response = " + result);
                mprogressHUD.dismiss();
                try {
                    org.json.JSONObject jresponse = new org.json.JSONObject(result);
                    if (jresponse.has("recode")) {

                        String recode = jresponse.getString("recode");
                        String message = null;
                        if (jresponse.has("msg")) {
                            message = jresponse.getString("msg");
                        }
                        if (recode.equals("000000")) {
                            Toast.makeText(LoginHhhtActivity.this, "验证码获取成功！", Toast.LENGTH_LONG).show();
                            // 300,000 ms counted in 1,000 ms steps gives 300 one-second ticks,
                            // five minutes on btn_yzm.
                            timer = new TimeCount(LoginHhhtActivity.this, 300000, 1000, btn_yzm);
                            timer.start();
                        } else {
                            // The server text stays visible for 5000 ms; message stays null when
                            // the reply has no msg key.
                            Utils.showMyToast(LoginHhhtActivity.this, message, 5000);
                        }
                    } else {
                        Toast.makeText(LoginHhhtActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginHhhtActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                mprogressHUD.dismiss();
                // Only connection and timeout errors get a toast; every other error is passed to
                // super.onError alone.
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                    mprogressHUD.dismiss();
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
     * Written on the calling thread before the worker starts, then read by handler case 99 to
     * choose how to parse the reply.
     */
    private int typeIntger;
    protected MyDialog1 dialogsmrz;
    private TextView text_password;
    private LinearLayout linearLayout_yzm;
    private String bizNo;
    private String alipayurl;
    private String flag = "";
    /**
     * Written by the worker thread in httpRequestLoginByPwd, then read by handler case 99 and
     * again by afterLoginConnectSuc for bqbz.
     */
    private org.json.JSONObject zdyRequest;
    /**
     * The ID and the password or name chosen at submit time, after any masked value has been
     * swapped for the saved one.
     */
    private String text1;
    private String text2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) {// 取消登录，数据初始化
            BaseApp.getInstance().setAccname("");
            BaseApp.getInstance().setSurplusAccount("");
            BaseApp.getInstance().setMobile("");
            BaseApp.getInstance().setUserId("");
            BaseApp.getInstance().setBindFlg("");

            Intent intent = new Intent();
            intent.setAction("android.intent.action.loginsuccess");
            intent.putExtra("login", false);
            sendBroadcast(intent);
        }
    }

    private void httpRequestLoginByPwd(String account, String idNumber, String secret, int type) {
        // Shows progress on the calling thread, then builds the request on a new thread. BYPWD
        // sends the password, the upper-cased ID and the SMS code, with flag "1" when curType is
        // BYPWD and "2" otherwise. BYFACE sends the ID and name to the face endpoint, and any
        // other type sends the account with an empty password. The blocking reply goes into
        // zdyRequest, and message 99 hands it to handler.
        typeIntger = type;
        // Stored in the shared mprogressHUD field so that handler case 99 can close it after the
        // reply arrives.
        mprogressHUD = ProgressHUD.show(this, "登录中...",
                false, false, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ybkey = "5432";
                String strURL = "";
                org.json.JSONObject ybmapMessage = new org.json.JSONObject();
                Map<String, String> params = new HashMap<String, String>();
                try {
                    if (type == BYPWD) {
                        strURL = "https://gjj-gateway.example/miapp/App00047100.A1000./gateway";
                        // curType is 1 when the user submitted the password form. The face
                        // follow-up arrives with type 1 while curType is 0, so it takes the flag
                        // "2" branch with an empty pwd.
                        if (curType == 1) {
                            ybmapMessage.put("pwd", secret);
                            ybmapMessage.put("certinum", idNumber.toUpperCase());// 处理字母大小写
                            ybmapMessage.put("flag", "1");
                            ybmapMessage.put("dxyzm", yzm.getText().toString().trim());
                            ybmapMessage.put("metaInfo", "hhhtgjj");
                        } else {
                            ybmapMessage.put("pwd", secret);
                            ybmapMessage.put("certinum", idNumber.toUpperCase());// 处理字母大小写
                            ybmapMessage.put("flag", "2");
                            ybmapMessage.put("dxyzm", yzm.getText().toString().trim());
                            ybmapMessage.put("metaInfo", "hhhtgjj");
                        }
                    } else if (type == BYFACE) {
                        // 刷脸登录：身份证号和姓名
                        strURL = "https://gjj-gateway.example/miapp/App00047100.A1010./gateway?state=app";
                        ybmapMessage.put("Idcardno", idNumber.toUpperCase());
                        ybmapMessage.put("username", secret);
                        ybmapMessage.put("metaInfo", "hhhtgjj");
                    } else {
                        strURL = "https://gjj-gateway.example/miapp/App00047100.A1000./gateway";
                        ybmapMessage.put("certinum", account.toUpperCase());// 处理字母大小写
                        ybmapMessage.put("pwd", "");
                        ybmapMessage.put("flag", "2");
                        ybmapMessage.put("metaInfo", "hhhtgjj");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("ybmapMessage", ybmapMessage.toString());
                android.util.Log.i("LoginHhhtActivity", "params===" + params.keySet());
                zdyRequest = api.getZdyRequestLogin(params, ybkey, strURL,account.toUpperCase());
                Message msg = new Message();
                // 99 is posted even when the reply is null, so the handler reports 返回数据为空 in that
                // case.
                msg.what = 99;
                handler.sendMessage(msg);
            }
        }).start();

    }

    protected void showMsgDialogsmrz(Activity activity,
                                     String message) {
        dialogsmrz = new MyDialog1(activity);
        dialogsmrz.setTitle("提示");
        dialogsmrz.setMessage(message);
        dialogsmrz.setCanceledOnTouchOutside(true);
        dialogsmrz.setYesOnclickListener("是", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialogsmrz.dismiss();
                Intent intent = new Intent(LoginHhhtActivity.this, SmrzActivity.class);
                startActivity(intent);
                overridePendingTransition(0, R.anim.top_to_bottom);
                finish();
            }
        });
        dialogsmrz.setNoOnclickListener("否", new MyDialog1.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialogsmrz.dismiss();
                Toast.makeText(LoginHhhtActivity.this, "登录成功!", Toast.LENGTH_LONG).show();
                setResult(123);
                finish();
                overridePendingTransition(0, R.anim.top_to_bottom);
            }
        });
        dialogsmrz.show();

    }


    //提交单位登陆请求
    public void httpRequestLoginDw(final String unitaccnum) {
        // Sends the trust number as unitaccnum with the et2 password. On recode "000000" it copies
        // the unit fields from the reply and posts 4 to handler; otherwise it shows the server
        // msg. Unparsable JSON shows 网络请求失败.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "登录中...",
                false, false, null);
        org.json.JSONObject ybmapMessage = new org.json.JSONObject();
        try {
            ybmapMessage.put("unitaccnum", unitaccnum);
            ybmapMessage.put("pwd", et2.getText().toString().trim());
            ybmapMessage.put("flag", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(ybmapMessage.toString(), "5461", "https://gjj-gateway.example/miapp/App00047100.A1001./gateway",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        String recode = "";
                        String msg = "";
                        try {
                            org.json.JSONObject jresponse = new org.json.JSONObject(result);
                            if (jresponse.has("recode")) {
                                recode = jresponse.getString("recode");
                            }
                            if (jresponse.has("msg")) {
                                msg = jresponse.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                if (jresponse.has("unitaccnum")) {// 单位账号
                                    accnum = jresponse.getString("unitaccnum");
                                }
                                if (jresponse.has("unitaccname")) {//单位名称
                                    accname = jresponse.getString("unitaccname");
                                }
                                if (jresponse.has("instcode")) {
                                    instcode = jresponse.getString("instcode");
                                }

                                if (jresponse.has("dkdwbh")) {
                                    dkdwbh = jresponse.getString("dkdwbh");
                                }
                                if (jresponse.has("jbrxm")) {
                                    jbrxm = jresponse.getString("jbrxm");
                                }
                                if (jresponse.has("jbrdjh")) {
                                    jbrdjh = jresponse.getString("jbrdjh");
                                }
                                if (jresponse.has("jbrsjh")) {
                                    jbrsjh = jresponse.getString("jbrsjh");
                                }
                                if (jresponse.has("jbrzjh")) {
                                    jbrzjh = jresponse.getString("jbrzjh");
                                }
                                if (jresponse.has("zshzh")) {
                                    zshzh = jresponse.getString("zshzh");
                                }

                                handler.sendEmptyMessage(4);
                            } else {
                                ToastUtils.showShort(LoginHhhtActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginHhhtActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                        }
                        // The base onSuccess runs after the reply has been handled, whatever the
                        // outcome.
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        mprogressHUD.dismiss();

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

    //开发商登陆请求
    public void httpRequestLoginKfs(final String protonum1) {

        // Sends the trust number as protonum with the et2 password. On recode "000000" it copies
        // the developer fields and posts 43 to handler; otherwise it shows the server msg.
        // Unparsable JSON shows 网络请求失败.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "登录中...",
                false, false, null);
        org.json.JSONObject ybmapMessage = new org.json.JSONObject();
        try {
            ybmapMessage.put("protonum", protonum1);
            ybmapMessage.put("pwd", et2.getText().toString().trim());
            ybmapMessage.put("flag", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(ybmapMessage.toString(), "5465", "https://gjj-gateway.example/miapp/App00047100.A1002./gateway",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        String recode = "";
                        String msg = "";
                        try {
                            org.json.JSONObject jresponse = new org.json.JSONObject(result);
                            if (jresponse.has("recode")) {
                                recode = jresponse.getString("recode");
                            }
                            if (jresponse.has("msg")) {
                                msg = jresponse.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                if (jresponse.has("empunitname")) {
                                    empunitname = jresponse.getString("empunitname");
                                }
                                if (jresponse.has("instcode")) {
                                    instcode = jresponse.getString("instcode");
                                }
                                if (jresponse.has("projectname")) {
                                    projectname = jresponse.getString("projectname");
                                }
                                if (jresponse.has("protonum")) {
                                    protonum = jresponse.getString("protonum");
                                }
                                if (jresponse.has("xcdwmc")) {
                                    xcdwmc = jresponse.getString("xcdwmc");
                                }
                                if (jresponse.has("xcsjhm")) {
                                    xcsjhm = jresponse.getString("xcsjhm");
                                }
                                if (jresponse.has("xcxm")) {
                                    xcxm = jresponse.getString("xcxm");
                                }
                                if (jresponse.has("xczjhm")) {
                                    xczjhm = jresponse.getString("xczjhm");
                                }
                                handler.sendEmptyMessage(43);
                            } else {
                                ToastUtils.showShort(LoginHhhtActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginHhhtActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable e, boolean isOnCallback) {
                        mprogressHUD.dismiss();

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


}
