/*
 * Requests two result sets keyed by the user id from BaseApp and shows them in two ListViews that
 * a RadioGroup switches between. httpRequest sends "zjhm" through api.getCommonYbNk. onSuccess
 * parses "result1" as an array of arrays into mList and "result" as a flat array into msglist,
 * then sends message 51. The handler then attaches a DkjdAdapter and a TitleInfoAdapter. findView
 * shows the first list at the start, and the radio listener keeps exactly one list visible for the
 * two known button ids.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkjdAdapter;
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
 * 贷款进度查询
 */
public class DkjdcxActivity extends BaseActivity {
    /**
     * Receives the grouped rows parsed from "result1".
     */
    private ListView listViewJd;
    /**
     * Receives the flat rows parsed from "result". It stays hidden until radio_msg is checked.
     */
    private ListView listviewXx;
    private RadioGroup radioGroup;
    private RadioButton rbDkjd;
    private RadioButton rbDkxx;
    private TitleInfoAdapter adapterMsg;
    private DkjdAdapter adapter;
    private List<CommonBean> msglist;
    private List<CommonBean> alllist;
    private List<List<CommonBean>> mList;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 51:
                    adapter = new DkjdAdapter(DkjdcxActivity.this, mList);
                    listViewJd.setAdapter(adapter);
                    adapterMsg = new TitleInfoAdapter(DkjdcxActivity.this, msglist);
                    listviewXx.setAdapter(adapterMsg);
                    break;

            }
        }
    };

    @Override
    protected void initParams() {
        setTitle("个人贷款进度查询");
        showBackwardView(true);
        showForwardView(true);

        // The listener registered after this only toggles visibility. Its order relative to the
        // request does not affect which data ends up shown.
        httpRequest();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two handled here leaves both lists as they were.
                switch (checkedId) {
                    case R.id.radio_jd:
                        listViewJd.setVisibility(View.VISIBLE);
                        listviewXx.setVisibility(View.GONE);
                        break;
                    case R.id.radio_msg:
                        listViewJd.setVisibility(View.GONE);
                        listviewXx.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    protected void findView() {
        listViewJd = (ListView) findViewById(R.id.list_dkjd);
        listviewXx = (ListView) findViewById(R.id.list_dkxx);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        rbDkjd = (RadioButton) findViewById(R.id.radio_jd);
        rbDkxx = (RadioButton) findViewById(R.id.radio_msg);
        // The starting visibility is set directly, because the change listener only reacts to
        // later checks.
        listviewXx.setVisibility(View.GONE);
        listViewJd.setVisibility(View.VISIBLE);
    }

    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            // The id comes from the BaseApp singleton. The try is there because JSONObject.put
            // declares JSONException.
            params.put("zjhm", BaseApp.getInstance().getUserId_2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // "5445" is passed as the second argument, and the callback below handles the reply.
        api.getCommonYbNk(params.toString(), "5445",
                "https://gateway.example/miapp/APP_ID_PLACEHOLDER.A0403./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        Log.i("response", arg0);
                        dialogdismiss();
                        try {
                            // Each reply starts a new mList, so rows from an earlier response are
                            // not mixed in.
                            mList = new ArrayList<List<CommonBean>>();
                            JsonParser jsonParser = new JsonParser();
                            JSONObject jsonObj = new JSONObject(arg0);
                            String err_code = null;
                            String err_msg = null;
                            // A reply without "recode" counts as a failure. Only "000000" leads to
                            // parsing; any other code shows the reply's "msg" text.
                            if (jsonObj.has("recode")) {

                                err_code = jsonObj.getString("recode");
                                if (jsonObj.has("msg")) {
                                    err_msg = jsonObj.getString("msg");
                                }
                                if ("000000".equals(err_code)) {

                                    // "result1" holds an array of arrays. For example, [[a],[b,c]]
                                    // gives mList two lists of sizes 1 and 2, one for each
                                    // DkjdAdapter entry.
                                    JsonArray jsonarr = jsonParser.parse(jsonObj.getString("result1"))
                                            .getAsJsonArray();
                                    for (int i = 0; i < jsonarr.size(); i++) {
                                        Gson gson = new Gson();
                                        alllist = new ArrayList<CommonBean>();
                                        alllist = gson.fromJson(jsonarr.get(i),
                                                new TypeToken<ArrayList<CommonBean>>() {
                                                }.getType());
                                        mList.add(alllist);
                                    }
                                    // "result" is a flat array, so [x,y,z] becomes three
                                    // CommonBean items in msglist.
                                    Gson gson = new Gson();
                                    msglist = new ArrayList<CommonBean>();
                                    msglist = gson.fromJson(jsonObj.getString("result"),
                                            new TypeToken<ArrayList<CommonBean>>() {
                                            }.getType());
                                    // Reached only after both parses succeed. An exception in
                                    // either one goes to the catch, which shows the failure toast
                                    // and sends nothing.
                                    handler.sendEmptyMessage(51);
                                } else {
                                    Toast.makeText(DkjdcxActivity.this, err_msg, Toast.LENGTH_SHORT).show();
                                }
                            } else{
                                Toast.makeText(DkjdcxActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DkjdcxActivity.this,"网络请求失败！",Toast.LENGTH_SHORT).show();
                        }
                        // Parse failures are logged and shown as a toast before this point.
                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onError (Throwable arg0,boolean arg1){
                        dialogdismiss();
                        // The error is classified by the text of the throwable. Other errors show
                        // no toast here.
                        if (arg0.toString().contains("ConnectException")) {
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (arg0.toString().contains("SocketTimeoutException")) {
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished () {
                        // dialogdismiss was already called in onSuccess or onError, so here it
                        // runs a second time for the same request.
                        dialogdismiss();
                        super.onFinished();
                    }
                });
    }

    @Override
    protected int getLayout() {
        // The layout must contain the list_dkjd, list_dkxx, radiogroup, radio_jd and radio_msg ids
        // that findView and the listener use.
        return R.layout.activity_dkjdcxnk;
    }
}
