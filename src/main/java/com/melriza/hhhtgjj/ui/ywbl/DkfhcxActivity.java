/*
 * Shows the loan details for the current account's contract number as a list. When a contract
 * number is present, a first request loads a dictionary of option lists into djzdBean, and only
 * its success callback starts the loan request, whose response goes into spxxcxBean. The loan
 * callback posts message 1, and the handler flattens the grouped entries into CommonBean rows,
 * turning coded values into option titles, before binding them to the ListView through
 * SpcxAdapter. Both beans are fields written by the network callbacks and read later by the
 * handler.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpcxAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.ywbl.DjzdBean;
import com.melriza.hhhtgjj.bean.ywbl.SpxxcxBean;
import com.melriza.hhhtgjj.common.Base.BaseActivity;
import com.melriza.hhhtgjj.common.Base.BaseApp;
import com.melriza.hhhtgjj.common.Net.NetCommonCallBack;
import com.melriza.hhhtgjj.utils.GsonUtils;
import com.melriza.hhhtgjj.view.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.x;

public class DkfhcxActivity extends BaseActivity {
    /**
     * Assigned in findView and given a new adapter each time the handler builds rows.
     */
    private ListView list;
    /**
     * Parsed loan response; its result is a list of groups, each a list of entries with title,
     * name and info, walked in order by the handler.
     */
    private SpxxcxBean spxxcxBean;
    /**
     * Recreated on every message 1, so a repeated load replaces the rows instead of adding to
     * them.
     */
    private List<CommonBean> mList;
    /**
     * Dictionary response whose option lists pair a coded info value with a display title; it must
     * be set before message 1 is handled.
     */
    private DjzdBean djzdBean;

    @Override
    protected void initParams() {
        setTitle("贷款信息查询");
        showBackwardView(true);
        showForwardView(false);

        // With an empty contract number no request is sent, so the list keeps no adapter and shows
        // nothing behind the dialog.
        if(BaseApp.getInstance().getJkhtbh().equals("")){
            showMsgDialogtishi(this,"当前账户没有借款合同编号，不能办理此业务!",true);
        }else{
            // The dictionary has to arrive before the loan data, because the handler looks values
            // up in djzdBean's option lists. httpRequestTes is started only from this request's
            // success callback.
            httpRequestDjzd();
        }

    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Rows follow server order: group by group, entry by entry.
                    mList = new ArrayList<CommonBean>();
                    for (int i = 0; i < spxxcxBean.getResult().size(); i++) {
                        for (int j = 0; j < spxxcxBean.getResult().get(i).size(); j++) {
                            // For coded fields a row is added once per option whose info equals
                            // the entry's info. If nothing matches, the field is left out; if two
                            // options share that info, it appears twice. For example, an entry
                            // with name loantype and info "1" becomes one row showing the title of
                            // the fwxz option whose info is "1".
                            if(spxxcxBean.getResult().get(i).get(j).getName().equals("loantype")){
                                for (int k = 0; k < djzdBean.getFwxz_options().size(); k++) {
                                   if(spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getFwxz_options().get(k).getInfo())){
                                       CommonBean bean = new CommonBean();
                                       bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                       bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                       bean.setInfo(djzdBean.getFwxz_options().get(k).getTitle());
                                       mList.add(bean);
                                   }
                                }
                            }else if(spxxcxBean.getResult().get(i).get(j).getName().equals("retloanmode")){
                                for (int k = 0; k < djzdBean.getDkhkfs_options().size(); k++) {
                                    if(spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getDkhkfs_options().get(k).getInfo())){
                                        CommonBean bean = new CommonBean();
                                        bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                        bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                        bean.setInfo(djzdBean.getDkhkfs_options().get(k).getTitle());
                                        mList.add(bean);
                                    }
                                }
                            }else if(spxxcxBean.getResult().get(i).get(j).getName().equals("acctype")){
                                for (int k = 0; k < djzdBean.getFzh_options().size(); k++) {
                                    if(spxxcxBean.getResult().get(i).get(j).getInfo().equals(djzdBean.getFzh_options().get(k).getInfo())){
                                        CommonBean bean = new CommonBean();
                                        bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                        bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                        bean.setInfo(djzdBean.getFzh_options().get(k).getTitle());
                                        mList.add(bean);
                                    }
                                }
                            }else if(spxxcxBean.getResult().get(i).get(j).getName().equals("currate")){
                                CommonBean bean = new CommonBean();
                                bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo()+"‰");
                                mList.add(bean);
                            } else {
                                CommonBean bean = new CommonBean();
                                bean.setTitle(spxxcxBean.getResult().get(i).get(j).getTitle());
                                bean.setName(spxxcxBean.getResult().get(i).get(j).getName());
                                bean.setInfo(spxxcxBean.getResult().get(i).get(j).getInfo());
                                mList.add(bean);
                            }
                        }
                    }
                    // An empty result still falls through to set an empty adapter, so earlier rows
                    // are cleared as well as the toast being shown.
                    if(mList.size()==0){
                        Toast.makeText(DkfhcxActivity.this,"暂无信息!",Toast.LENGTH_SHORT).show();
                    }
                    SpcxAdapter adapter = new SpcxAdapter(DkfhcxActivity.this, mList);
                    list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;

            }

        }
    };

    /**
     * Sends an empty accnum and the stored contract number with service code "5002". Its callbacks
     * fill spxxcxBean and hand off to the handler.
     */
    private void httpRequestTes() {

        // The progress view is dismissed in onSuccess and in each onError branch; onFinished does
        // not dismiss it.
        final ProgressHUD mprogressHUD = ProgressHUD.show(DkfhcxActivity.this, "加载中...", false, false, null);

        JSONObject object = new JSONObject();
        // If a put throws, the trace is printed and the request is still sent with whatever fields
        // were added.
        try {
            object.put("accnum", "");
            object.put("loancontrnum", BaseApp.getInstance().getJkhtbh());
        } catch (Exception e) {
            e.printStackTrace();
        }
        api.getCommonYbNk(object.toString(), "5002", "https://service.example/miapp/App00047100.A0404./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        Log.i("response", arg0);
                        mprogressHUD.dismiss();
                        // A null parse result gets the generic "data error" toast instead of a
                        // list.
                        spxxcxBean = GsonUtils.stringToObject(arg0, new SpxxcxBean());
                        if (spxxcxBean != null) {
                            // Only recode "000000" counts as success; any other code shows the
                            // server's msg and no rows are built.
                            if (spxxcxBean.getRecode().equals("000000")) {
                                // List building is moved out of the callback by posting message 1
                                // to the handler.
                                handler.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(DkfhcxActivity.this, spxxcxBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkfhcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();

                        }

                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // The exception type is matched by its text. Connection and timeout
                        // errors get their own message; any other error gets a general one.
                        if (arg0.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (arg0.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求失败,请稍后重试!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                });
    }

    /**
     * Loads the option lists with an empty JSON body and service code "5057". It is the first step
     * of the chain started in initParams.
     */
    private void httpRequestDjzd() {

        final ProgressHUD mprogressHUD = ProgressHUD.show(DkfhcxActivity.this, "请稍等...", false, false, null);

        JSONObject object = new JSONObject();

        api.getCommonYbNk(object.toString(), "5057", "https://service.example/miapp/App00047100.A0801./gateway?state=app",
                new NetCommonCallBack<String>() {

                    @Override
                    public void onSuccess(String arg0) {
                        Log.i("response", arg0);
                        mprogressHUD.dismiss();
                        // The bean is stored before the loan request starts, so the handler can
                        // read its option lists later.
                        djzdBean = GsonUtils.stringToObject(arg0, new DjzdBean());
                        if (djzdBean != null) {
                            if (djzdBean.getRecode().equals("000000")) {
                                // The loan request is started only here; a failed or unparsable
                                // dictionary response stops the chain, and the screen stays empty.
                                httpRequestTes();
                            } else {
                                Toast.makeText(DkfhcxActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DkfhcxActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();

                        }

                        super.onSuccess(arg0);
                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // Same handling as the loan request's error callback: the progress view is
                        // dismissed, and the toast text depends on the exception text.
                        if (arg0.toString().contains("ConnectException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                        } else if (arg0.toString().contains("SocketTimeoutException")) {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                        } else {
                            mprogressHUD.dismiss();
                            Toast.makeText(x.app(), "请求失败,请稍后重试!", Toast.LENGTH_LONG).show();
                        }
                        super.onError(arg0, arg1);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }

                });
    }

    @Override
    protected int getLayout() {
        // This layout must contain the ListView with id list, which findView looks up.
        return R.layout.activity_dkfhcx;
    }
}
