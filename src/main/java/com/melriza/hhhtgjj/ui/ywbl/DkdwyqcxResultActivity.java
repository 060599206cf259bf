/*
 * Shows the list passed in under "list" after sending a "5057" request with an empty JSON body. On
 * a "000000" reply, each entry named "curseqsta" has its info code replaced by the title of the
 * matching option in getHjzt_options, and the list is bound to listview through DkmxcxAdapter. On
 * any other reply, parse failure or network error, a toast may appear and the list is not bound.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 代扣单位逾期查询  查询结果
 */
public class DkdwyqcxResultActivity extends BaseActivity {
    private List<CommonBean> mList;
    private ScrollView sv;
    private ExpandListView listview;
    private DjzdBean djzdBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwyqcxresult;
    }

    @Override
    protected void initParams() {
        setTitle("代扣单位逾期查询");
        showBackwardView(true);
        showForwardView(false);
        // This is an unchecked cast of whatever DkdwyqcxActivity put under "list", which is a List
        // of CommonBean.
        mList = (List<CommonBean>) getIntent().getSerializableExtra("list");
        httpRequestDjdz();
    }

    @Override
    protected void findView() {
        sv = (ScrollView) findViewById(R.id.sv);
        listview = (ExpandListView) findViewById(R.id.listview);
    }

    private void httpRequestDjdz() {
        final ProgressHUD mProgressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        // Nothing is added to this object, so the request carries no parameters.
        JSONObject object = new JSONObject();
        api.getCommonYbNk(object.toString(), "5057", "https://api.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                mProgressHUD.dismiss();
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")) {
                        // Each "curseqsta" entry is checked against every option, and an option
                        // whose info equals the entry's info gives it that option's title. If no
                        // option matches, the raw code stays. If several match, the last one in
                        // option order wins.
                        for (int n = 0; n < mList.size(); n++) {
                            if (mList.get(n).getName().equals("curseqsta")) {
                                for (int i = 0; i < djzdBean.getHjzt_options().size(); i++) {
                                    if (djzdBean.getHjzt_options().get(i).getInfo().equals(mList.get(n).getInfo())) {
                                        mList.get(n).setInfo(djzdBean.getHjzt_options().get(i).getTitle());
                                    }
                                }
                            }
                        }
                        // The adapter is created only after the codes have been replaced, so the
                        // list is shown with the titles.
                        DkmxcxAdapter accountsAdapter = new DkmxcxAdapter(DkdwyqcxResultActivity.this, mList);
                        listview.setAdapter(accountsAdapter);
                        accountsAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(DkdwyqcxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DkdwyqcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                // The HUD is dismissed here only for the two matched exceptions. onFinished
                // dismisses it in every case.
                if (ex.toString().contains("ConnectException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mProgressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }
                super.onError(ex, b);
            }

            @Override
            public void onFinished() {
                mProgressHUD.dismiss();
                super.onFinished();
            }
        });
    }
}
