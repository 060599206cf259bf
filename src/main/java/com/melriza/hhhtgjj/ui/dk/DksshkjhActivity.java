/*
 * Fetches and lists the repayment plan for a loan trial calculation. initParams reads four trial
 * parameters from the starting Intent and passes them to api.getDkssHkjh. Each element of the
 * reply's result array is parsed into its own list of HkjhsubBean, so mList holds one group per
 * element in reply order. A message to handler then installs DksshkjhAdapter and a footer, and
 * handler does nothing when mList is empty.
 */
package com.melriza.hhhtgjj.ui.dk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DksshkjhAdapter;
import com.melriza.hhhtgjj.bean.dk.HkjhsubBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ConnectionChecker;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 贷款试算-还款计划
 */
public class DksshkjhActivity extends BaseActivity {
    public static final String TAG = "DksshkjhActivity";


    private View footerView;
    /**
     * One inner list per element of the reply's result array; replaced by an empty list on each
     * request.
     */
    private List<List<HkjhsubBean>> mList;
    private ListView mListView;
    private DksshkjhAdapter mAdapter;
    /**
     * Read from the Intent extras that DkssresultActivity sends; a missing extra leaves null, and
     * the value is passed on as it is.
     */
    private String surplusLoanAmount, loanDuration, surplusLoanInterestRate, repaymentType;

    @Override
    protected int getLayout() {
        // 替换布局
        return R.layout.activity_dkss_hkjh;
    }

    @Override
    protected void initParams() {
        // 标题、图标显示与隐藏
        showBackwardView(true);
        showForwardView(false);
        setTitle("还款计划");
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");

        // The request uses the extras, so it is sent only after they are read.
        httpRequest();
    }


    @Override
    protected void findView() {
        mListView = (ListView) findViewById(R.id.lv_hkjh_list);
    }


    /**
     * Handles what 1 on the thread that created the activity; a null or empty mList leaves the
     * ListView with no adapter and no footer.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mList == null || mList.size() == 0) {
                        break;
                    }
                    Log.i(TAG, "handler=====mlist.size = " + mList.size());
                    mAdapter = new DksshkjhAdapter(DksshkjhActivity.this, mList);
                    mListView.setAdapter(mAdapter);
                    // The footer is inflated without a parent and added after the adapter is set.
                    footerView = LayoutInflater.from(DksshkjhActivity.this).inflate(R.layout.footer_hkjh, null);
                    mListView.addFooterView(footerView);
                    break;
            }
        }

        ;
    };


    /**
     * Builds a query fragment by plain concatenation with no URL encoding; a null value appears as
     * the text "null". Example: amount 300000 and duration 240 give
     * "&surplusLoanAmount=300000&loanDuration=240&..." followed by the rate and repayment type.
     */
    private String getUrlParams() {
        return "&surplusLoanAmount=" + surplusLoanAmount + "&loanDuration="
                + loanDuration + "&surplusLoanInterestRate=" + surplusLoanInterestRate + "&repaymentType=" + repaymentType;
    }


    /**
     * 获取还款计划网络请求方法
     */
    private void httpRequest() {
        // 网络状态检测
        ConnectionChecker checker = new ConnectionChecker(this);
        if (!checker.Check())
            return;
        mprogressHUD = ProgressHUD.show(DksshkjhActivity.this, "加载中...", false, false, null);

        // Reset before the call so the parsed groups are added to an empty list.
        mList = new ArrayList<>();
        api.getDkssHkjh(surplusLoanAmount, loanDuration, surplusLoanInterestRate, repaymentType, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                Log.i(TAG, "response = " + json);
                dialogdismiss();
                try {
                    JSONObject response = new JSONObject(json);
                    if (response.has("recode")) {
                        String recode = response.getString("recode");
                        String msg = null;
                        if (response.has("msg")) {
                            msg = response.getString("msg");
                        }
                        // A success reply without a result key shows nothing and sends no message.
                        if (recode.equals("000000")) {
                            if (response.has("result")) {
                                JSONArray result = response.getJSONArray("result");
                                // 解析
                                for (int i = 0; i < result.length(); i++) {
                                    Log.i(TAG, "result1 ===length=i----> " + i);
                                    // Each array element is turned back into a JSON string and
                                    // parsed separately into its own bean list.
                                    List<HkjhsubBean> s = HkjhsubBean.arrayHkjhsubBeanFromData(result.get(i).toString());
                                    mList.add(s);

                                }
                                // The message is sent only after every element parsed; an
                                // exception on any element skips it and shows the failure toast
                                // instead, so the groups parsed so far are not shown.
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                        } else {
                            Toast.makeText(DksshkjhActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DksshkjhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(DksshkjhActivity.this, "网络请求失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // The error kind is found by searching toString() for the exception class name;
                // other errors get no toast but still reach the base callback.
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
}
