/*
 * Shows the unit detail rows from the query screen after translating coded fields into readable
 * text. initParams requests a field dictionary from the gateway, and the handler runs only when
 * that answer has return code 000000, so the dictionary is always loaded before the rows are
 * built. The handler reads the response string that the query screen stored in BaseApp, turns each
 * row into a ZhmxcxBean holding ComTIBean title/info/name entries, and binds the rows to a
 * HkjhAdapter. summary and tradetype codes are replaced with dictionary titles, the two pay-date
 * fields have a placeholder date blanked, and other fields are copied unchanged.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.HkjhAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.bean.gjj.DwmxcxBean;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DwmxcxResultActivity extends BaseActivity {
    private ListView list;
    /**
     * Dictionary from httpRequestDjzd; the handler reads its ywmxlx_options and zt_options lists,
     * so it must be set before message 1 is processed.
     */
    private DjzdBean djzdBean;
    /**
     * Rows for the adapter, rebuilt from scratch each time message 1 is handled.
     */
    private List<ZhmxcxBean> mList;

    @Override
    protected int getLayout() {
        return R.layout.activity_dwmxcxresult;
    }

    @Override
    protected void initParams() {
        setTitle("单位明细查询");
        showBackwardView(true);
        showForwardView(true);
        // Loading the dictionary is the only step started here; building the list waits for its
        // success callback.
        httpRequestDjzd();
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);
    }

    /**
     * 获取字典参照值
     */

    private void httpRequestDjzd() {
        mprogressHUD = ProgressHUD.show(DwmxcxResultActivity.this, "加载中...", false,
            false, null);
        JSONObject json = new JSONObject();
        // An empty JSON object is sent, so the request body carries no fields.
        api.getCommonYbNk(json.toString(), "5057", "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app",
            new NetCommonCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.i("response", result);
                    // A null result from GsonUtils goes to the branch that asks the user to go
                    // back and enter the screen again.
                    djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                    if (djzdBean != null) {
                        // Only return code 000000 triggers message 1; any other code shows the
                        // server's msg and leaves the list empty.
                        if (djzdBean.getRecode().equals("000000")) {
                            mprogressHUD.dismiss();
                            handler.sendEmptyMessage(1);
                        } else {
                            dialogdismiss();
                            Toast.makeText(DwmxcxResultActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwmxcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                    }
                    super.onSuccess(result);
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dialogdismiss();
                    // Errors are matched by the class-name text in ex.toString(); only connection
                    // and timeout failures show a toast, and other errors show nothing.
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parses the response string saved by the query screen; a null result gives
                    // the re-enter toast at the end of this case.
                    DwmxcxBean spxxcxBean = GsonUtils.stringToObject(BaseApp.getInstance().getFhcxResult(), new DwmxcxBean());
                    if (spxxcxBean != null) {
                        mList = new ArrayList<>();
                        // Each element of getResult() is one row, itself a list of items with
                        // title, info and name; one ZhmxcxBean with its own ComTIBean list is
                        // built per row.
                        for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                            ZhmxcxBean spxxcxSuB = new ZhmxcxBean();
                            List<ComTIBean> spxxcxSubs = new ArrayList<>();
                            for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                                // For summary, the item's info code is looked up in ywmxlx_options
                                // and replaced with the matching option's title; a code with no
                                // match drops the field from the row, and several matches add it
                                // several times.
                                if (spxxcxBean.getResult().get(i).get(j).getName().equals("summary")) {//摘要
                                    for (int k = 0; k < djzdBean.getYwmxlx_options().size(); k++) {
                                        if (spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getYwmxlx_options().get(k).getInfo())) {
                                            ComTIBean spxxcxSubBean = new ComTIBean();
                                            spxxcxSubBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                            spxxcxSubBean.setInfo(djzdBean.getYwmxlx_options().get(k).getTitle());
                                            spxxcxSubBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                            spxxcxSubs.add(spxxcxSubBean);
                                            // setZhmxcxsub receives the same list each time an
                                            // entry is added, so the row ends up with the full
                                            // list; a row with no kept entries never has it set.
                                            spxxcxSuB.setZhmxcxsub(spxxcxSubs);
                                        }
                                    }
                                } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("tradetype")) {

                                    // tradetype is translated the same way, but against
                                    // zt_options.
                                    for (int k = 0; k < djzdBean.getZt_options().size(); k++) {
                                        if (spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getZt_options().get(k).getInfo())) {
                                            ComTIBean spxxcxSubBean = new ComTIBean();
                                            spxxcxSubBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                            spxxcxSubBean.setInfo(djzdBean.getZt_options().get(k).getTitle());
                                            spxxcxSubBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                            spxxcxSubs.add(spxxcxSubBean);
                                            spxxcxSuB.setZhmxcxsub(spxxcxSubs);

                                        }
                                    }
                                } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("paybegindate")) {//汇款日期-起
                                    ComTIBean spxxcxSubBean = new ComTIBean();
                                    spxxcxSubBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    // 1899-12-31 视为空日期
                                    if (spxxcxBean.getResult().get(i).get(j).getInfo().equals("1899-12-31")) {
                                        spxxcxSubBean.setInfo("");
                                    } else {
                                        spxxcxSubBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    }
                                    spxxcxSubBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    spxxcxSubs.add(spxxcxSubBean);
                                    spxxcxSuB.setZhmxcxsub(spxxcxSubs);


                                } else if (spxxcxBean.getResult().get(i).get(j).getName().equals("payenddate")) {//汇款日期-止
                                    ComTIBean spxxcxSubBean = new ComTIBean();
                                    spxxcxSubBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    // Same placeholder check as the start date, so a placeholder
                                    // end date shows as empty.
                                    if (spxxcxBean.getResult().get(i).get(j).getInfo().equals("1899-12-31")) {
                                        spxxcxSubBean.setInfo("");
                                    } else {
                                        spxxcxSubBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    }
                                    spxxcxSubBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    spxxcxSubs.add(spxxcxSubBean);
                                    spxxcxSuB.setZhmxcxsub(spxxcxSubs);
                                } else {
                                    // Any other item is copied unchanged, and entries keep the
                                    // order in which the items arrive.
                                    ComTIBean spxxcxSubBean = new ComTIBean();
                                    spxxcxSubBean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                    spxxcxSubBean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                    spxxcxSubBean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                    spxxcxSubs.add(spxxcxSubBean);
                                    spxxcxSuB.setZhmxcxsub(spxxcxSubs);

                                }
                            }

                            mList.add(spxxcxSuB);

                        }

                        // A response with no rows leaves mList empty and shows the no-details
                        // toast instead of setting an adapter.
                        if (mList.size() != 0) {
                            HkjhAdapter hkjhAdapter = new HkjhAdapter(DwmxcxResultActivity.this, mList);
                            list.setAdapter(hkjhAdapter);
                            hkjhAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(DwmxcxResultActivity.this, "该单位暂无明细", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(DwmxcxResultActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
            }
        }
    };

}
