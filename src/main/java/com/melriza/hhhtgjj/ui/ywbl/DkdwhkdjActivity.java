/*
 * Looks up repayment registrations for the withholding unit code that BaseApp holds. On start, a
 * non-empty unit code triggers httpRequest, which fetches state options. Handler message 1 turns
 * those options into spinner choices and then reveals the form, and the chosen option's info code
 * is kept in djhString. Pressing search posts the unit code and that state code through
 * httpRequestTes. A successful reply is kept in dkdwhkdjBean, and handler message 51 flattens it
 * into CommonBean rows, translates state codes to titles using the options fetched earlier, and
 * opens DkdwhkdjResultActivity with the rows. The network callbacks store their parsed beans in
 * fields and hand off to the handler by message code, so all result views are built there.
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
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.DkdwhkdjBean;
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

public class DkdwhkdjActivity extends BaseActivity {

    private HorizontalTitleValue tv_dkdwbh;
    private Button btn_search;
    private DkdwhkdjBean dkdwhkdjBean;
    private TitleSpinnerLayout djh;
    private DjzdBean djzdBean;
    /**
     * Holds the info code of the spinner choice, set by onItemSelected and sent as the "state"
     * field of the search; it stays null until an option is chosen.
     */
    private String djhString;
    /**
     * Holds the state options copied from djzdBean, in the same order as the spinner entries.
     */
    private List<CommonBean> mList;
    /**
     * Holds the flattened result rows for the result screen, rebuilt from scratch on each message
     * 51.
     */
    private List<CommonBean> xList;
    private ScrollView scrollView;
    private ExpandListView listview;
    @Override
    protected void initParams() {
        setTitle("代扣单位还款登记查询");
        showBackwardView(true);
        showForwardView(false);
        // With an empty unit code only a dialog is shown and the options request is skipped, so
        // the handler never fills the spinner or makes the scroll view visible.
        if (BaseApp.getInstance().getDkdwbh().equals("")){
            showMsgDialogtishi(DkdwhkdjActivity.this, "当前账户不存在代扣单位编号", true);}
        else {
            tv_dkdwbh.setValue(BaseApp.getInstance().getDkdwbh());

            httpRequest();
        }
        tv_dkdwbh.setValue(BaseApp.getInstance().getDkdwbh());
        // The search can be pressed at any time and sends whatever djhString holds at that moment.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                httpRequestTes();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dkdwhkdj;
    }

    @Override
    protected void findView() {
        djh = (TitleSpinnerLayout) findViewById(R.id.djh);
        tv_dkdwbh = (HorizontalTitleValue) findViewById(R.id.tv_dkdwbh);
        btn_search = (Button) findViewById(R.id.btn_search);
        scrollView = (ScrollView) findViewById(R.id.sv);
        listview = (ExpandListView) findViewById(R.id.listview);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 51 follows a successful search, and each inner list of the result
                // becomes CommonBean rows in its original order.
                case 51:
                    if (dkdwhkdjBean != null) {
                        xList = new ArrayList<>();
                        for (int i = 0; i < dkdwhkdjBean.getResult().size(); i++) {
                            for (int j = 0; j < dkdwhkdjBean.getResult().get(i).size(); j++) {
                                // The last entry of each inner list is copied with format "dkmx"
                                // in place of its own, so for an inner list of three entries,
                                // entries 0 and 1 keep their formats and entry 2 is tagged "dkmx",
                                // giving each group one closing row.
                                if (j == dkdwhkdjBean.getResult().get(i).size()-1){
                                    CommonBean bean=new CommonBean();
                                    bean.setTitle(dkdwhkdjBean.getResult().get(i).get(j).getTitle());
                                    bean.setName(dkdwhkdjBean.getResult().get(i).get(j).getName());
                                    bean.setInfo(dkdwhkdjBean.getResult().get(i).get(j).getInfo());
                                    bean.setFormat("dkmx");
                                    xList.add(bean);
                                }else {
                                    // A "state" entry relies on djzdBean, which only httpRequest
                                    // fills. It is added only when its info equals an option's
                                    // info, and it then shows that option's title. An unmatched
                                    // code adds nothing, and each matching duplicate option adds
                                    // one more entry.
                                    if (dkdwhkdjBean.getResult().get(i).get(j).getName().equals("state")){
                                        // translate the state code into its display title
                                        for (int k = 0; k < djzdBean.getState_options1().size(); k++) {
                                            if (dkdwhkdjBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getState_options1().get(k).getInfo())){
                                                CommonBean bean=new CommonBean();
                                                bean.setTitle(dkdwhkdjBean.getResult().get(i).get(j).getTitle());
                                                bean.setName(dkdwhkdjBean.getResult().get(i).get(j).getName());
                                                bean.setInfo(djzdBean.getState_options1().get(k).getTitle());
                                                bean.setFormat(dkdwhkdjBean.getResult().get(i).get(j).getFormat());
                                                xList.add(bean);
                                            }
                                        }
                                    }else {
                                        CommonBean bean=new CommonBean();
                                        bean.setTitle(dkdwhkdjBean.getResult().get(i).get(j).getTitle());
                                        bean.setName(dkdwhkdjBean.getResult().get(i).get(j).getName());
                                        bean.setInfo(dkdwhkdjBean.getResult().get(i).get(j).getInfo());
                                        bean.setFormat(dkdwhkdjBean.getResult().get(i).get(j).getFormat());
                                        xList.add(bean);
                                    }

                                }

                            }
                        }
                    }
                    // An empty flattened list shows a "no data" toast in place of opening the
                    // result screen.
                    if (xList.size()==0){
                        Toast.makeText(DkdwhkdjActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent=new Intent(DkdwhkdjActivity.this,DkdwhkdjResultActivity.class);
                        // The rows travel as a Serializable extra, so their elements must be
                        // serializable, and DkdwhkdjResultActivity reads them back under the same
                        // "list" key.
                        intent.putExtra("list", (Serializable) xList);
                        startActivity(intent);

                    }
                    break;
                // Message 1 follows a successful options request and fills the spinner from
                // state_options1.
                case 1:

                    mList = new ArrayList<>();
                    for (int i = 0; i < djzdBean.getState_options1().size(); i++) {
                        CommonBean bean=new CommonBean();
                        bean.setInfo(djzdBean.getState_options1().get(i).getInfo());
                        bean.setTitle(djzdBean.getState_options1().get(i).getTitle());
                        mList.add(bean);

                    }

                    // infolist and ss1 are parallel arrays: position p shows title ss1[p] and maps
                    // to code infolist[p], so choosing the second title stores infolist[1] in
                    // djhString.
                    final String[] infolist = new String[mList.size()];
                    String[] ss1=new String[mList.size()];
                    for (int j = 0; j < mList.size(); j++) {
                        infolist[j] = mList.get(j).getInfo();
                        ss1[j]=mList.get(j).getTitle();
                    }
                    djh.setSpinnerAdapter(new TitleSpinnerAdapter(DkdwhkdjActivity.this, ss1));
                    djh.setSelection(0);
                    djh.setPrompttitle("请选择");
                    djh.setSelectedListener(new AdapterView.OnItemSelectedListener(){

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            djhString=infolist[position];
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // The form is revealed only once the options exist.
                    scrollView.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;

            }
        }
    };

    private void httpRequestTes() {
        // The progress HUD is dismissed in onSuccess, onError and onFinished, so any outcome
        // clears it.
        mprogressHUD = ProgressHUD.show(DkdwhkdjActivity.this, "查询中...", false, false, null);
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("unitdednum", BaseApp.getInstance().getDkdwbh());
            // If no option has been chosen, djhString is null, and org.json's put then leaves the
            // "state" key out of the body.
            jsonObject.put("state", djhString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ucode = "5066";
        api.getCommonYbNk(jsonObject.toString(), ucode, "https://gateway.example/miapp/YOUR_APP_ID.A0433./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // The parsed reply is kept in a field because the handler reads it when it
                // processes message 51.
                dkdwhkdjBean = GsonUtils.stringToObject(result, new DkdwhkdjBean());
                if (dkdwhkdjBean != null) {
                    // Only a recode of "000000" goes on to the handler, and any other recode shows
                    // the server's msg text.
                    if (dkdwhkdjBean.getRecode().equals("000000"))
                        handler.sendEmptyMessage(51);
                    else
                        Toast.makeText(DkdwhkdjActivity.this, dkdwhkdjBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DkdwhkdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                // Errors are told apart by the text of ex.toString(), and anything other than a
                // connect or timeout failure closes the HUD without a toast.
                if (ex.toString().contains("ConnectException"))
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                else if (ex.toString().contains("SocketTimeoutException")) {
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

    private void httpRequest() {
        mprogressHUD = ProgressHUD.show(DkdwhkdjActivity.this, "请稍等...", false, false, null);
        // The options request sends an empty JSON object.
        JSONObject jsonObject=new JSONObject();
        String ucode = "5057";
        api.getCommonYbNk(jsonObject.toString(), ucode, "https://gateway.example/miapp/YOUR_APP_ID.A0801./gateway?state=app", new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("response", result);
                dialogdismiss();
                // djzdBean feeds both the spinner through message 1 and the state translation in
                // message 51, so state entries in a search result depend on this reply having
                // arrived.
                djzdBean = GsonUtils.stringToObject(result, new DjzdBean());
                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000"))
                        handler.sendEmptyMessage(1);
                    else
                        Toast.makeText(DkdwhkdjActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DkdwhkdjActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialogdismiss();
                if (ex.toString().contains("ConnectException"))
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                else if (ex.toString().contains("SocketTimeoutException")) {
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
}
