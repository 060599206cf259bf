/*
 * Runs a two-step contract lookup screen: at start it fetches the contract's details, fills the
 * borrower fields and a spinner of recipient groups, and the search button then fetches the
 * calculation and passes its flattened rows to YjbzjssResultActivity. Both network callbacks only
 * parse the reply into a bean field and post a message, and the Handler builds the CommonBean
 * lists and updates views. cerid1 is only set when the first reply is handled, and the second
 * request reads it. mList is rebuilt by both steps, so it holds whichever reply was handled last.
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

//预交保证金
public class YjbzjssActivity extends BaseActivity {
    private HorizontalTitleValue ht_htbh;
    private HorizontalTitleValue tv_zjkrxm;
    private HorizontalTitleValue tv_zjhm;
    private HorizontalTitleValue tv_jkje;
    private ExpandListView expandlistview;
    private ExpandListView listview;
    private Button btn_search;
    private TitleSpinnerLayout dsrdkbz;
    private String[] string;
    private ScrollView scrollView;
    private YjbzjssBean yjbzjssBean;
    /**
     * Kept after the first reply because the spinner listener reads result1 from it on every later
     * selection.
     */
    private YjbzjssfxBean spxxcxBean;
    private List<CommonBean> mList;
    private List<CommonBean> xList;
    /**
     * Stays null until a first reply containing a CERID1 entry has been handled.
     */
    private String cerid1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 is only sent after this bean was parsed non-null, so mList is
                    // always assigned before the size check below.
                    if (yjbzjssBean != null) {
                        mList = new ArrayList<>();
                        for (int i = 0; i < yjbzjssBean.getResult().size(); i++) {
                            for (int j = 0; j < yjbzjssBean.getResult().get(i).size(); j++) {
                                // The last entry of every group gets the format "dkmx" in place of
                                // its own; e.g. two groups of three entries give six beans, with
                                // indexes 2 and 5 marked "dkmx".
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
                    // An empty result (no groups, or only empty groups) closes the screen instead
                    // of opening an empty result page.
                    if (mList.size() == 0) {
                        Toast.makeText(YjbzjssActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Intent intent = new Intent(YjbzjssActivity.this, YjbzjssResultActivity.class);
                        // The whole flattened list travels as one intent extra, so its element
                        // type must survive serialization.
                        intent.putExtra("list", (Serializable) mList);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    mList = new ArrayList<>();
                    // Fields are matched by entry name; a name seen twice leaves the last value
                    // shown, and a missing CERID1 leaves cerid1 null.
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        if (spxxcxBean.getResult().get(i).getName().equals("ACCNAME1")) {
                            tv_zjkrxm.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("CERID1")) {
                            tv_zjhm.setValue(spxxcxBean.getResult().get(i).getInfo());
                            cerid1 = spxxcxBean.getResult().get(i).getInfo();
                        }
                        if (spxxcxBean.getResult().get(i).getName().equals("APPRLOANSUM")) {
                            tv_jkje.setValue(spxxcxBean.getResult().get(i).getInfo());
                        }
                    }
                    // One bean per result1 group carrying only that group's skrxm entry; a group
                    // without skrxm yields a bean with no info and so an empty spinner label.
                    for (int i = 0; i < spxxcxBean.getResult1().size(); i++) {
                        CommonBean bean = new CommonBean();
                        for (int j = 0; j < spxxcxBean.getResult1().get(i).size(); j++) {
                            if (spxxcxBean.getResult1().get(i).get(j).getName().equals("skrxm")) {
                                bean.setInfo(spxxcxBean.getResult1().get(i).get(j).getInfo());
                                bean.setTitle(spxxcxBean.getResult1().get(i).get(j).getTitle());
                            }
                        }
                        mList.add(bean);
                    }
                    // ct keeps the group order, so a spinner position is used directly as the
                    // result1 index in the listener below.
                    String[] ct = new String[mList.size()];
                    for (int i = 0; i < mList.size(); i++) {
                        ct[i] = mList.get(i).getInfo();
                    }
                    dsrdkbz.setSpinnerAdapter(new TitleSpinnerAdapter(YjbzjssActivity.this, ct));
                    dsrdkbz.setSelection(0);
                    dsrdkbz.setPrompttitle("请选择");
                    dsrdkbz.setSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Rebuilt on each selection; the skrxm entry is skipped because it
                            // already serves as the spinner label, e.g. a group of four entries
                            // including skrxm shows three rows.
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
                            // A new adapter per selection replaces the previous group's rows
                            // rather than appending to them.
                            YjbzjssAdapter adapter = new YjbzjssAdapter(YjbzjssActivity.this, xList);
                            listview.setAdapter(adapter);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The content only becomes visible after the borrower fields and spinner are
                    // filled.
                    scrollView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_yjbzjss;
    }

    @Override
    protected void initParams() {
        // Relies on findView having already assigned the view fields used below.
        setTitle("预交保证金试算");
        showBackwardView(true);
        showForwardView(true);
        // Without a contract number neither request can be built, so the screen closes.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            Toast.makeText(this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
            finish();
            // finish() does not end this method, so the return keeps the button from being wired
            // and the details request from being sent.
            return;
        }
        ht_htbh.setValue(BaseApp.getInstance().getJkhtbh());
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click sends a fresh calculation request; cerid1 is read at that moment.
                httpRequest();
            }
        });
        // Starts the details request whose reply (message 1) fills the form the search button
        // depends on.
        httpRequestTes();
    }

    @Override
    protected void findView() {
        ht_htbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        tv_zjkrxm = (HorizontalTitleValue) findViewById(R.id.tv_zjkrxm);
        tv_zjhm = (HorizontalTitleValue) findViewById(R.id.tv_zjhm);
        tv_jkje = (HorizontalTitleValue) findViewById(R.id.tv_jkje);
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
        btn_search = (Button) findViewById(R.id.btn_search);
        dsrdkbz = (TitleSpinnerLayout) findViewById(R.id.dsrdkbz);
        scrollView = (ScrollView) findViewById(R.id.sv);
        listview = (ExpandListView) findViewById(R.id.listview);
    }

    /**
     * Posts the contract number to fetch borrower details and recipient groups, shows a blocking
     * progress dialog, and hands a successful reply to the Handler as message 1.
     */
    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject o = new JSONObject();
        try {
            o.put("LOANCONTRNUM", BaseApp.getInstance().getJkhtbh());
            o.put("PROTONUM", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(o.toString(), "5098",
                "https://gateway.example/miapp/App00047100.A0420./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // The parsed bean is stored before the message is sent, because the Handler reads
                // this field rather than the message.
                spxxcxBean = GsonUtils.stringToObject(result, new YjbzjssfxBean());
                if (spxxcxBean != null) {
                    // Only a recode of "000000" proceeds; any other code shows the server's
                    // message and closes the screen, while a failed parse shows a toast but leaves
                    // it open.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(YjbzjssActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(YjbzjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                // Errors are classified by the exception's text; other error types get no toast
                // here and are only passed to super.
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                // The dialog is dismissed again here so it also closes on paths where onSuccess or
                // onError did not run.
                dialogdismiss();
                super.onFinished();
            }
        });
    }

    /**
     * Posts cerid1, the contract number and type1 "2" for the calculation and hands a successful
     * reply to the Handler as message 0.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject o = new JSONObject();
        try {
            // If cerid1 is still null, Android's JSONObject.put removes the key, so the request is
            // sent without CERID1.
            o.put("CERID1", cerid1);
            o.put("LOANCONTRNUM", BaseApp.getInstance().getJkhtbh());
            o.put("type1", "2");
            o.put("PROTONUM", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(o.toString(), "5098",
                "https://gateway.example/miapp/App00047100.A0421./gateway?state=app",
                new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // Stored in the field the Handler's case 0 reads; each click overwrites the
                // previous calculation.
                yjbzjssBean = GsonUtils.stringToObject(result, new YjbzjssBean());
                if (yjbzjssBean != null) {
                    // A non-success code only shows the server's message and keeps the screen
                    // open, so the user can search again.
                    if (yjbzjssBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(0);
                    } else {
                        Toast.makeText(YjbzjssActivity.this, yjbzjssBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YjbzjssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                dialogdismiss();
                // Same handling as the details request: only connection and timeout failures
                // produce a toast.
                if (e.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                dialogdismiss();
                super.onFinished();
            }
        });
    }
}
