/*
 * Shows a loan's progress through a fixed ten-stage approval flow. initParams fills two parallel
 * lists of stage names and stage codes, then posts a JSON request carrying the account from
 * BaseApp.getSurplusAccount(). On success the reply's stage code, detail and date go into fields
 * and one bean, and a message to handler rebuilds mList as all ten stages under a timeline header.
 * A not-logged-in reply opens the login screen for a result, and a returned result code of
 * LOGIN_OK recreates the activity.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkjdcxAdapter;
import com.melriza.hhhtgjj.bean.dk.DkjdcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.common.Util.ConnectionChecker;
import com.melriza.hhhtgjj.ui.more.LoginHhhtActivity;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款进度查询
 */
public class DkjdcxActivity extends BaseActivity {
    /**
     * Used three ways: as the result code that triggers recreate() in onActivityResult, as the
     * request code when the login screen is started, and as the what of the message that builds
     * the list.
     */
    public static final int LOGIN_OK = 1;
    public static final String TAG = "DkjdcxActivity";
    private ListView mListView;
    /**
     * Holds the single bean built from the reply until handler replaces it with the stage rows;
     * handler reads element 0 first, so the list must not be empty when the message arrives.
     */
    private List<DkjdcxBean> mList;
    private DkjdcxAdapter mAdapter;
    /**
     * Current stage code, stage detail and application date from the last successful reply; after
     * the list is rebuilt only dqdkjdbs is read again, when it is passed to the adapter.
     */
    private String dqdkjdbs, dqdkjdmx, sqrq;
    /**
     * splcList and spCodeList are parallel: index i of one names the stage whose code is index i
     * of the other, so both must keep the same order and length. handler's second loop runs up to
     * index 9, so each needs at least ten entries.
     */
    private ArrayList<String> splcList = new ArrayList<>();
    private ArrayList<String> spCodeList = new ArrayList<>();

    @Override
    protected int getLayout() {
        // 替换布局
        return R.layout.activity_dkjdcx;
    }

    @Override
    protected void initParams() {
        showBackwardView(true);
        showForwardView(false);
        setTitle(R.string.dk_dkjdcx);
        splcList.add("银行初审完毕");
        splcList.add("银行复审完毕");
        splcList.add("信贷初审完毕");
        splcList.add("信贷终审完毕");
        splcList.add("划款前抵押登记确认完毕");
        splcList.add("划款前确认完毕");
        splcList.add("签约借款合同及借据打印完毕");
        splcList.add("银行请领资金完毕");
        splcList.add("贷款发放完毕");
        splcList.add("贷款作废完毕");

        // Codes in the same order as the names above; they are compared as strings with the stage
        // code in the reply, so only the exact text, such as "65", matches.
        spCodeList.add("10");
        spCodeList.add("20");
        spCodeList.add("30");
        spCodeList.add("40");
        spCodeList.add("50");
        spCodeList.add("60");
        spCodeList.add("65");
        spCodeList.add("70");
        spCodeList.add("80");
        spCodeList.add("91");


        // The request is sent only after both lists are filled, since handler looks the returned
        // code up in them.
        httpRequest();
    }

    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_dkjdcx);
    }


    // 处理回调 -- 登录成功后刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked; requestCode and data are ignored. recreate() builds a new
        // activity instance with new views, so the screen starts over instead of adding to the old
        // list.
        switch (resultCode) {
            case LOGIN_OK:
                this.recreate();
                break;
        }
    }

    private void httpRequest() {
        // 网络状态检测
        ConnectionChecker checker = new ConnectionChecker(this);
        // Without a connection this returns before the progress dialog is shown and before mList
        // is reset.
        if (!checker.Check())
            return;
        // The dialog is dismissed in onSuccess, onError and onFinished, so dialogdismiss can be
        // called more than once per request.
        mprogressHUD = ProgressHUD.show(DkjdcxActivity.this, "加载中...", false, false, null);
        JSONObject object = new JSONObject();
        try {
            // A JSONException here only prints a trace; the request is still sent with whatever
            // the object holds.
            object.put("gjjzh", BaseApp.getInstance().getSurplusAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reset before the call so onSuccess adds its one bean to an empty list, which handler
        // then reads as element 0.
        mList = new ArrayList<>();
        api.getCommonYb(object.toString(), "https://app.example/miapp/YOUR_APP_ID.A0403./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "response = " + result);
                dialogdismiss();
                try {
                    JSONObject response = new JSONObject(result);
                    // A reply without recode counts as a failure. msg stays null when the server
                    // omits it, and that null is what the toasts below are given.
                    if (response.has("recode")) {
                        String recode = response.getString("recode");
                        String msg = null;
                        if (response.has("msg")) {
                            msg = response.getString("msg");
                        }
                        // Fields missing from a success reply keep the value from an earlier
                        // reply, or null.
                        if (recode.equals("000000")) {
                            if (response.has("dqdkjdbs")) {
                                dqdkjdbs = response.getString("dqdkjdbs");
                            }
                            if (response.has("dqdkjdmx")) {
                                dqdkjdmx = response.getString("dqdkjdmx");
                            }
                            if (response.has("sqrq")) {
                                sqrq = response.getString("sqrq");
                            }
                            DkjdcxBean bean = new DkjdcxBean();
                            bean.setApprflagDate(sqrq);
                            bean.setApprflagID(dqdkjdbs);
                            bean.setApprflagMSG(dqdkjdmx);
                            mList.add(bean);

                            // The rows are built in handler, not here; the message reuses LOGIN_OK
                            // as its what.
                            handler.sendEmptyMessage(LOGIN_OK);

                        } else if (recode.equals("299998") || recode.equals("100002")) { // 未登陆
                            Toast.makeText(DkjdcxActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(DkjdcxActivity.this, LoginHhhtActivity.class);
                            startActivityForResult(intent, LOGIN_OK);
                            overridePendingTransition(R.anim.bottom_to_top, 0);
                        } else {
                            Toast.makeText(DkjdcxActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DkjdcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DkjdcxActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error kind is found by searching toString() for the exception class name;
                // any other error gets no toast here but still reaches the base callback.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Runs after success or error as well, so the dialog is dismissed again here.
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGIN_OK:
                    // 查找当前进度在审批流程中的位置
                    int position = 0;
                    for (int i = 0; i < splcList.size(); i++) {
                        if (spCodeList.get(i).equals(mList.get(0).getApprflagID())) {
                            position = i;
                            continue;
                        }
                    }
                    // The first loop adds rows 0 to position, and the second continues from
                    // mList.size(), which is position + 1, up to index 9. With position 6 the
                    // first adds seven rows and the second three, so the list always ends with all
                    // ten stages in order; the reply's date and detail are not copied into these
                    // rows.
                    mList.clear();
                    for (int i = 0; i < position + 1; i++) {
                        DkjdcxBean bean = new DkjdcxBean();
                        bean.setApprflagMSG(splcList.get(i));
                        bean.setApprflagID(spCodeList.get(i));
                        mList.add(bean);
                    }
                    for (int i = mList.size(); i < 10; i++) {
                        DkjdcxBean bean = new DkjdcxBean();
                        bean.setApprflagMSG(splcList.get(i));
                        bean.setApprflagID(spCodeList.get(i));
                        mList.add(bean);
                    }
                    // The header caps the top of the timeline: the upward line, the text block and
                    // the status image are hidden, leaving the time icon and a blue line running
                    // down.
                    View headerView = View.inflate(DkjdcxActivity.this, R.layout.item_dkjdcx_timeline_child_header, null);
                    // 时间
                    ImageView iv_dot = (ImageView) headerView.findViewById(R.id.image_child_header);
                    // 线
                    TextView line_down = (TextView) headerView.findViewById(R.id.line_down_header);
                    TextView line_up = (TextView) headerView.findViewById(R.id.line_up_header);
                    LinearLayout linearLayout1 = (LinearLayout) headerView.findViewById(R.id.linearLayout1_header);
                    // 圆点
                    ImageView status = (ImageView) headerView.findViewById(R.id.status_header);
                    iv_dot.setImageResource(R.mipmap.time);
                    line_up.setVisibility(View.INVISIBLE);
                    int color = getResources().getColor(R.color.main_tab_text_blue);
                    line_down.setBackgroundColor(color);
                    linearLayout1.setVisibility(View.INVISIBLE);
                    status.setVisibility(View.INVISIBLE);
                    // 给ListView添加头部视图
                    mListView.addHeaderView(headerView);


                    // The adapter receives the ten stage rows and the current stage code dqdkjdbs.
                    mAdapter = new DkjdcxAdapter(DkjdcxActivity.this, mList, dqdkjdbs);
                    mListView.setAdapter(mAdapter);
                    break;
            }
        }

        ;
    };

    /**
     * Returns the index of the last element whose ApprflagID equals s, or -1 if none matches; s
     * must not be null, since equals is called on it. Example: s "20" over the ten stage rows
     * returns 1.
     */
    private int selectorPosition(String s, List<DkjdcxBean> list) {
        int position = -1;
        for (int i = 0; i <= list.size() - 1; i++) {
            if (s.equals(list.get(i).getApprflagID())) {
                position = i;
            }
        }

        return position;
    }

}
