/*
 * Fetches the detail rows of a unit remittance trial calculation and shows them in an expandable
 * list. initParams reads the file name and the total amount from the launching Intent and sends
 * the request right away. On result code "000000", the success callback stores the parsed bean and
 * posts message 50. The handler then turns the bean into CommonBean rows, binds them to a
 * DkmxcxAdapter and dismisses the progress dialog. Other result codes, an unparsable reply and
 * recognised network errors dismiss the dialog and show a toast; other errors only dismiss it.
 */
package com.melriza.hhhtgjj.ui.zhcx;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.DkmxcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.DwhjssdwmxNextBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.ExpandListView;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DwhjssNextActivity extends BaseActivity{

    /**
     * The Intent extra is read as "fliename" but sent in the request JSON as "filename", so the
     * launching screen must put the extra under the first spelling.
     */
    private String fliename;
    private ExpandListView expandlistview;
    private List<CommonBean> rList;

    /**
     * Written in the request callback and read by the handler when message 50 arrives, so it
     * carries the parsed reply between them.
     */
    private DwhjssdwmxNextBean dkmxcxBean;
    /**
     * Becomes the info of the first list row built in the handler.
     */
    private String hsjeInfo;
    private String hsjeTitle;
    @Override
    protected void initParams() {
        setTitle("单位汇缴试算");
        showBackwardView(true);
        showForwardView(true);

        Intent intent = getIntent();
        // If the extra is absent this is null, and org.json's put with a null value drops the key,
        // so the request then goes out as an empty object.
        fliename = intent.getStringExtra("fliename");
        hsjeTitle = intent.getStringExtra("hsjeTitle");
        hsjeInfo = intent.getStringExtra("hsjeInfo");
        httpRequestMX();
    }

    @Override
    protected void findView() {
        // The layout must hold an ExpandListView under this id, or the cast fails; the handler
        // later needs this field to bind the adapter.
        expandlistview = (ExpandListView) findViewById(R.id.expandlistview);
    }

    /**
     * 请求明细详情
     */
    private void httpRequestMX() {
        // The dialog cannot be cancelled by the user, so each callback branch and the handler's
        // success path must dismiss it themselves.
        mprogressHUD = ProgressHUD.show(DwhjssNextActivity.this, "加载中...", false,
                false, null);
        JSONObject jobjMsg = new JSONObject();
        try {
            jobjMsg.put("filename", fliename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String netaddress = "https://gjj.example/miapp/YOUR_APP_ID.A0509./gateway?state=app";
        // The request body, the code "5919" and the gateway address go to api.getCommonYbNk;
        // results arrive only through the callback below.
        api.getCommonYbNk(jobjMsg.toString(),"5919",netaddress, new NetCommonCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                Log.i("response",response);
                dkmxcxBean = GsonUtils.stringToObject(response, new DwhjssdwmxNextBean());
                if (dkmxcxBean != null) {
                    // Only the exact code "000000" counts as success; building and binding the
                    // rows is left to the handler, which also dismisses the dialog.
                    if (dkmxcxBean.getRecode().equals("000000")) {
                        handler.sendEmptyMessage(50);
                    } else {
                        dialogdismiss();
                        Toast.makeText(DwhjssNextActivity.this, dkmxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dialogdismiss();
                    Toast.makeText(DwhjssNextActivity.this, "数据有误,请返回上一界面后重新进入",
                            Toast.LENGTH_SHORT).show();

                }
                super.onSuccess(response);
            }
            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Errors are told apart by substrings of e.toString(), which starts with the
                // exception class name, so exceptions with other names fall through to the last
                // branch.
                if (e.toString().contains("ConnectException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG)
                            .show();
                } else if (e.toString().contains("SocketTimeoutException")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG)
                            .show();
                } else if (e.toString().contains("JsonElement.getAsJsonObject()")) {
                    dialogdismiss();
                    Toast.makeText(x.app(), "数据有误,请返回上一界面后重新进入", Toast.LENGTH_LONG)
                            .show();
                } else {
                    dialogdismiss();
                }
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 50:
                    if (dkmxcxBean != null) {
                        rList = new ArrayList<CommonBean>();
                        // The first row is the total passed in from the previous screen
                        // (hsjeInfo), not from this response, under the fixed title
                        // "单位汇缴总金额". Its name is "hsje" and its format is empty.
                        CommonBean beanhj = new CommonBean();
                        beanhj.setTitle("单位汇缴总金额");
                        beanhj.setInfo(hsjeInfo);
                        beanhj.setName("hsje");
                        beanhj.setFormat("");
                        rList.add(beanhj);
                        // getResult1 is a list of groups, and each item of each group becomes one
                        // row in order, after the total row. For two groups of sizes 3 and 2 that
                        // gives 1 + 3 + 2 = 6 rows.
                        for (int k = 0; k < dkmxcxBean.getResult1().size(); k++) {
                            for (int l = 0; l < dkmxcxBean.getResult1().get(k)
                                    .size(); l++) {
                                // The last item of a group gets the format "dkmx" instead of its
                                // own. In a group of 3, items 0 and 1 keep their server format and
                                // item 2 is marked "dkmx".
                                if (l == dkmxcxBean.getResult1().get(k).size() - 1) {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(dkmxcxBean.getResult1().get(k)
                                            .get(l).getTitle());
                                    bean.setName(dkmxcxBean.getResult1().get(k)
                                            .get(l).getName());
                                    bean.setInfo(dkmxcxBean.getResult1().get(k)
                                            .get(l).getInfo());
                                    bean.setFormat("dkmx");
                                    rList.add(bean);
                                } else {
                                    CommonBean bean = new CommonBean();
                                    bean.setTitle(dkmxcxBean.getResult1().get(k)
                                            .get(l).getTitle());
                                    bean.setName(dkmxcxBean.getResult1().get(k)
                                            .get(l).getName());
                                    bean.setInfo(dkmxcxBean.getResult1().get(k)
                                            .get(l).getInfo());
                                    bean.setFormat(dkmxcxBean.getResult1().get(k)
                                            .get(l).getFormat());
                                    rList.add(bean);

                                }
                            }
                        }
                    }
                    // A new adapter is built for each success message, replacing any list shown
                    // before.
                    DkmxcxAdapter adapter = new DkmxcxAdapter(DwhjssNextActivity.this,rList);
                    expandlistview.setAdapter (adapter);
                    adapter.notifyDataSetChanged();

                    // The dialog is dismissed only after the list is bound, so the loading state
                    // covers the rebuild.
                    dialogdismiss();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Layout resource handed to BaseActivity; findView expects the expandlistview id in it.
     */
    @Override
    protected int getLayout() {
        return R.layout.activity_dwhjssnext;
    }
}
