/*
 * Runs a loan pre-calculation screen that fetches result rows from a gateway and lists them. On
 * setup it shows the current contract number and sends the personal-info request (code 5080).
 * Tapping the search button sends the calculation request (code 5002). Both responses are parsed
 * into the shared spxxcxBean field. Only a successful 5002 response posts message 1, which makes
 * the handler rebuild the list from that field on the main thread.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.SpxxcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.HorizontalTitleValue;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class YdkssActivity extends BaseActivity {

    private HorizontalTitleValue ht_htbh;
    private ListView list;
    private Button btn_search;
    private List<CommonBean> mList;
    /**
     * Holds the parsed response from whichever request answered last, since both callbacks
     * overwrite it.
     */
    private SpxxcxBean spxxcxBean;

    @Override
    protected void initParams() {
        setTitle("预贷款试算");
        showBackwardView(true);
        showForwardView(false);

        // Shows the same contract number that httpRequestTes later sends as loancontrnum.
        ht_htbh.setValue(BaseApp.getInstance().getJkhtbh());

        //点击查询信息，刷新界面
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTes();
            }
        });

        // Runs once when the screen opens, before any search tap.
        httpRequestFxgrxx();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_ydkss;
    }

    @Override
    protected void findView() {
        ht_htbh = (HorizontalTitleValue) findViewById(R.id.tv_jkhtbh);
        btn_search = (Button) findViewById(R.id.btn_search);
        list = (ListView) findViewById(R.id.list);
    }

    //查询试算结果并刷新列表
    private void httpRequestTes() {
        // Assigns the inherited progress dialog that the callbacks below close through
        // dialogdismiss.
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject json = new JSONObject();
        try {
            json.put("apprnum", "");
            // Loancontrnum and cerid come from BaseApp, so a search always uses the stored
            // contract and user, not anything typed on screen.
            json.put("loancontrnum",BaseApp.getInstance().getJkhtbh());
            json.put("cerid",BaseApp.getInstance().getUserId_2());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends code 5002 through the shared gateway call, and the callbacks below handle the
        // reply.
        api.getCommonYbNk(json.toString(), "5002", "https://gateway.example/miapp/YOUR_APP_ID/gateway?state=app", new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result, new SpxxcxBean());
                if (spxxcxBean != null) {
                    // Only the code "000000" counts as success, and it hands the rendering to the
                    // handler. Any other code shows the server's own message instead.
                    if (spxxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(YdkssActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YdkssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Matches on the exception's text, so only connection and timeout failures show a
                // toast. Any other error just closes the dialog.
                if (ex.toString().contains("ConnectException")) {
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                // Dismisses once more when the call completes, after success or error has already
                // closed the dialog.
                dialogdismiss();
                super.onFinished();
            }
        });
    }


    //查询个人信息
    private void httpRequestFxgrxx() {
        mprogressHUD = ProgressHUD.show(this, "加载中...", false, false, null);

        JSONObject json = new JSONObject();
        try {
            json.put("cerid", BaseApp.getInstance().getUserId_2());
            json.put("idtype", "02");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same gateway and callback shape as the search, but with code 5080.
        api.getCommonYbNk(json.toString(), "5080",
                "https://gateway.example/miapp/YOUR_APP_ID/gateway?state=app",
                new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                spxxcxBean = GsonUtils.stringToObject(result, new SpxxcxBean());
                if (spxxcxBean != null) {
                    // A successful reply changes nothing on screen, and only a failure code shows
                    // the server message.
                    if (!spxxcxBean.getRecode().equals("000000")) {
                        Toast.makeText(YdkssActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(YdkssActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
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

    /**
     * Created with no Looper argument while the activity is built, so handleMessage runs on the
     * thread that created the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Starts a fresh list on each message, so rows from an earlier search are
                // replaced, not appended to.
                mList = new ArrayList<CommonBean>();
                // Flattens the nested result in order. For example, groups of 3 and 2 items give 5
                // rows: the first group's three, then the second's two.
                for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                    for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                        CommonBean bean = new CommonBean();
                        bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                        bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                        bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                        mList.add(bean);
                    }
                }
                // Builds a new adapter for each result set rather than updating the old one.
                SpcxAdapter adapter = new SpcxAdapter(YdkssActivity.this, mList);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    };
}
