/*
 * Employee information change screen: it queries the account holder's registered details, shows
 * them in read-only EditTextLayout fields, and lets only the phone number and email be edited and
 * submitted. findView binds the views and caps the phone field at 11 characters, and initParams
 * then locks the identity fields, fires the query and wires the commit button. The query callback
 * stores the reply in member strings and posts message 50, and the handler then copies those
 * strings into the layouts. The submit sends the account from BaseApp, certinum from the earlier
 * query and the trimmed phone and email, and closes the screen on success.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @ClassName ZgxxbgActivity
 * @Description 职工信息变更
 */

public class ZgxxbgActivity extends BaseActivity {
    private static final String TAG = "ZgxxbgActivity";

    private EditTextLayout grzh,//个人账号
            zjlx,//证件类型
            zjhm,//证件号码
            xm,//姓名
            dwzh,//单位账号
            dwmc,//单位名称
            sjh,//手机号
            email;//邮箱
    private Button commit;//提交
    private String relphone;
    private String unitaccnum;
    private String unitaccname;
    private String certitype;
    private String certinum;
    private String accname;
    @Override
    protected int getLayout() {
        return R.layout.activity_zgxxbg;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("个人信息变更");

        // These calls use the views bound in findView; if findView has not run first, the fields
        // are still null and the calls throw.
        grzh.setEditEnable(false);
        xm.setEditEnable(false);
        zjlx.setEditEnable(false);
        zjhm.setEditEnable(false);
        dwzh.setEditEnable(false);
        dwmc.setEditEnable(false);
        dwmc.setEditSingleLien(false);

        //查询
        httpRequest("https://gateway.example/miapp/App00047100.A0901./gateway?state=app");

        // Phone is required and must be exactly 11 characters once trimmed. Email is optional, but
        // a non-empty value must pass isEmail. Only when all checks pass is the change submitted.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(sjh.getText().toString().trim())){
                    Toast.makeText(ZgxxbgActivity.this, "请填写手机号码", Toast.LENGTH_SHORT).show();
                }else if (sjh.getText().toString().trim().length() != 11) {
                    Toast.makeText(ZgxxbgActivity.this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                } else if (!"".equals(email.getText().toString().trim()) && !isEmail(email.getText().toString().trim())) {
                    Toast.makeText(ZgxxbgActivity.this, "请填写正确的邮箱信息", Toast.LENGTH_SHORT).show();
                }else {
                    httpRequestTj("https://gateway.example/miapp/App00047100.A0902./gateway?state=app");
                }
            }
        });
    }

    @Override
    protected void findView() {
        grzh = (EditTextLayout) findViewById(R.id.act_zgxxbg_grzh);
        zjlx = (EditTextLayout) findViewById(R.id.act_zgxxbg_zjlx);
        zjhm = (EditTextLayout) findViewById(R.id.act_zgxxbg_zjhm);
        xm = (EditTextLayout) findViewById(R.id.act_zgxxbg_xm);
        dwmc = (EditTextLayout) findViewById(R.id.act_zgxxbg_dwmc);
        dwzh = (EditTextLayout) findViewById(R.id.act_zgxxbg_dwzh);
        sjh = (EditTextLayout) findViewById(R.id.act_zgxxbg_sjhm);
        email = (EditTextLayout) findViewById(R.id.act_zgxxbg_email);
        commit = (Button) findViewById(R.id.act_zgxxbg_commit_btn);
        // With the 11-character cap, the commit check's length != 11 only ever rejects input that
        // is too short.
        sjh.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

    }

    private void httpRequest(String url) {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsoninfo = new JSONObject();
        try {
            jsoninfo.put("accnum", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsoninfo.toString(), "https://gateway.example/miapp/App00047100.A0901./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.has("recode")) {
                        String recode = jsonobj.getString("recode");
                        String msg = null;
                        if (jsonobj.has("msg")) {
                            msg = jsonobj.getString("msg");
                        }
                        // Each field is copied only if its key is present, so a missing key leaves
                        // the previous value (null at first), which the handler then passes to
                        // setInfo.
                        if (recode.equals("000000")) {
                            if(jsonobj.has("accname")){
                                accname = jsonobj.getString("accname");
                            }
                            if (jsonobj.has("unitaccnum")){
                                unitaccnum = jsonobj.getString("unitaccnum");
                            }
                            if (jsonobj.has("unitaccname")){
                                unitaccname = jsonobj.getString("unitaccname");
                            }
                            if(jsonobj.has("certitype")){
                                certitype = jsonobj.getString("certitype");
                            }
                            if(jsonobj.has("certinum")){
                                certinum = jsonobj.getString("certinum");
                            }
                            if (jsonobj.has("relphone")){
                                relphone = jsonobj.getString("relphone");
                            }
                            // The layouts are filled through the handler, after all fields have
                            // been stored.
                            handler.sendEmptyMessage(50);
                        } else {
                            Toast.makeText(ZgxxbgActivity.this, msg, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(ZgxxbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ZgxxbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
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
    private void httpRequestTj(String url) {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject jsoninfo = new JSONObject();
        try {
            jsoninfo.put("accnum", BaseApp.getInstance().getSurplusAccount());
            // certinum comes only from the earlier query. If that query has not filled it, the
            // value is null, and org.json's put with a null value removes the key instead of
            // sending it.
            jsoninfo.put("certinum", certinum);
            jsoninfo.put("email", email.getText().toString().trim());
            jsoninfo.put("relphone", sjh.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        api.getCommonYb(jsoninfo.toString(), "https://gateway.example/miapp/App00047100.A0902./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "response = " + response);
                dialogdismiss();
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    if (jsonobj.has("recode")) {
                        String recode = jsonobj.getString("recode");
                        String msg = null;
                        if (jsonobj.has("msg")) {
                            msg = jsonobj.getString("msg");
                        }
                        // On "000000" the screen shows a confirmation for 5000 ms and closes. Any
                        // other code shows the server msg, which is null if the reply lacks one.
                        if (recode.equals("000000")) {
                            Utils.showMyToast(ZgxxbgActivity.this,"信息变更成功",5000);
                            finish();
                        } else {
                            Utils.showMyToast(ZgxxbgActivity.this,msg,5000);
                        }
                    } else {
                        Toast.makeText(ZgxxbgActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ZgxxbgActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // As in the query, only connection failures and timeouts are reported, by matching
                // the exception's text.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 50:
                    // The account number is taken from BaseApp, not from the query reply; the
                    // other fields come from the strings stored in the query callback.
                    grzh.setInfo(BaseApp.getInstance().getSurplusAccount());
                    zjlx.setInfo(certitype);
                    zjhm.setInfo(certinum);
                    xm.setInfo(accname);
                    dwzh.setInfo(unitaccnum);
                    dwmc.setInfo(unitaccname);
                    sjh.setInfo(relphone);
                    break;
            }
        }
    };
}
