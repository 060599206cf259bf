/*
 * Shows the logged-in account's contract number and loads registration data for it, revealing the
 * scroll view once the load succeeds. initParams closes the screen early when BaseApp holds an
 * empty contract number; otherwise it wires the submit button and starts the load. The load and
 * submit requests both write their parsed reply into spxxcxBean, and only a successful load
 * reaches handler.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.YjbzjssfxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;
import com.melriza.hhhtgjj.view.TitleSpinnerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 功能：保证金预交登记
 */
public class BzjyjdjActivity extends BaseActivity {
    private HorizontalTitleValue tvJclx;
    private HorizontalTitleValue tvJkhtbh;
    private TitleSpinnerLayout rzyh;
    private EditText etFkzh;
    private EditText etFkhm;
    private EditText etDzje;
    private Button btnSearch;
    private ExpandListView listview;
    private String[] string ;
    private List<CommonBean> mList;
    private List<CommonBean> xList;
    /**
     * Made visible by handler only after a successful load.
     */
    private ScrollView sv;


    /**
     * Shared by both requests; each success callback overwrites it, so it holds whichever reply
     * was parsed last.
     */
    private YjbzjssfxBean spxxcxBean;

    @Override
    protected void initParams() {
        setTitle("保证金预交登记");
        showBackwardView(true);
        showForwardView(false);
        // finish() only schedules closing, so the return is what stops the contract-number view,
        // listener and load request from being set up.
        if (BaseApp.getInstance().getJkhtbh().equals("")) {
            Toast.makeText(this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The contract number is shown in tvJkhtbh.
        tvJkhtbh.setValue(BaseApp.getInstance().getJkhtbh());
        // Submit button: it sends the second request, and nothing typed on the screen is read into
        // it.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequest();
            }
        });
        httpRequestTes();
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        tvJclx = (HorizontalTitleValue) findViewById(R.id.tv_jclx);
        tvJkhtbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        rzyh = (TitleSpinnerLayout) findViewById(R.id.rzyh);
        etFkzh = (EditText) findViewById(R.id.et_fkzh);
        etFkhm = (EditText) findViewById(R.id.et_fkhm);
        etDzje = (EditText) findViewById(R.id.et_dzje);
        btnSearch = (Button) findViewById(R.id.btn_search);
        listview = (ExpandListView) findViewById(R.id.listview);
    }

    /**
     * The login type picks the key. With "1", the contract number goes in LOANCONTRNUM and
     * PROTONUM is empty. With any other value, including null since the check calls equals on the
     * literal, LOANCONTRNUM is empty and PROTONUM gets BaseApp's protonum1.
     */
    private void httpRequestTes() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);
        JSONObject params = new JSONObject();
        try {
            if ("1".equals(BaseApp.getInstance().getLoginType())) {
                params.put("LOANCONTRNUM", BaseApp.getInstance().getJkhtbh());
                params.put("PROTONUM", "");
            } else {
                params.put("LOANCONTRNUM", "");
                params.put("PROTONUM", BaseApp.getInstance().getProtonum1());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5098", "https://gateway.example/miapp/App00047100.A0420./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result, new YjbzjssfxBean());
                if (spxxcxBean != null) {
                    // Only "000000" moves on to handler; any other code shows the server message.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(BzjyjdjActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjyjdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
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
                // dialogdismiss already ran in onSuccess or onError, so it runs twice for each
                // request.
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    /**
     * Submits an empty JSON body. On "000000" nothing is shown and the screen stays open, while
     * any other code shows the server message.
     */
    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(this, "提交中...", false, false, null);
        JSONObject params = new JSONObject();
        api.getCommonYbNk(params.toString(), "5098", "https://gateway.example/miapp/App00047100.A0421./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result, new YjbzjssfxBean());
                if (spxxcxBean != null) {
                    if (!spxxcxBean.getRecode().equals("000000")) {
                        Toast.makeText(BzjyjdjActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjyjdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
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

    @Override
    protected int getLayout() {
        return R.layout.activity_bzjyjdj;
    }

    /**
     * Handles only what 1: it replaces mList with a new empty list and shows sv.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mList = new ArrayList<CommonBean>();
                sv.setVisibility(View.VISIBLE);
            }
        }
    };
}
