/*
 * Shows the result of the query sent by BzjcxActivity as a list, turning coded values into
 * readable text. On start, httpRequestDjdz fetches the dictionary reply into djzdBean. When its
 * return code equals "000000", message 1 is posted to handler, which re-parses the response string
 * that BzjcxActivity stored in BaseApp via setFhcxResult. The handler flattens the nested result
 * lists into CommonBean rows, swaps the codes of four fields for option titles from djzdBean, and
 * binds the rows to a DkmxcxAdapter. djzdBean is assigned before the message is posted, so the
 * handler sees the new dictionary.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.BzjcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class BzjcxResultActivity extends BaseActivity {

    /**
     * Parsed again from BaseApp's stored string each time message 1 is handled, not received
     * through the Intent.
     */
    private BzjcxBean spxxcxBean;
    /**
     * Set by the dictionary request and read by the handler's option lookups. Message 1 is posted
     * only after this assignment succeeds.
     */
    private DjzdBean djzdBean;
    @Override
    protected int getLayout() {
        return R.layout.activity_bzjcxresult;
    }

    @Override
    protected void initParams() {
        setTitle("保证金查询");
        showBackwardView(true);
        showForwardView(false);
        httpRequestDjdz();
    }

    @Override
    protected void findView() {
        list = ((ExpandListView) this.findViewById(R.id.list));
    }
    /**
     * Same dictionary request as in BzjcxActivity, but here a matching return code triggers the
     * list build through handler.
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
                    if (djzdBean.getRecode().equals("000000")) {
                        // Posting instead of building here defers the work to a later turn of the
                        // main looper, after onSuccess has returned.
                        handler.sendEmptyMessage(1);
                    } else {
                        Toast.makeText(BzjcxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BzjcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every branch dismisses the HUD; only connection and timeout failures, matched by
                // substring of ex.toString(), show a toast.
                if (ex.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (ex.toString().contains("SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                } else {
                    mprogressHUD.dismiss();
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
                case 1:
                    // If parsing returns null, the whole block is skipped silently: neither the
                    // list nor the no-data toast appears.
                    spxxcxBean = GsonUtils.stringToObject(BaseApp.getInstance().getFhcxResult(), new BzjcxBean());
                    if (spxxcxBean != null) {
                        mList = new ArrayList<>();
                        // Flattens result, a list of inner lists, into rows. The last entry of
                        // each inner list gets format "dkmx" regardless of its own, while every
                        // other entry keeps its own format. For example, [[a,b,c],[d]] gives rows
                        // a,b,c,d, with c and d set to "dkmx"; an empty inner list adds no row.
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                if (j == spxxcxBean.getResult().get(i).size() - 1) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    mList.add(bean);
                                } else {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat(spxxcxBean.getResult().get(i).get(j).getFormat());
                                    mList.add(bean);
                                }
                            }
                        }
                        // Replaces the coded info of four fields with the title of the option
                        // whose info equals it: accstate uses zt_options, acctype ywlxbz_options,
                        // preflag ycbz_options and trantype lszt_options. A value with no matching
                        // option is left unchanged.
                        for(int i = 0; i<mList.size(); i++) {
                            if (mList.get(i).getName().equals("accstate")) {
                                // The scan does not stop at a match, so later options are compared
                                // against the already replaced title.
                                for (int j = 0; j < djzdBean.getZt_options().size(); j++) {
                                    if (mList.get(i).getInfo().equals(djzdBean.getZt_options().get(j).getInfo())) {
                                        mList.get(i).setInfo(djzdBean.getZt_options().get(j).getTitle());
                                    }
                                }
                            }
                            if (mList.get(i).getName().equals("acctype")) {
                                for (int j = 0; j < djzdBean.getYwlxbz_options().size(); j++) {
                                    if (mList.get(i).getInfo().equals(djzdBean.getYwlxbz_options().get(j).getInfo())) {
                                        mList.get(i).setInfo(djzdBean.getYwlxbz_options().get(j).getTitle());
                                    }
                                }
                            }
                            if (mList.get(i).getName().equals("preflag")) {
                                for (int j = 0; j < djzdBean.getYcbz_options().size(); j++) {
                                    if (mList.get(i).getInfo().equals(djzdBean.getYcbz_options().get(j).getInfo())) {
                                        mList.get(i).setInfo(djzdBean.getYcbz_options().get(j).getTitle());
                                    }
                                }
                            }
                            if (mList.get(i).getName().equals("trantype")) {
                                for (int j = 0; j < djzdBean.getLszt_options().size(); j++) {
                                    if (mList.get(i).getInfo().equals(djzdBean.getLszt_options().get(j).getInfo())) {
                                        mList.get(i).setInfo(djzdBean.getLszt_options().get(j).getTitle());
                                    }
                                }
                            }
                        }

                        // An empty flattened list, such as a result with no entries, shows a toast
                        // instead of setting an adapter.
                        if (!(mList.size() == 0)) {
                            // A new adapter is set each time message 1 is handled, replacing any
                            // earlier one.
                            DkmxcxAdapter adapter = new DkmxcxAdapter(BzjcxResultActivity.this, mList);
                            list.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(BzjcxResultActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    private List<CommonBean> mList;
    private ExpandListView list;

}
