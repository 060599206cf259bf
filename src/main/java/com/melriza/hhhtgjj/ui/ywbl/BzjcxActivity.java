/*
 * Lets the user start a query keyed by a contract number and hands the raw reply to
 * BzjcxResultActivity. initParams fills the shown number from BaseApp according to login type and
 * wires the search button. A tap runs httpRequestTes, which builds a JSON body and sends it
 * through api.getCommonYbNk. When the parsed return code equals "000000", it stores the response
 * string in BaseApp via setFhcxResult and then starts the result screen, which reads that string
 * back. For login types other than "1", httpRequestDjdz is also sent at start and its parsed reply
 * is kept in djzdBean.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.bean.more.BzjcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 保证金查询
 */
public class BzjcxActivity extends BaseActivity {

    /**
     * Holds the last parsed reply of httpRequestTes. Only its return code and message are read
     * here; the full reply reaches the result screen as the stored string.
     */
    private BzjcxBean spxxcxBean;
    private Button btn_search;
    private DjzdBean djzdBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_bzjcx;
    }

    /**
     * Reads tv_jkhtbh and btn_search, so it depends on findView having assigned them first.
     */
    @Override
    protected void initParams() {
        setTitle("保证金查询");
        showBackwardView(true);
        showForwardView(false);
        if ("1".equals(BaseApp.getInstance().getLoginType())) {
            // For login type "1", an empty contract number leaves nothing to query, so the screen
            // toasts and closes. finish only schedules the close, so the remaining lines still run
            // and the button listener is still set.
            if (BaseApp.getInstance().getJkhtbh().equals("")) {
                Toast.makeText(BzjcxActivity.this, "当前账户没有借款合同编号，不能办理此业务!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                tv_jkhtbh.setValue(BaseApp.getInstance().getJkhtbh());
            }
        } else {
            // Other login types show protonum1 instead and also fetch the dictionary reply at
            // start.
            tv_jkhtbh.setValue(BaseApp.getInstance().getProtonum1());
            httpRequestDjdz();
        }
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpRequestTes();
            }
        });
    }

    @Override
    protected void findView() {
        tv_jkhtbh = ((HorizontalTitleValue) this.findViewById(R.id.tv_jkhtbh));
        btn_search = ((Button) this.findViewById(R.id.btn_search));
        list = ((ExpandListView) this.findViewById(R.id.list));
    }

    private void httpRequestTes() {
        // Stored in the inherited field so dialogdismiss in the callbacks can close it.
        // httpRequestDjdz instead keeps its own local HUD.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false,
                false, null);
        JSONObject object = new JSONObject();
        try {
            // Mirrors the branch in initParams: the login type decides which of protonum and
            // loancontrnum gets the stored number, and the other is sent as an empty string.
            // unitdednum is always empty.
            if ("1".equals(BaseApp.getInstance().getLoginType())) {
                object.put("protonum","");
                object.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
            } else {
                object.put("protonum", BaseApp.getInstance().getProtonum1());
                object.put("loancontrnum", "");
            }
            object.put("unitdednum","");
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5823", "https://gateway.example/miapp/YOUR_APP_ID.A0411./gateway?state=app",new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // A null result from stringToObject is treated as unreadable data and shown as a
                // toast asking the user to go back and re-enter.
                spxxcxBean = GsonUtils.stringToObject(result, new BzjcxBean());
                if (spxxcxBean != null) {
                    // Only on this code is the raw string saved and the result screen opened. Any
                    // other code shows the server's message and stays on this screen.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        BaseApp.getInstance().setFhcxResult(result);
                        Intent intent = new Intent(BzjcxActivity.this,BzjcxResultActivity.class);
                        BzjcxActivity.this.startActivity(intent);
                    } else {
                        Toast.makeText(BzjcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are told apart by substring of ex.toString(); for example
                // "java.net.ConnectException: failed to connect" takes the first branch. Other
                // exception types get no toast.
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
    /**
     * Posts an empty JSON body and parses the reply into djzdBean. A return code other than
     * "000000", or a reply that cannot be parsed, produces a toast. The HUD is a final local so
     * the anonymous callback can dismiss it directly.
     */
    private void httpRequestDjdz(){
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        JSONObject object = new JSONObject();
        api.getCommonYbNk(object.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app",new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mprogressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (!djzdBean.getRecode().equals("000000")) {
                        Toast.makeText(BzjcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Dismissed up front for every error; the dismissals inside the branches repeat
                // it. Only connection and timeout failures get a toast.
                mprogressHUD.dismiss();
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    private List<CommonBean> mList;
    private ExpandListView list;
    private HorizontalTitleValue tv_jkhtbh;


}
