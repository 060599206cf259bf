/*
 * Looks up the deposit-account details for the protocol number held by BaseApp, fills the
 * read-only fields and a payee spinner, and on button press submits a trial calculation whose rows
 * go to YjbzjssResultActivity. Both requests go through the inherited api with the same PROTONUM.
 * Their success callbacks only parse the JSON into a bean field and post a message. The handler
 * then does all view work: message 1 renders the lookup, and message 0 flattens the calculation
 * and opens the result screen. mList is rebuilt from scratch in each branch, so the two uses never
 * mix.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.TitleSpinnerAdapter;
import com.melriza.hhhtgjj.adapter.YjbzjssAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.YjbzjssBean;
import com.melriza.hhhtgjj.bean.ywbl.YjbzjssfxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class YjbzjssKfsActivity extends BaseActivity {

    private ScrollView sv;
    private HorizontalTitleValue tvKfsxyh;
    private HorizontalTitleValue tvKfsmc;
    private HorizontalTitleValue tvLpmc;
    private HorizontalTitleValue tvBzjzh;
    private HorizontalTitleValue tvFrmc;
    private HorizontalTitleValue tvBzjbl;
    private HorizontalTitleValue tvKhhmc;
    private HorizontalTitleValue tvKhhzh;
    private TitleSpinnerLayout dsrdkbz;
    private ExpandListView listview;
    private ExpandListView expandlistview;
    private Button btnSearch;
    /**
     * Parsed lookup response, set in the lookup callback. Handler case 1 reads it, and so does the
     * spinner listener each time the selection changes, so it must stay assigned while the spinner
     * is in use.
     */
    private YjbzjssfxBean spxxcxBean;
    /**
     * Parsed calculation response from httpRequest, read only by handler case 0.
     */
    private YjbzjssBean yjbzjssBean;
    /**
     * In case 1 it holds one bean per payee group, with only the info set. In case 0 it holds the
     * flattened calculation rows sent to the result screen.
     */
    private List<CommonBean> mList;
    /**
     * Detail rows of the currently selected payee group, minus its name row, shown in listview.
     */
    private List<CommonBean> xList;

    @Override
    protected void initParams() {
        setTitle("预交保证金试算");
        showBackwardView(true);
        showForwardView(false);
        // The same protocol number is sent as PROTONUM by both requests.
        tvKfsxyh.setValue(BaseApp.getInstance().getProtonum1());
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });
        // The lookup starts at once. The submit button does not wait for it, because httpRequest
        // reads nothing the lookup returns.
        httpRequestTes();
    }

    @Override
    protected void findView() {
        sv = findViewById(R.id.sv);
        tvKfsxyh = findViewById(R.id.tv_kfsxyh);
        tvKfsmc = findViewById(R.id.tv_kfsmc);
        tvLpmc = findViewById(R.id.tv_lpmc);
        tvBzjzh = findViewById(R.id.tv_bzjzh);
        tvFrmc = findViewById(R.id.tv_frmc);
        tvBzjbl = findViewById(R.id.tv_bzjbl);
        tvKhhmc = findViewById(R.id.tv_khhmc);
        tvKhhzh = findViewById(R.id.tv_khhzh);
        dsrdkbz = findViewById(R.id.dsrdkbz);
        listview = findViewById(R.id.listview);
        expandlistview = findViewById(R.id.expandlistview);
        btnSearch = findViewById(R.id.btn_search);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted after a successful lookup and message 0 after a successful
            // calculation.
            switch (msg.what) {
                case 0: {
                    if (yjbzjssBean != null) {
                        mList = new ArrayList<>();
                        // Flattens the nested result in order. The last row of each inner list
                        // gets format "dkmx" instead of the server's format. For example,
                        // [[a,b,c],[d,e]] becomes a, b, c(dkmx), d, e(dkmx).
                        for (int i = 0; i < yjbzjssBean.getResult().size(); i++) {
                            for (int j = 0; j < yjbzjssBean.getResult().get(i).size(); j++) {
                                if (j == yjbzjssBean.getResult().get(i).size() - 1) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(yjbzjssBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(yjbzjssBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(yjbzjssBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    mList.add(bean);
                                } else {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(yjbzjssBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(yjbzjssBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(yjbzjssBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat(yjbzjssBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                }
                            }
                        }
                    }
                    // With no rows, the screen shows a toast and closes. Otherwise the list
                    // travels as a Serializable extra, so its elements must serialize as well.
                    if (mList.size() == 0) {
                        Toast.makeText(YjbzjssKfsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent intent = new Intent(YjbzjssKfsActivity.this, YjbzjssResultActivity.class);
                        intent.putExtra("list", (Serializable) mList);
                        startActivity(intent);
                    }

                    break;
                }
                case 1: {
                    mList = new ArrayList<>();
                    // Each lookup row is matched by its name key and its info is written to the
                    // matching field. Unknown names are ignored, and a later row with the same
                    // name overwrites an earlier one.
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        if (spxxcxBean.getResult().get(i).getName().equals("empunitname")) {
                            tvKfsmc.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("projectname")) {
                            tvLpmc.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("fudbanknum")) {
                            tvBzjzh.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("legalname")) {
                            tvFrmc.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("fundpercent")) {
                            tvBzjbl.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("bankname")) {
                            tvKhhmc.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("bankaccnum")) {
                            tvKhhzh.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                    }
                    // Adds one bean per group in result1, in order, so mList index i matches
                    // result1 index i. Only the "skrxm" row fills the bean's info. The spinner
                    // title comes from that row too, so the last group's title is the one that
                    // stays.
                    for (int i = 0; i < spxxcxBean.getResult1().size(); i++) {
                        CommonBean bean = new CommonBean();
                        for (int j = 0; j < spxxcxBean.getResult1().get(i).size(); j++) {
                            if (spxxcxBean.getResult1().get(i).get(j).getName().equals("skrxm")) {
                                bean.setInfo(spxxcxBean.getResult1().get(i).get(j).getInfo());
                                dsrdkbz.setTitle(spxxcxBean.getResult1().get(i).get(j).getTitle());
                            }
                        }
                        mList.add(bean);
                    }
                    String[] ss = new String[mList.size()];
                    String[] ss1 = new String[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        ss[i] = mList.get(i).getTitle();
                        ss1[i] = mList.get(i).getInfo();
                    }
                    // The spinner shows the payee names in result1 order, which is why the
                    // listener can index result1 directly by position.
                    dsrdkbz.setSpinnerAdapter(new TitleSpinnerAdapter(YjbzjssKfsActivity.this, ss1));
                    dsrdkbz.setSelection(0);
                    dsrdkbz.setPrompttitle("请选择");
                    dsrdkbz.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Rebuilds the rows for the chosen group, leaving out the "skrxm" row
                            // because that name already shows in the spinner. A new adapter
                            // replaces the old one on every selection.
                            xList = new ArrayList<>();
                            for (int j = 0; j < spxxcxBean.getResult1().get(position).size(); j++) {
                                if (!spxxcxBean.getResult1().get(position).get(j).getName().equals("skrxm")) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(spxxcxBean.getResult1().get(position).get(j).getTitle());
                                    bean.setFormat(spxxcxBean.getResult1().get(position).get(j).getFormat());
                                    bean.setInfo(spxxcxBean.getResult1().get(position).get(j).getInfo());
                                    bean.setName(spxxcxBean.getResult1().get(position).get(j).getName());
                                    xList.add(bean);
                                }
                            }
                            YjbzjssAdapter adapter = new YjbzjssAdapter(YjbzjssKfsActivity.this, xList);
                            listview.setAdapter(adapter);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The form is made visible only after the lookup has filled it.
                    sv.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    };


    /**
     * 获取开发商信息
     */
    private void httpRequestTes() {
        // The dialog is kept in the inherited mprogressHUD field. dialogdismiss is called from
        // onSuccess, onError and onFinished, so it can run more than once for a single request.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject reqJson = new JSONObject();
        try {
            // Only PROTONUM carries a value; LOANCONTRNUM is sent empty.
            reqJson.put("LOANCONTRNUM", "");
            reqJson.put("PROTONUM", BaseApp.getInstance().getProtonum1());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response reaches onSuccess as a raw JSON string. The bean is parsed there, and the
        // view work is handed to the handler.
        api.getCommonYbNk(reqJson.toString(), "5098", "https://gateway.example/miapp/App00047100.A0420./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // If parsing returns null, a toast is shown and the screen stays open with the
                // form never revealed. A recode other than "000000" shows the server message and
                // closes the screen.
                spxxcxBean = GsonUtils.stringToObject(result, new YjbzjssfxBean());
                if (spxxcxBean != null) {
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(YjbzjssKfsActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(YjbzjssKfsActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the exception class name in the toString text. Any
                // other error gets no toast here and falls through to the base callback.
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
     * 交易提交
     */
    private void httpRequest() {
        // Unlike the lookup, a failing recode here leaves the screen open, so the button can be
        // pressed again.
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject reqJson = new JSONObject();
        try {
            reqJson.put("CERID1", "");
            reqJson.put("LOANCONTRNUM", "");
            // Sends type1 "1" with CERID1 and LOANCONTRNUM empty; only PROTONUM and type1 carry
            // values.
            reqJson.put("type1", "1");
            reqJson.put("PROTONUM", BaseApp.getInstance().getProtonum1());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(reqJson.toString(), "5098", "https://gateway.example/miapp/App00047100.A0421./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // A null parse or a recode other than "000000" shows a toast and does not
                // navigate. Only a success posts message 0.
                yjbzjssBean = GsonUtils.stringToObject(result, new YjbzjssBean());
                if (yjbzjssBean != null) {
                    if (yjbzjssBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(YjbzjssKfsActivity.this, yjbzjssBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YjbzjssKfsActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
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

    @Override
    protected int getLayout() {
        return R.layout.activity_yjbzjsskfs;
    }
}
