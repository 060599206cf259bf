/*
 * Screen that, once its parameters are set up, sends one query under code "5101" with selectType
 * "2" and an empty selectValue, and handles the reply. A progress dialog is shown before the call
 * and dismissed in each callback: success, error and finish. On success the reply is parsed as
 * JSON, and a short failure toast appears when it has no "recode" key. On error, connection
 * failures and timeouts are told apart by matching text on the throwable and shown as long toasts.
 */
package com.melriza.hhhtgjj.ui.sy;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import org.json.JSONObject;
import org.xutils.x;

public class BlwdcxActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_blwdcx;
    }

    @Override
    protected void findView() {
    }

    @Override
    protected void initParams() {
        // The request starts as soon as the base class calls initParams, so the screen loads with
        // no user action.
        httpRequest();
    }

    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject json = new JSONObject();
        try {
            json.put("selectType", "2");
            json.put("selectValue", "");
        } catch (Exception e){
            e.printStackTrace();
        }

        api.getCommonYbNk(json.toString(), "5101",
                "https://gateway.example/miapp/YOUR_APP_ID.A0104./gateway?state=app",
                new NetCommonCallBack<String>(){
            @Override
            public void onSuccess(String responseInfo) {
                Log.i("response", responseInfo);
                dialogdismiss();
                try {
                    new JsonParser();
                    JSONObject jb = new JSONObject(responseInfo);
                    if (jb.has("recode")) {
                        jb.getString("recode");
                        if(jb.has("msg")){
                            jb.getString("msg");
                        }
                    } else {
                        Toast.makeText(BlwdcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
                super.onSuccess(responseInfo);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dialogdismiss();
                // Matching on toString() checks the text, which includes the exception class name;
                // any other error shows no toast here.
                if(throwable.toString().contains("ConnectException")){
                    Toast.makeText(x.app(),"请检查网络设置!",Toast.LENGTH_LONG).show();
                }else if(throwable.toString().contains("SocketTimeoutException")){
                    Toast.makeText(x.app(),"请求服务器超时!",Toast.LENGTH_LONG).show();
                }
                super.onError(throwable, b);
            }

            @Override
            public void onFinished() {
                // Dismissing again in onFinished closes the dialog on paths where the other
                // callbacks did not reach their own dismiss call.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

}
