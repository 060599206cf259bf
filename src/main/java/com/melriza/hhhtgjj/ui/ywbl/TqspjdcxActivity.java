/*
 * Fetches and lists the progress of the user's withdrawal review requests. initParams sets up the
 * title bar and calls httpRequest, which posts the account number from BaseApp as JSON to a
 * gateway endpoint through api.getCommonYb. On recode 000000 the callback turns each element of
 * the response's result array into a list of CommonBean and appends it to mList, then messages the
 * handler, which binds mList to the ListView through TqspjdAdapter. Two other recodes open the
 * login screen for a result, and onActivityResult rebuilds the activity when that screen returns
 * LOGIN_OK.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TqspjdAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class TqspjdcxActivity extends BaseActivity {
    public static final String TAG = "TqspjdcxActivity";
    /**
     * Used three ways: as the handler message code, as the request code for the login screen, and
     * as the result code that onActivityResult accepts.
     */
    public  static final  int LOGIN_OK =1;
    private ListView mListView;

    private TqspjdAdapter mAdapter;
    /**
     * Holds one inner list per element of the response's result array, each inner list being the
     * CommonBean items parsed from that element, in array order.
     */
    private List<List<CommonBean>> mList;

    private String dqdkjdbs,dqdkjdmx;
    private String sqrq;


    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle("提取审核进度查询");
        httpRequest();
    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_dkjdcx);
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Binding happens here rather than in the network callback, so the adapter is set from
            // the thread this handler runs on.
            if (msg.what == LOGIN_OK) {
                // An empty result array leaves the ListView without a new adapter, and nothing
                // further is shown to the user.
                if (mList != null && mList.size() != 0) {//判断list是否为空避免listview闪退

                    mAdapter = new TqspjdAdapter(TqspjdcxActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not requestCode; recreate() rebuilds the activity,
        // discarding mList and the current adapter.
        if(resultCode == LOGIN_OK)
        {
            this.recreate();
        }
    }

    private void httpRequest() {

        // With no connection, the method returns before showing the spinner or replacing mList.
        if (!new ConnectionChecker(TqspjdcxActivity.this).Check()) {
            return;
        }
        mprogressHUD = ProgressHUD.show(TqspjdcxActivity.this, "加载中...", false, false, null);

        JSONObject params =new JSONObject();
        try {

            // A JSONException here is only logged, and the request still goes out without AccNum.
            params.put("AccNum", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // mList is replaced before each request, so records from an earlier response are never
        // mixed in; the handler reads this new list.
        mList=new ArrayList<>();

            Log.i(TAG,"---------ybmsg-------->"+params.toString());
            api.getCommonYb(params.toString(), "https://gateway.example/miapp/App00047100.A0508./gateway?state=app",
                    new NetCommonCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            Log.i(TAG, "response = " + response);
                            dialogdismiss();
                            try {
                                JSONObject json = new JSONObject(response);
                                // A body without recode counts as a failed request. A body that
                                // has recode but no msg leaves msg null for the toast.
                                if(json.has("recode")){
                                    String recode = json.getString("recode");
                                    String msg = null;
                                    if(json.has("msg")){
                                        msg = json.getString("msg");
                                    }else {
                                        msg = null;
                                    }
                                    // Trace: recode 000000 with a result array of three objects
                                    // gives mList three inner lists, and one LOGIN_OK message then
                                    // binds them.
                                    if (recode.equals("000000")) {
                                        JSONArray result = json.getJSONArray("result");
                                        for (int i = 0; i < result.length(); i++) {
                                            // Each array element is turned back into a JSON string
                                            // and parsed by CommonBean into that record's list of
                                            // fields.
                                            List<CommonBean> detailList =CommonBean.arrayCommonBeanFromData(result.get(i).toString());

                                            mList.add(detailList);
                                        }
                                        handler.sendEmptyMessage(LOGIN_OK);
                                    }else if(recode.equals("299998") || recode.equals("100002")){
                                        Toast.makeText(TqspjdcxActivity.this, msg,Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(TqspjdcxActivity.this, LoginHhhtActivity.class);
                                        startActivityForResult(intent, LOGIN_OK);
                                        overridePendingTransition(R.anim.bottom_to_top, 0);
                                    }
                                    else {
                                        Toast.makeText(TqspjdcxActivity.this, msg,Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toast.makeText(TqspjdcxActivity.this,"网络请求失败！" ,Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                Toast.makeText(TqspjdcxActivity.this,"网络请求失败！" ,Toast.LENGTH_SHORT).show();
                            }
                            super.onSuccess(response);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            dialogdismiss();
                            // Only connection and timeout failures, matched by class name within
                            // the exception text, get a toast; other errors close the spinner with
                            // no message.
                            if (ex.toString().contains("ConnectException")) {
                                Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                            } else if (ex.toString().contains("SocketTimeoutException")) {
                                Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                            }
                            super.onError(ex, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            // The spinner is dismissed here as well, so it is closed in the
                            // callback's finish step whichever way the request ended.
                            dialogdismiss();
                            super.onFinished();
                        }
                    });

    }
    @Override
    protected int getLayout() {
        return R.layout.activity_dkjdcx;
    }
}
