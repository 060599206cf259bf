/*
 * Shows a list of settled loans for the current account and opens the detail page for the one the
 * user taps. initParams starts a chain of two requests. httpRequestGetSlh fetches a serial number
 * into instance, and its success path calls httpRequestFx, which sends that number with the
 * account. When that second response succeeds, it is stored in dkjqdyBean and message 1 is posted
 * to the handler. The handler builds two index-aligned lists per record: rList keeps every field
 * and mList keeps only five summary fields. mList feeds the adapter, and a tap copies the matching
 * rList entry into the intent for DkjqdyActivity.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkjqdyFxAdapter;
import com.melriza.hhhtgjj.bean.gjj.ComTIBean;
import com.melriza.hhhtgjj.bean.gjj.ZhmxcxBean;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DkjqdyBean;
import com.melriza.hhhtgjj.bean.more.GetSlhBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DkjqFxActivity extends BaseActivity {

    /**
     * Shows one summary row per record. initParams attaches a click listener to it, so findView
     * must have set it before initParams runs.
     */
    private ExpandListView list;
    private DkjqdyBean dkjqdyBean;
    /**
     * Holds every field of each record. It is index-aligned with mList, so a clicked row position
     * picks the same record here.
     */
    private List<ZhmxcxBean> rList;
    /**
     * Holds only the summary fields of each record and is the adapter's data.
     */
    private List<ZhmxcxBean> mList;
    private ScrollView sv;
    private GetSlhBean getSlhBean;
    /**
     * Serial number from the first request, sent as "slh" by httpRequestFx. It stays null until
     * httpRequestGetSlh succeeds.
     */
    private String instance;

    /**
     * This runs on the main thread's looper, because the field is built while the activity is
     * created. The request callback stores dkjqdyBean and then posts message 1 here, so the list
     * is built from that field.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (dkjqdyBean != null) {
                        // getResult() is a list of records, and each record is a list of fields
                        // with title, info and name.
                        if (dkjqdyBean.getResult().size() != 0) {
                            // Both lists are rebuilt on every message 1, so a repeated response
                            // replaces the rows instead of appending to them.
                            mList = new ArrayList<>();
                            rList = new ArrayList<>();
                            // 封装list数据
                            for (int i = 0; i < dkjqdyBean.getResult().size(); i++) {
                                ZhmxcxBean mBean = new ZhmxcxBean();
                                ZhmxcxBean rBean = new ZhmxcxBean();
                                List<ComTIBean> sList = new ArrayList<>();
                                List<ComTIBean> fList = new ArrayList<>();
                                // Every field is copied into fList. Only the five names tested
                                // below are also copied into sList. For example, a record with
                                // fields loancontrnum, houseaddr and loansum gives rBean three
                                // entries and mBean two.
                                for (int j = 0; j < dkjqdyBean.getResult().get(i)
                                        .size(); j++) {
                                    ComTIBean tiBean = new ComTIBean();
                                    tiBean.setTitle(dkjqdyBean.getResult().get(i)
                                            .get(j).getTitle());
                                    tiBean.setInfo(dkjqdyBean.getResult().get(i)
                                            .get(j).getInfo());
                                    tiBean.setName(dkjqdyBean.getResult().get(i)
                                            .get(j).getName());
                                    fList.add(tiBean);
                                    // The same list reference is set again on each pass, so after
                                    // the loop rBean holds all of the record's fields.
                                    rBean.setZhmxcxsub(fList);
                                    // The name is compared with equals on the value from the
                                    // response, so each field is expected to carry a non-null
                                    // name.
                                    if (dkjqdyBean.getResult().get(i).get(j).getName()
                                            .equals("loancontrnum")) {
                                        ComTIBean sBean = new ComTIBean();
                                        sBean.setTitle(dkjqdyBean.getResult().get(i)
                                                .get(j).getTitle());
                                        sBean.setInfo(dkjqdyBean.getResult().get(i)
                                                .get(j).getInfo());
                                        sBean.setName(dkjqdyBean.getResult().get(i)
                                                .get(j).getName());
                                        sList.add(sBean);
                                        mBean.setZhmxcxsub(sList);
                                    } else if (dkjqdyBean.getResult().get(i).get(j)
                                            .getName().equals("accname1")) {
                                        ComTIBean sBean = new ComTIBean();
                                        sBean.setTitle(dkjqdyBean.getResult().get(i)
                                                .get(j).getTitle());
                                        sBean.setInfo(dkjqdyBean.getResult().get(i)
                                                .get(j).getInfo());
                                        sBean.setName(dkjqdyBean.getResult().get(i)
                                                .get(j).getName());
                                        sList.add(sBean);
                                        mBean.setZhmxcxsub(sList);
                                    } else if (dkjqdyBean.getResult().get(i).get(j)
                                            .getName().equals("cerid1")) {
                                        ComTIBean sBean = new ComTIBean();
                                        sBean.setTitle(dkjqdyBean.getResult().get(i)
                                                .get(j).getTitle());
                                        sBean.setInfo(dkjqdyBean.getResult().get(i)
                                                .get(j).getInfo());
                                        sBean.setName(dkjqdyBean.getResult().get(i)
                                                .get(j).getName());
                                        sList.add(sBean);
                                        mBean.setZhmxcxsub(sList);
                                    } else if (dkjqdyBean.getResult().get(i).get(j)
                                            .getName().equals("loansum")) {
                                        ComTIBean sBean = new ComTIBean();
                                        sBean.setTitle(dkjqdyBean.getResult().get(i)
                                                .get(j).getTitle());
                                        sBean.setInfo(dkjqdyBean.getResult().get(i)
                                                .get(j).getInfo());
                                        sBean.setName(dkjqdyBean.getResult().get(i)
                                                .get(j).getName());
                                        sList.add(sBean);
                                        mBean.setZhmxcxsub(sList);
                                    } else if (dkjqdyBean.getResult().get(i).get(j)
                                            .getName().equals("beginintdate")) {
                                        ComTIBean sBean = new ComTIBean();
                                        sBean.setTitle(dkjqdyBean.getResult().get(i)
                                                .get(j).getTitle());
                                        sBean.setInfo(dkjqdyBean.getResult().get(i)
                                                .get(j).getInfo());
                                        sBean.setName(dkjqdyBean.getResult().get(i)
                                                .get(j).getName());
                                        sList.add(sBean);
                                        mBean.setZhmxcxsub(sList);
                                    }
                                }
                                // Both beans are added for every record, even one with no summary
                                // fields, which keeps positions in mList and rList aligned.
                                mList.add(mBean);
                                rList.add(rBean);
                            }
                            // Only the summary subset is handed to the adapter. The full fields
                            // stay in rList for the click handler.
                            DkjqdyFxAdapter myAdapter = new DkjqdyFxAdapter(
                                    DkjqFxActivity.this, mList);
                            list.setAdapter(myAdapter);
                            // The scroll container is made visible only when at least one record
                            // was built.
                            sv.setVisibility(View.VISIBLE);
                        } else {
                            // An empty result list shows a dialog and leaves the scroll view
                            // hidden.
                            showMsgDialogtishi(DkjqFxActivity.this, "当前账户暂无可打印的证明",
                                    true);
                        }
                    } else {
                        showMsgDialogtishi(DkjqFxActivity.this,
                                "数据有误，请稍候再试或请到柜台办理", true);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void initParams() {
        setTitle("贷款结清证明打印");
        showBackwardView(true);
        showForwardView(true);
        // 请求流水号接口
        httpRequestGetSlh();
        list.setOnItemClickListener(new ExpandListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ListAdapter mAdapter) {
                List<CommonBean> alist = new ArrayList<CommonBean>();
                // position comes from the adapter over mList, so it indexes the matching full
                // record in rList.
                for (int i = 0; i < rList.get(position).getZhmxcxsub().size(); i++) {
                    CommonBean bean = new CommonBean();
                    bean.setTitle(rList.get(position).getZhmxcxsub().get(i).getTitle());
                    bean.setInfo(rList.get(position).getZhmxcxsub().get(i).getInfo());
                    bean.setName(rList.get(position).getZhmxcxsub().get(i).getName());
                    alist.add(bean);
                }
                Intent intent = new Intent(DkjqFxActivity.this, DkjqdyActivity.class);
                // The list is passed as a Serializable extra, so CommonBean has to be serializable
                // for the intent to be delivered.
                intent.putExtra("list", (Serializable) alist);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkjqfx;
    }

    @Override
    protected void findView() {
        list = (ExpandListView) findViewById(R.id.list);
        sv = (ScrollView) findViewById(R.id.sv);
    }

    /**
     * 查询打印
     */
    private void httpRequestFx() {
        // The progress dialog is dismissed in both onSuccess and onError.
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "请稍等...", false, false,
                null);
        JSONObject params = new JSONObject();
        // Any exception thrown while building the parameters is only printed, and the request is
        // still sent with whatever keys were set.
        try {
            // The account number comes from the application singleton, and slh comes from the
            // serial number stored by the previous request.
            params.put("grzh", BaseApp.getInstance().getSurplusAccount());
            params.put("slh", instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(params.toString(), "5863",
                "https://gateway.example/miapp/App00047100.A0902./gateway?state=app",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        // The parse can return null, which falls through to the generic toast.
                        dkjqdyBean = GsonUtils.stringToObject(result, new DkjqdyBean());
                        if (dkjqdyBean != null) {
                            // Only the code "000000" leads to the list being built. Any other code
                            // shows the server's message as a toast.
                            if (dkjqdyBean.getRecode().equals("000000")) {
                                // Building the list is handed to the handler, which reads the
                                // dkjqdyBean field just assigned.
                                handler.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(DkjqFxActivity.this, dkjqdyBean.getMsg(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkjqFxActivity.this, "数据有误,请返回上一界面后重新进入",
                                    Toast.LENGTH_SHORT).show();
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        // The error type is recognised by a substring of toString(). Errors other
                        // than these two show no toast here, but the base onError still runs.
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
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
    /**
     * 查询流水号
     */
    private void httpRequestGetSlh() {
        final ProgressHUD mprogressHUD = ProgressHUD.show(this, "获取中...", false, false,
                null);
        // This request is sent with an empty JSON object as its parameters.
        JSONObject params = new JSONObject();
        api.getCommonYbNk(params.toString(), "5064",
                "https://gateway.example/miapp/App00047100.A0501./gateway?state=app",
                new NetCommonCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("response", result);
                        mprogressHUD.dismiss();
                        getSlhBean = GsonUtils.stringToObject(result, new GetSlhBean());
                        // A null parse or a non-"000000" code shows a dialog instead of a toast,
                        // and the list request is never made.
                        if (getSlhBean != null) {
                            if (getSlhBean.getRecode().equals("000000")) {
                                // instance must be stored before httpRequestFx is called, because
                                // that method reads the field when it builds its parameters.
                                instance = getSlhBean.getInstance();
                                httpRequestFx();
                            } else {
                                showMsgDialogtishi(DkjqFxActivity.this, getSlhBean.getMsg(),
                                        true);
                            }
                        } else {
                            showMsgDialogtishi(DkjqFxActivity.this, "数据有误,请返回上一界面后重新进入",
                                    true);
                        }
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        mprogressHUD.dismiss();
                        // Same error handling as in httpRequestFx: a toast only for connection or
                        // timeout failures.
                        if (ex.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (ex.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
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
