/*
 * Shows a loan record's details and lets the user submit it from this screen. Basic rows passed in
 * by the launching screen are shown at once. Three gateway requests then run: httpRequest loads
 * option tables into djzdBean and, only on success, calls httpRequestFx. That reply is flattened
 * on the main thread by handler message 50, with codes replaced by option titles. The button's
 * request, httpRequestSs, reuses apprnum, time and instance from the intent and on success returns
 * to DkListActivity.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkdwhkdjssAdapter;
import com.melriza.hhhtgjj.bean.dk.DkmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkdwhkdjssFxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.ui.ywbl.DkListActivity;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 代扣单位还款登记试算结果
 */

public class DkdwhkdjssResultActivity extends BaseActivity {

    private ScrollView sv;
    private ExpandListView mxlist, jbxxlist;
    private Button btnSs;
    /**
     * Rows flattened from dkmxcxBean by the handler, with retmode and bankcode codes already
     * swapped for their option titles before they reach the adapter.
     */
    private List<CommonBean> rList;

    /**
     * Intent extras read once in initParams; apprnum goes into both the detail and submit
     * requests, time is sent as dedmonth and instance as INSTANCENUM.
     */
    private String apprnum, time, instance;

    private DkdwhkdjssFxBean dkdwhkdjssFxBean;
    private DkmxcxBean dkmxcxBean;
    /**
     * Holds the option tables from httpRequest; the handler reads them, which works because
     * httpRequestFx is only started after this reply succeeded.
     */
    private DjzdBean djzdBean;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread, so message 50 builds the list and touches views there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 50){
                if (dkmxcxBean != null){
                    rList = new ArrayList<>();
                    // Flattens the nested result row by row; for result [[a, b], [c]] the rows
                    // become a, b, c, where b and c, each the last of its group, get format "dkmx"
                    // and a keeps its own format.
                    for (int m = 0; m < dkmxcxBean.getResult().size(); m++){
                        for (int n = 0; n < dkmxcxBean.getResult().get(m).size(); n++){
                            if (n == dkmxcxBean.getResult().get(m).size() - 1){
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(dkmxcxBean.getResult().get(m).get(n).getTitle());
                                commonBean.setName(dkmxcxBean.getResult().get(m).get(n).getName());
                                commonBean.setInfo(dkmxcxBean.getResult().get(m).get(n).getInfo());
                                commonBean.setFormat("dkmx");
                                rList.add(commonBean);
                            }else {
                                CommonBean commonBean = new CommonBean();
                                commonBean.setTitle(dkmxcxBean.getResult().get(m).get(n).getTitle());
                                commonBean.setName(dkmxcxBean.getResult().get(m).get(n).getName());
                                commonBean.setInfo(dkmxcxBean.getResult().get(m).get(n).getInfo());
                                commonBean.setFormat(dkmxcxBean.getResult().get(m).get(n).getFormat());
                                rList.add(commonBean);
                            }
                        }
                    }
                }
                // Replaces stored codes with readable titles: a row named retmode is matched
                // against the Dkhkfs options, one named bankcode against the agency bank options.
                for (int i = 0; i < rList.size(); i++) {
                    if (rList.get(i).getName().equals("retmode")) {
                        for (int j = 0; j < djzdBean.getDkhkfs_options().size(); j++) {
                            // For example, a retmode row with info "1" and an option whose info is
                            // "1" and title "T" ends up showing "T"; if no option matches, the raw
                            // code stays.
                            if (djzdBean.getDkhkfs_options().get(j).getInfo().equals(rList.get(i).getInfo())) {
                                rList.get(i).setInfo(djzdBean.getDkhkfs_options().get(j).getTitle());
                            }
                        }
                    }
                    if (rList.get(i).getName().equals("bankcode")) {
                        for (int j = 0; j < djzdBean.getAgencybank_options().size(); j++) {
                            if (djzdBean.getAgencybank_options().get(j).getInfo().equals(rList.get(i).getInfo())) {
                                rList.get(i).setInfo(djzdBean.getAgencybank_options().get(j).getTitle());
                            }
                        }
                    }
                }
                // A new adapter is built over the finished rList each time message 50 arrives.
                DkdwhkdjssAdapter dkdwhkdjssAdapter = new DkdwhkdjssAdapter(DkdwhkdjssResultActivity.this, rList);
                mxlist.setAdapter(dkdwhkdjssAdapter);
                dkdwhkdjssAdapter.notifyDataSetChanged();
                // The scroll view stays hidden until the detail rows are in place, so a failed
                // request leaves it unshown.
                sv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdjssresult;
    }

    @Override
    protected void initParams() {
        setTitle("代扣单位还款登记（试算）");
        showBackwardView(true);
        showForwardView(true);

        apprnum = getIntent().getStringExtra("apprnum");
        time = getIntent().getStringExtra("time");
        instance = getIntent().getStringExtra("instance");
        // The serializable list is shown in jbxxlist right away, before any network reply.
        List<CommonBean> list = (List<CommonBean>) getIntent().getSerializableExtra("list");

        DkdwhkdjssAdapter adapter = new DkdwhkdjssAdapter(DkdwhkdjssResultActivity.this, list);
        jbxxlist.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Starts the request chain; the detail list depends on this reply arriving first.
        httpRequest();

        btnSs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestSs();
            }
        });
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        mxlist = (ExpandListView) findViewById(R.id.mxlist);
        jbxxlist = (ExpandListView) findViewById(R.id.jbxxlist);
        btnSs = (Button) findViewById(R.id.btn_ss);
    }

    /**
     * Submits the record with the intent values plus the unit account number held by BaseApp,
     * behind its own local progress dialog.
     */
    private void httpRequestSs(){
        final ProgressHUD mprogressHUD = ProgressHUD.show(DkdwhkdjssResultActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            // CHKOP and dzda_Flag go out as empty strings and trannum is fixed at "2"; a failure
            // while building the body is only printed, and the request is still sent.
            jsonObject.put("INSTANCENUM", instance);
            jsonObject.put("CHKOP", "");
            jsonObject.put("dedmonth", time);
            jsonObject.put("unitaccnum", BaseApp.getInstance().getDkdwbh());
            jsonObject.put("dzda_Flag", "");
            jsonObject.put("trannum", "2");
            jsonObject.put("apprnum", apprnum);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        api.getCommonYbNk(jsonObject.toString(), "5064", "https://gateway.example/miapp/App00047100.A0442./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                dkdwhkdjssFxBean = GsonUtils.stringToObject(result, new DkdwhkdjssFxBean());
                if (dkdwhkdjssFxBean != null) {
                    // Recode "000000" is the only value each of the three requests treats as
                    // success; any other code shows the server's msg.
                    if (dkdwhkdjssFxBean.getRecode().equals("000000")) {
                        Toast.makeText(DkdwhkdjssResultActivity.this, "试算成功!", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(DkdwhkdjssResultActivity.this, DkListActivity.class);
                        // With CLEAR_TOP, if DkListActivity is already in the task, the activities
                        // above it, this one included, are finished instead of stacking a new
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(DkdwhkdjssResultActivity.this, dkdwhkdjssFxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null parse result gets a generic message asking the user to go back and
                    // re-enter.
                    Toast.makeText(DkdwhkdjssResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by the exception's text; only connection failures and
                // socket timeouts get a message, others close the dialog silently.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                // This dismiss runs for every error, so the dialog closes even for exceptions
                // neither branch matched.
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {

                super.onFinished();
            }
        });
    }

    /**
     * Loads the detail rows for apprnum; it runs only from httpRequest's success path, so djzdBean
     * is already set when the handler uses it.
     */
    private void httpRequestFx(){
        final ProgressHUD mprogressHUD = ProgressHUD.show(DkdwhkdjssResultActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("apprnum", apprnum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(jsonObject.toString(), "5064", "https://gateway.example/miapp/App00047100.A0441./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                dkmxcxBean = GsonUtils.stringToObject(result, new DkmxcxBean());
                if (dkmxcxBean != null) {
                    if (dkmxcxBean.getRecode().equals("000000")) {
                        // The list is built in the handler rather than here; a non-success code
                        // shows msg and leaves the detail area hidden.
                        handler.sendEmptyMessage(50);
                    } else {
                        Toast.makeText(DkdwhkdjssResultActivity.this, dkmxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwhkdjssResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                mprogressHUD.dismiss();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {

                super.onFinished();
            }
        });
    }

    /**
     * First request of the chain; it sends an empty JSON object and stores the option tables used
     * to translate codes in the detail rows.
     */
    private void httpRequest(){
        // Uses the shared progress dialog, which each reply below closes with dialogdismiss().
        mprogressHUD = ProgressHUD.show(DkdwhkdjssResultActivity.this, "加载中...", false, false, null);
        JSONObject jsonObject = new JSONObject();
        api.getCommonYbNk(jsonObject.toString(), "5057", "https://gateway.example/miapp/App00047100.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        dialogdismiss();
                        // The detail request starts only after the dialog is closed, so each step
                        // shows its own progress dialog in turn.
                        httpRequestFx();
                    } else {
                        dialogdismiss();
                        Toast.makeText(DkdwhkdjssResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DkdwhkdjssResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Here the dialog is closed before any message, in every error case.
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

                super.onFinished();
            }
        });
    }
}
