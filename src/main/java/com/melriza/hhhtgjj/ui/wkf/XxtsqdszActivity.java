/*
 * Loads the user's message push channels from the server, shows them in a list and in a spinner
 * whose text holds the chosen channel names separated by commas, and submits the chosen set back.
 * findView wires the submit button and starts the load. A successful load fills rList and mList,
 * then posts message 1 to the handler, whose setValue binds the adapter, records which channels
 * were on in oldPushChannelList and fills the spinner. On submit, the selected names become two
 * parallel comma lists over mList, ids and sendmessage flags, which httpRequestTj posts; a success
 * code closes the screen.
 */
package com.melriza.hhhtgjj.ui.wkf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.MessagePushChannelSetAdapter;
import com.melriza.hhhtgjj.bean.more.ChannelOpenInfoBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.MyDialog1;
import com.melriza.hhhtgjj.utils.MySpinner;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class XxtsqdszActivity extends BaseActivity {
    private static String TAG = "XxtsqdszActivity";
    private ExpandListView lv_openchannel;
    private ScrollView scrollview;
    /**
     * rList collects beans while a response is parsed; mList is the copy handed to the adapter and
     * spinner and walked on submit, so its order fixes where each id and flag sits in the
     * submitted lists.
     */
    private List<ChannelOpenInfoBean> rList;
    private List<ChannelOpenInfoBean> mList;
    private MySpinner mySpinner;
    private Button btn_submit;
    /**
     * Names (pidname) of channels whose sendmessage was "1" at load time; compared with the
     * spinner selection so that an unchanged selection is not submitted.
     */
    private List<String> oldPushChannelList;
    /**
     * Comma-joined request values built on submit: ids lists every channel id in mList order, and
     * sendmessage holds a "1" or "0" at the same position.
     */
    private String ids = "";
    private String sendmessage = "";
    public ProgressHUD mProgressHUD;
    protected MyDialog1 dialog;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mprogressHUD.dismiss();
                    setValue();
                    break;
            }
        }

        ;
    };

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(true);
        setTitle("消息通知渠道设置");
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void findView() {
        lv_openchannel = (ExpandListView) findViewById(R.id.lv_openchannel);
        mySpinner = findViewById(R.id.sp_pushchannel_set);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "mySpinner---text===" + mySpinner.getText());
                // An empty spinner text skips the unchanged check below and submits straight away.
                // Example: with two channels whose ids are a and b, ids becomes "a,b" and
                // sendmessage "0,0".
                if (mySpinner.getText().equals("") || mySpinner.getText() == null) {
                    // Nothing selected: every channel is switched off
                    StringBuffer ids1 = new StringBuffer();
                    StringBuffer sendmessage1 = new StringBuffer();
                    for (int i = 0; i < mList.size(); i++) {
                        // A comma is written before each item except the first, detected by the
                        // buffer still being empty.
                        if (ids1.toString().equals("") || ids1.toString() == null) {
                            ids1.append(mList.get(i).getId());
                        } else {
                            ids1.append(",");
                            ids1.append(mList.get(i).getId());
                        }
                        if (sendmessage1.toString().equals("") || sendmessage1.toString() == null) {
                            sendmessage1.append("0");
                        } else {
                            sendmessage1.append(",");
                            sendmessage1.append("0");
                        }
                    }
                    ids = ids1.toString();
                    sendmessage = sendmessage1.toString();
                    Log.i(TAG, "ids====" + ids);
                    Log.i(TAG, "sendmessage====" + sendmessage);
                    httpRequestTj();
                } else {
                    // The spinner text is split on commas into channel names, matched against each
                    // bean's pidname below.
                    String[] texts = mySpinner.getText().toString().split(",");
                    List<String> textList = new ArrayList<>();
                    for (int i = 0; i < texts.length; i++) {
                        textList.add(texts[i]);
                    }
                    // The selection counts as unchanged when it has as many names as were on at
                    // load time and every one of them was already on; then only a toast is shown
                    // and nothing is sent. oldPushChannelList is created in setValue, so this
                    // relies on a load having reached it first.
                    if (oldPushChannelList.size() == texts.length && oldPushChannelList.containsAll(textList)) {
                        Toast.makeText(XxtsqdszActivity.this, "当前渠道无变化", Toast.LENGTH_SHORT).show();
                    } else {
                        StringBuffer ids1 = new StringBuffer();
                        StringBuffer sendmessage1 = new StringBuffer();
                        // Every channel is listed, selected or not, so the server receives the
                        // full state. Example: mList holds (a, X, on) and (b, Y, off) and the
                        // spinner reads "Y"; the old list is [X], sizes match but X is not
                        // selected, so ids becomes "a,b" and sendmessage "0,1".
                        for (int i = 0; i < mList.size(); i++) {
                            if (ids1.toString().equals("") || ids1.toString() == null) {
                                ids1.append(mList.get(i).getId());
                            } else {
                                ids1.append(",");
                                ids1.append(mList.get(i).getId());
                            }
                            if (textList.contains(mList.get(i).getPidname())) {
                                if (sendmessage1.toString().equals("") || sendmessage1.toString() == null) {
                                    sendmessage1.append("1");
                                } else {
                                    sendmessage1.append(",");
                                    sendmessage1.append("1");
                                }
                            } else {
                                if (sendmessage1.toString().equals("") || sendmessage1.toString() == null) {
                                    sendmessage1.append("0");
                                } else {
                                    sendmessage1.append(",");
                                    sendmessage1.append("0");
                                }
                            }
                        }
                        ids = ids1.toString();
                        sendmessage = sendmessage1.toString();
                        Log.i(TAG, "ids====" + ids);
                        Log.i(TAG, "sendmessage====" + sendmessage);
                        httpRequestTj();
                    }
                }
            }
        });
        httpRequestToken();
    }

    /**
     * Runs only from the handler after a non-empty result: binds mList to the list adapter,
     * rebuilds oldPushChannelList from the "1" flags, passes mList to the spinner as its choices,
     * then reveals the scroll view that holds them.
     */
    private void setValue() {
        MessagePushChannelSetAdapter adapter = new MessagePushChannelSetAdapter(XxtsqdszActivity.this, mList);
        lv_openchannel.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        oldPushChannelList = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            if ("1".equals(mList.get(i).getSendmessage())) {
                oldPushChannelList.add(mList.get(i).getPidname());
            }
        }
        mySpinner.initContent(mList);
        scrollview.setVisibility(View.VISIBLE);
    }

    /**
     * 获取消息推送渠道设置
     */
    private void httpRequestToken() {
        // Both lists are replaced on each load so a repeated call does not append to earlier
        // results.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        rList = new ArrayList<>();
        mList = new ArrayList<>();
        api.getXxtsqdsz("5360", "https://api.example/miapp/App00047100.A3302./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String recode = null;
                    String msg = null;
                    try {
                        if (object.has("recode")) {
                            recode = object.getString("recode");
                            if (object.has("msg"))
                                msg = object.getString("msg");
                            // A recode of "000000" with a non-empty result array is the only path
                            // that fills the lists and reaches setValue; every other path
                            // dismisses the indicator and toasts the server msg or a failure text,
                            // leaving the list and spinner unfilled.
                            if (recode.equals("000000")) {
                                if (object.has("result")) {
                                    JSONArray result = object.getJSONArray("result");
                                    int length = result.length();
                                    if (length != 0) {
                                        JSONObject rowJson;
                                        // Each row must carry id, pidname and sendmessage; a
                                        // missing key throws JSONException, caught below, so one
                                        // bad row abandons the whole load with a failure toast.
                                        for (int i = 0; i <= length - 1; i++) {
                                            rowJson = result.getJSONObject(i);
                                            Log.i(TAG, "rowJson = " + rowJson.toString());
                                            ChannelOpenInfoBean bean = new ChannelOpenInfoBean();
                                            bean.setId(rowJson.getString("id"));
                                            Log.i(TAG, "id = " + rowJson.getString("id"));
                                            bean.setPidname(rowJson.getString("pidname"));
                                            Log.i(TAG, "pidname = " + rowJson.getString("pidname"));
                                            bean.setSendmessage(rowJson.getString("sendmessage"));
                                            rList.add(bean);
                                        }
                                        // mList is filled only after all rows parse, so a failure
                                        // midway leaves it empty.
                                        mList.addAll(rList);
                                        handler.sendEmptyMessage(1);
                                    } else {
                                        mprogressHUD.dismiss();
                                        Toast.makeText(XxtsqdszActivity.this, "该用户还没有开通任何渠道！", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    mprogressHUD.dismiss();
                                    Toast.makeText(XxtsqdszActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } else if (recode.equals("299998") || recode.equals("100002")) {
                                mprogressHUD.dismiss();
                                Toast.makeText(XxtsqdszActivity.this, msg, Toast.LENGTH_SHORT).show();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            } else {
                                mprogressHUD.dismiss();
                                Toast.makeText(XxtsqdszActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        mprogressHUD.dismiss();
                        Toast.makeText(XxtsqdszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    mprogressHUD.dismiss();
                    Toast.makeText(XxtsqdszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Network failures are told apart by the text of the throwable, a connection
                // failure or a socket timeout; other errors get no toast. The toast uses the
                // application context from x.app().
                dialogdismiss();
                if (arg0.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                // Runs after success or error, so dialogdismiss is called on both paths.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * 消息推送渠道设置
     */
    private void httpRequestTj() {
        // Posts the ids and sendmessage built by the submit listener, so it must run after they
        // are set; on recode "000000" it shows a success toast and closes the screen, otherwise
        // the screen stays open showing msg.
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        api.getXxtsqdszTj(ids, sendmessage,"5360","https://api.example/miapp/App00047100.A3301./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                dialogdismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    Log.i(TAG, "json = " + json.toString());
                    String recode = null;
                    String msg = null;
                    if (json.has("recode")) {
                        recode = json.getString("recode");
                        if (json.has("msg"))
                            msg = json.getString("msg");
                        if (recode.equals("000000")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (recode.equals("299998") || recode.equals("100002")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszActivity.this, msg, Toast.LENGTH_SHORT).show();
                            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                        } else {
                            mprogressHUD.dismiss();
                            Toast.makeText(XxtsqdszActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        mprogressHUD.dismiss();
                        Toast.makeText(XxtsqdszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    mprogressHUD.dismiss();
                    Toast.makeText(XxtsqdszActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(response);
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                dialogdismiss();
                if (arg0.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (arg0.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(arg0, arg1);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * 显示提示信息对话框
     */
    protected void showMsgDialog1(Activity activity, String details) {
        // Builds a dialog that neither the back key nor an outside touch can close; its only
        // button dismisses it and finishes the activity.
        dialog = new MyDialog1(activity);
        dialog.setTitle("提示");
        dialog.setMessage(details);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setYesOnclickListener("我知道了", new MyDialog1.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_xxtsqdsz;
    }
}
