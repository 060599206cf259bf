/*
 * Loads one loan record's details for display. initParams reads the "jkhtbh" extra from the
 * launching intent and starts httpRequest, which posts that value as JSON through
 * api.getCommonYbNk, together with the user id and unit account number from BaseApp. When the
 * reply's recode is "000000", the "result2" array is parsed into allList, and message 51 tells the
 * handler to bind that list to the ListView through a TitleInfoAdapter.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleInfoAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 个人贷款基本信息查询
 */
public class GrjbxxcxActivity2 extends BaseActivity {
    private ListView listView;
    private TitleInfoAdapter adapter;
    /**
     * Written only by the network callback and read by the handler, so it stays null until a
     * successful reply has been parsed.
     */
    private List<CommonBean> allList;
    /**
     * Comes straight from the intent extra and is sent unchanged; if the extra is absent it is
     * null, and JSONObject.put with a null value leaves the key out of the request.
     */
    private String jkhtbh;

    @Override
    protected void initParams() {
        setTitle("个人贷款基本信息查询");
        showBackwardView(true);
        showForwardView(true);

        Intent intent=getIntent();
        jkhtbh=intent.getStringExtra("jkhtbh");

        // The request starts from initParams, so each creation of the activity issues exactly one
        // query.
        httpRequest();

    }

    @Override
    protected void findView() {
        listView=(ListView) findViewById(R.id.listview);
    }

    /**
     * 网络请求
     */
    private void httpRequest(){
        // onSuccess or onError, and then onFinished, each call dialogdismiss, so this dialog is
        // dismissed more than once per request.
        mprogressHUD= ProgressHUD.show(this, "加载中...", false, false,null);
        JSONObject obj = new JSONObject();
        // A failed put is only logged, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            obj.put("jkhtbh", jkhtbh);
            obj.put("zjhm", BaseApp.getInstance().getUserId_2());
            obj.put("flag","0");
            obj.put("unitaccnum",BaseApp.getInstance().getUnitaccnum());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(obj.toString(), "5071", "https://gateway.example/miapp/YOUR_APP_ID.A0401./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response",response);
                dialogdismiss();
                try {
                    JSONObject resultObj = new JSONObject(response);
                    // A reply without "recode" gets the generic failure toast; any recode other
                    // than "000000" shows the server's "msg", which is null when that field is
                    // absent.
                    if (resultObj.has("recode")) {
                        String recode = resultObj.getString("recode");
                        String msg = null;
                        if (resultObj.has("msg")) {
                            msg = resultObj.getString("msg");
                        }
                        if ("000000".equals(recode)) {
                            Gson gson = new Gson();
                            allList = new ArrayList<>();
                            // The empty list above is replaced by what Gson parses from "result2".
                            // If that field is missing, the catch below shows an error toast and
                            // no message is sent.
                            allList=gson.fromJson(resultObj.getString("result2"), new TypeToken<ArrayList<CommonBean>>() {}.getType());
                            // The list is handed off through the handler rather than bound here;
                            // message 51 is the only code the handler reacts to.
                            handler.sendEmptyMessage(51);
                        }else {
                            Toast.makeText(GrjbxxcxActivity2.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(GrjbxxcxActivity2.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(GrjbxxcxActivity2.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are classified by matching text in the exception's toString; any other
                // kind of error dismisses the dialog but shows no toast.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                }else if (ex.toString().contains("SocketTimeoutException")) {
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
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what==51){
                // A new adapter is built for each message 51; if Gson returned null, for example
                // because "result2" held JSON null, that null is what the adapter receives.
                adapter=new TitleInfoAdapter(GrjbxxcxActivity2.this,allList);
                listView.setAdapter(adapter);
            }
        };
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_grdkjbxxcx2;
    }
}
