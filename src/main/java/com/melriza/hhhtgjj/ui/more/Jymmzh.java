/*
 * A form screen that first asks the server to send a verification code to a phone number, then
 * submits name, code, phone, certificate number and account number in a second request. findView
 * must run before initParams, because the listeners and the prefill in initParams use the fields
 * it binds. Each button checks its inputs in a fixed order and stops at the first failure with a
 * toast. Only a fully valid form reaches httpRequest or httpRequestTJ. A successful code request
 * starts the timer field, which onDestroy cancels, and a successful submit closes the screen.
 */
package com.melriza.hhhtgjj.ui.more;

import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.TimeCount;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.utils.Utils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Jymmzh extends BaseActivity {
    /**
     * Stays null until a code request succeeds; each success replaces it with a new TimeCount
     * bound to the code button.
     */
    TimeCount timer;
    private EditText et_xm,et_zjhm,et_sjh,et_yzm,et_gjjzh;
    private Button btn_getYZM,btn_tj;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("交易密码找回");
        // The account comes from application-wide state, and findView makes this field
        // non-focusable, so the user cannot edit the value that the 12-character check below
        // tests.
        et_gjjzh.setText(BaseApp.getInstance().getSurplusAccount());

        btn_getYZM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is reported. For example, a
                // ten-digit phone "1380013800" passes the empty check and is rejected by the
                // length-11 check. Phone length is measured on untrimmed text, while the other
                // values are trimmed.
                if("".equals(et_sjh.getText().toString().trim())){
                    Toast.makeText(Jymmzh.this,"请填写手机号码",Toast.LENGTH_SHORT).show();
                }else if("".equals(et_gjjzh.getText().toString().trim())){
                    Toast.makeText(Jymmzh.this,"请填写公积金账号",Toast.LENGTH_SHORT).show();
                }else if(et_sjh.getText().toString().length()!=11){
                    Toast.makeText(Jymmzh.this,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
                }else if(et_zjhm.getText().toString().trim().length()!=18){
                    Toast.makeText(Jymmzh.this,"请填写正确的证件号码",Toast.LENGTH_SHORT).show();
                }else if(et_gjjzh.getText().toString().trim().length()!=12){
                    Toast.makeText(Jymmzh.this,"请填写正确的证件号码公积金账号",Toast.LENGTH_SHORT).show();
                }else{
                    // Reached only when phone, account and certificate number all pass; the name
                    // and code fields are not consulted here.
                    httpRequest("https://gateway.example/miapp/APP_ID.A8085./gateway?state=app");
                }
            }
        });
        btn_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit checks name, phone and certificate number for emptiness and the phone for
                // length 11; the code and account fields are sent as they stand.
                if("".equals(et_xm.getText().toString().trim())){
                    Toast.makeText(Jymmzh.this,"请填姓名",Toast.LENGTH_SHORT).show();
                }else if("".equals(et_sjh.getText().toString().trim())){
                    Toast.makeText(Jymmzh.this,"请填手机号码",Toast.LENGTH_SHORT).show();
                }else if("".equals(et_zjhm.getText().toString().trim())){
                    Toast.makeText(Jymmzh.this,"请填证件号码",Toast.LENGTH_SHORT).show();
                }else if(et_sjh.getText().length()!=11){
                    Toast.makeText(Jymmzh.this,"手机号码格式不正确",Toast.LENGTH_SHORT).show();
                }else{
                    httpRequestTJ("https://gateway.example/miapp/APP_ID.A0314./gateway?state=app");
                }
            }
        });
    }

    @Override
    protected void findView() {
        et_xm= (EditText) findViewById(R.id.xm);
        et_zjhm= (EditText) findViewById(R.id.zjhm);
        et_sjh= (EditText) findViewById(R.id.sjh);
        et_yzm= (EditText) findViewById(R.id.yzm);
        btn_tj = (Button) findViewById(R.id.btn_tj);
        btn_getYZM = (Button) findViewById(R.id.btn_yzm);
        et_gjjzh = (EditText) findViewById(R.id.gjjzh);

        // With these caps in place, longer input cannot be typed, so the later length checks
        // reject only input that is too short.
        et_sjh.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_zjhm.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        et_gjjzh.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});

        et_gjjzh.setFocusable(false);
    }
    /**
     * 获取校验码
     * @param url
     */
    private void httpRequest(String url) {
        // Without a connection the method returns before showing the progress HUD or sending
        // anything.
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        // The HUD lives in an inherited field; the success, error and finished callbacks each call
        // dialogdismiss, so every path that ends the request clears it.
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        JSONObject json = new JSONObject();
        try {
            // Sends the account from application state rather than the field's text, though
            // initParams puts the same value in both.
            json.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
            json.put("sjh", et_sjh.getText().toString().trim());
        } catch (JSONException e) {
            // A JSONException is only printed, and the request still goes out with whatever keys
            // were already put.
            e.printStackTrace();
        }
        api.getCommonYb(json.toString(), url,
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("","response = "+response);
                        dialogdismiss();
                        try{
                            JSONObject json =new JSONObject(response);
                            // A response without recode, or one that is not valid JSON and throws
                            // inside the try, ends in the same generic failure toast.
                            if (json.has("recode")) {
                                String recode = json.getString("recode");
                                // msg stays null when the response has no msg key, and that null
                                // is what the error branch passes to showMyToast.
                                String msg = null;
                                if(json.has("msg")) {
                                    msg = json.getString("msg");
                                }
                                if (recode.equals("000000")) {
                                    Toast.makeText(Jymmzh.this,"验证码获取成功！",Toast.LENGTH_SHORT).show();
                                    // 300000 and 1000 are the total and interval handed to
                                    // TimeCount, 300 intervals in all, together with the button it
                                    // is bound to.
                                    timer = new TimeCount(Jymmzh.this, 300000, 1000,btn_getYZM);
                                    timer.start();
                                }else{
                                    Utils.showMyToast(Jymmzh.this,msg,5000);
                                }
                            }else{
                                Toast.makeText(Jymmzh.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Toast.makeText(Jymmzh.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        // Errors are told apart by the exception's class name in its string form;
                        // any other error shows no toast here and is only passed on to super.
                        if(ex.toString().contains("ConnectException")){
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        }else if(ex.toString().contains("SocketTimeoutException")){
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
    /**
     * 提交
     * @param url
     */
    private void httpRequestTJ(String url) {
        if (!new ConnectionChecker(this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(this, "加载中...",
                false, false, null);
        // Keys are the parameter names the submit request sends; each value is the trimmed text of
        // its form field.
        Map<String,String> map=new HashMap<String, String>();
        try {
            map.put("AccName", et_xm.getText().toString().trim());
            map.put("ValidCode", et_yzm.getText().toString().trim());
            map.put("Phone", et_sjh.getText().toString().trim());
            map.put("CertiNum", et_zjhm.getText().toString().trim());
            map.put("accnum", et_gjjzh.getText().toString().trim());
        } catch (Exception e) { }
        api.getCommonMap(map, "", url,
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i("","response = "+response);
                        dialogdismiss();
                        try{
                            JSONObject json =new JSONObject(response);
                            if (json.has("recode")) {
                                String recode = json.getString("recode");
                                String msg = null;
                                if(json.has("msg")) {
                                    msg = json.getString("msg");
                                }
                                if (recode.equals("000000")) {
                                    // On success the server's msg is shown and the activity
                                    // finishes.
                                    Toast.makeText(Jymmzh.this,msg,Toast.LENGTH_SHORT).show();
                                    finish();
                                }else{
                                    Utils.showMyToast(Jymmzh.this,msg,5000);
                                }
                            }else{
                                Toast.makeText(Jymmzh.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                            }
                        }catch(Exception e){
                            Toast.makeText(Jymmzh.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dialogdismiss();
                        if(ex.toString().contains("ConnectException")){
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        }else if(ex.toString().contains("SocketTimeoutException")){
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

    @Override
    protected void onDestroy() {
        // Cancelling here stops the countdown from running on after the screen is destroyed, and
        // clearing the field drops the reference.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_jymmzh;
    }
}
