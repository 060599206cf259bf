/*
 * Collects a feedback message with a type, subject and body, and posts it to a gateway on a worker
 * thread. On start, initParams fills the read-only name and mobile fields from BaseApp and
 * requests a token. Its callback posts message 1 to the handler, which stores the token and user
 * name and reveals the scroll view. Submitting reads the form, sends it with those two stored
 * values, and posts message 0 so the handler can show the result. The spinner listener keeps the
 * chosen type id and label in fields that the submit thread reads.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.bean.wkf.GetTokenBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ToastUtils;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.utils.NoDialog;
import com.melriza.hhhtgjj.view.EditTextLayout;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ZxlyActivity extends BaseActivity {

    private static String TAG = "ZxlyActivity";

    private EditTextLayout name, sjhm;
    private Button tj;
    private EditText lyzt, lynr;
    private TextView length_warn, text_ckly;
    private TitleSpinnerLayout lylx;
    private String[] lylxjh;
    /**
     * Id and label of the selected feedback type. Both stay empty until the spinner listener
     * reports a selection, and they are then sent inside info_desc.
     */
    private String ywlxitemid = "", ywlxitemval = "";
    private String slylx, slyzt, slynr;
    /**
     * Gateway reply written by the submit thread and read by the handler on message 0; null means
     * the call returned nothing.
     */
    private JSONObject zdyRequest = null;
    private ScrollView sv;
    /**
     * Token text stored by the handler on message 1. It is sent as accessToken on submit and
     * passed to CklyActivity, and stays null until the token request succeeds.
     */
    private String data;
    private String app_user_name;
    /**
     * Shown when a submit starts and dismissed by the handler in each branch of message 0.
     */
    public ProgressHUD mProgressHUD;

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("问题反馈");
        // Uses name, sjhm and text_ckly, so this method depends on findView having assigned them
        // first.
        name.setInfo(BaseApp.getInstance().getUserName());
        sjhm.setInfo(BaseApp.getInstance().getMobile());
        name.setEditEnable(false);
        sjhm.setEditEnable(false);

        // Submitting and the message list both send the values this request's reply provides, so
        // they only carry a token once it has succeeded.
        httpRequestToken();
        text_ckly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes whatever token and user name are stored at click time, which are null if
                // the token request has not succeeded yet.
                Intent intent = new Intent(ZxlyActivity.this, CklyActivity.class);
                intent.putExtra("accessToken", data);
                intent.putExtra("app_user_name", app_user_name);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayout() {
        // 获取layout
        return  R.layout.activity_zxly_edit;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void findView() {
        // 初始化View
        name = (EditTextLayout) findViewById(R.id.name);
        sjhm = (EditTextLayout) findViewById(R.id.sjhm);
        length_warn = (TextView) findViewById(R.id.length_warn);
        sv = (ScrollView) findViewById(R.id.sv);
        text_ckly = (TextView) findViewById(R.id.text_ckly);
        name.setInputType(InputType.TYPE_CLASS_TEXT);
        sjhm.setInputType(InputType.TYPE_CLASS_TEXT);
        sjhm.setMaxLength(11);
        lylx = (TitleSpinnerLayout) findViewById(R.id.zxly_edit_lylx);
        lyzt = (EditText) findViewById(R.id.zxly_edit_lyzt);
        lynr = (EditText) findViewById(R.id.zxly_edit_lynr);
        tj = (Button) findViewById(R.id.zxly_edt_tj);
        //Spinner类型数据初始化
        lylxjh = new String[getYwlxlistData().size()];
        // Labels are copied in list order, so spinner position i matches index i of
        // getYwlxlistData, which the listener relies on when it looks positions up again.
        for (int i = 0; i < getYwlxlistData().size(); i++) {
            lylxjh[i] = getYwlxlistData().get(i).get("itemval");
        }
        lylx.setSpinnerAdapter(new TitleSpinnerAdapter(this, lylxjh));
        lylx.setSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "请选择类型===" + lylxjh[position]);
                // Maps the position back to its entry; for example position 2 gives itemid "3" and
                // label "其他".
                ywlxitemid = getYwlxlistData().get(position).get("itemid");
                Log.i(TAG, "ywlxitemid=====" + ywlxitemid);
                ywlxitemval = getYwlxlistData().get(position).get("itemval");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkParamAndCommit();
            }
        });
        lynr.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // 剩余可输入字数
                int count = arg0.toString().length();
                // The counter shows 80 minus the current length; for example, 15 typed characters
                // display 65.
                count = 80 - count;
                length_warn.setText("" + count);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });
    }

    /**
     * Requires a non-empty body, then builds and sends the request on a new thread, because
     * getZdyRequest returns its reply directly rather than through a callback.
     */
    private void checkParamAndCommit() {
        slyzt = lyzt.getText().toString().trim();
        slynr = lynr.getText().toString().trim();
        // Only the body is checked; an empty subject or an unselected type is still sent.
        if("".equals(slynr)){
            ToastUtils.showShort(this, "请填写留言内容！");
        }else{
            // The indicator stays up until the handler processes message 0.
            mProgressHUD = ProgressHUD.show(this, "请稍候...", true, false, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Type id, type label and subject travel together as one JSON string under
                    // info_desc. A JSONException here is only printed, and the request is still
                    // sent with whatever fields were set.
                    JSONObject info_desc = new JSONObject();
                    try {
                        info_desc.put("type_key",ywlxitemid);
                        info_desc.put("type_name",ywlxitemval);
                        info_desc.put("title",lyzt.getText().toString().trim());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These two values come from the token reply and are null if that request has
                    // not succeeded.
                    params.put("accessToken", data);
                    params.put("app_user_name", app_user_name);
                    params.put("info_plat","android");
                    params.put("information", lynr.getText().toString().trim());
                    params.put("user_name",BaseApp.getInstance().getUserName());
                    params.put("user_contact",BaseApp.getInstance().getMobile());
                    params.put("info_desc",info_desc.toString());
                    Log.i(TAG, "params===" + params.toString().trim());

                    // The reply is kept in the shared field. Message 0 then hands control to the
                    // handler, which runs on the thread that created it and updates the UI.
                    zdyRequest = api.getZdyRequest(params, "5755", "https://gateway.example/miapp/YOUR_APP_ID.A0110./gateway?state=app");
                    Log.i(TAG, "zdyRequest==" + zdyRequest);
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                }
            }).start();
        }
    }

    /**
     * Fixed list of three feedback types, each a map holding itemid ("1" to "3") and itemval. Each
     * call builds a new list.
     */
    public List<Map<String, String>> getYwlxlistData() {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();

        Map<String, String> map = new HashMap<String, String>();
        map.put("itemid", "1");
        map.put("itemval", "未建公积金制度");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("itemid", "2");
        map.put("itemval", "服务质量");
        list.add(map);

        map = new HashMap<String, String>();
        map.put("itemid", "3");
        map.put("itemval", "其他");
        list.add(map);
        return list;
    }

    /**
     * 获取token字段
     */
    private GetTokenBean getTokenBean;

    /**
     * Sends an empty JSON object to fetch the token. A reply with recode "000000" defers storing
     * the values to handler message 1. Any other recode shows the server's msg, and a reply that
     * does not parse shows a hint to reopen the screen.
     */
    private void httpRequestToken() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        api.getCommonToken(params.toString(), "5751", "https://gateway.example/miapp/YOUR_APP_ID.A0112./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                getTokenBean = GsonUtils.stringToObject(response, new GetTokenBean());
                if (getTokenBean != null) {
                    if (getTokenBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(ZxlyActivity.this, getTokenBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ZxlyActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Only connection and timeout failures, matched by the exception's text, produce a
                // toast. Other errors go to the base callback without one.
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

    /**
     * 处理请求结果
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 reports the submit result and message 1 stores the token values. Both are
            // posted from elsewhere and handled on the thread that created this handler.
            switch (msg.what) {
                case 0:
                    try {
                        String recode = "";
                        String message = "";
                        // A missing recode stays empty and falls into the failure branch, which
                        // shows msg, or an empty string when msg is absent too.
                        if (zdyRequest != null) {
                            if (zdyRequest.has("recode")) {
                                recode = zdyRequest.getString("recode");
                            }
                            if (zdyRequest.has("msg")) {
                                message = zdyRequest.getString("msg");
                            }
                            if ("000000".equals(recode)) {
                                mProgressHUD.dismiss();
                                // The success dialog's only button closes this activity.
                                showMsgDialog1(ZxlyActivity.this,"提交成功!");
                            } else {
                                mProgressHUD.dismiss();
                                ToastUtils.showShort(ZxlyActivity.this, message);
                            }
                        } else {
                            mProgressHUD.dismiss();
                            ToastUtils.showShort(ZxlyActivity.this, "返回数据为空！");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case 1:
                    if (getTokenBean != null) {
                        // Empty strings are not stored; the field then keeps its previous value.
                        if (!getTokenBean.getData().equals("")) {
                            data = getTokenBean.getData();
                        }
                        if (!getTokenBean.getApp_user_name().equals("")) {
                            app_user_name = getTokenBean.getApp_user_name();
                        }
                        // The scroll view is made visible only here, after a successful token
                        // reply.
                        sv.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(ZxlyActivity.this, "数据异常,请联系中心", Toast.LENGTH_SHORT).show();
                    }
            }
        }
    };
    protected NoDialog dialog;
    /**
     * Shows a dialog that cannot be cancelled; its only button dismisses it and finishes the
     * activity.
     */
    protected void showMsgDialog1(Activity ctx, String content) {
        dialog = new NoDialog(ctx);
        dialog.setTitle("提示");
        dialog.setMessage(content);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("我知道了", new NoDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
