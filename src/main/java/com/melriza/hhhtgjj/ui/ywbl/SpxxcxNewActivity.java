/*
 * Shows a loan's approval progress as a list of stages by chaining two gateway requests and
 * filtering the first reply against the second. initParams reads the contract number from the
 * intent and starts httpRequestDjdz. When that reply's recode is "000000" it is kept in djzdBean
 * and httpRequestFx runs; a matching reply there is kept in spxxcxNewBean and message 1 is posted
 * to the handler. The handler reads apprflag out of spxxcxNewBean and keeps each djzdBean entry
 * whose numeric info does not exceed it, so it relies on both requests having succeeded in that
 * order.
 */
package com.melriza.hhhtgjj.ui.ywbl;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.hhhtgjj.R;
import com.melriza.hhhtgjj.adapter.SpxxcxNewAdapter;
import com.melriza.hhhtgjj.bean.more.CommonBean;
import com.melriza.hhhtgjj.bean.more.SpxxcxNewBean;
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

public class SpxxcxNewActivity extends BaseActivity {
    /**
     * Rebuilt from scratch on each handled message, so it holds only the entries kept by the
     * latest pass.
     */
    private List<CommonBean> mList;
    private ListView list;
    /**
     * Set from the first request's reply and read later by the handler; the second request is sent
     * only after this reply has a matching recode, so it is in place before message 1 arrives.
     */
    private DjzdBean djzdBean;
    private SpxxcxNewBean spxxcxNewBean;
    private String jkhtbh;
    /**
     * Filled from the item named apprflag in the second reply and passed to the adapter along with
     * the kept rows.
     */
    private String apprflag;
    @Override
    protected void initParams() {
        setTitle("贷款审批信息查询");
        showBackwardView(true);
        showForwardView(true);
        // Sent as loancontrnum in the body of the second request.
        jkhtbh = getIntent().getStringExtra("jkhtbh");
        httpRequestDjdz();
    }

    @Override
    protected void findView() {
        list = (ListView) findViewById(R.id.list);
    }

    /**
     * Acts only on message 1; any other what value, or a null spxxcxNewBean, is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                if (spxxcxNewBean != null){
                    mList = new ArrayList<>();
                    // An empty result list can hold no apprflag, so it leads to the same error
                    // dialog as a missing apprflag.
                    if (spxxcxNewBean.getResult().size() != 0) {
                        for (int i = 0; i < spxxcxNewBean.getResult().size(); i++) {
                            for (int j = 0; j < spxxcxNewBean.getResult().get(i).size(); j++) {
                                // Every row of every result group is scanned. If more than one
                                // item is named apprflag, the last one wins. If none is present,
                                // apprflag stays null and an error dialog is shown instead.
                                if (spxxcxNewBean.getResult().get(i).get(j).getName().equals("apprflag")){
                                    apprflag = spxxcxNewBean.getResult().get(i).get(j).getInfo();
                                }
                            }
                        }
                        if (apprflag == null) {
                            showMsgDialogtishi(SpxxcxNewActivity.this, "当前数据有误，请稍候再试", false);
                            return;
                        }
                        // Keeps each djzdBean entry whose info, read as a number, is at most
                        // apprflag, in the order the entries arrive. For example, with apprflag
                        // "3" and entries whose info is "1", "3" and "5", the first two become
                        // rows and the last is dropped.
                        for (int i = 0; i < djzdBean.getArr().size(); i++) {
                            if (Double.valueOf(djzdBean.getArr().get(i).getInfo()) <= Double.valueOf(apprflag)) {
                                CommonBean b = new CommonBean();
                                b.setTitle(djzdBean.getArr().get(i).getTitle());
                                b.setInfo(djzdBean.getArr().get(i).getInfo());
                                mList.add(b);
                            }
                        }
                        SpxxcxNewAdapter adapter = new SpxxcxNewAdapter(SpxxcxNewActivity.this, mList,apprflag);
                        list.setAdapter(adapter);
                    } else {
                        showMsgDialogtishi(SpxxcxNewActivity.this, "当前数据有误，请稍候再试", false);
                    }
                }
            }
        }

    };


    /**
     * First request: sends an empty JSON body with the same "5057" argument as httpRequestFx,
     * parses the reply into djzdBean, and on a matching recode hands off to httpRequestFx.
     */
    private void httpRequestDjdz() {

        // Dismissed on success and on every error.
        final ProgressHUD mprogressHUD = ProgressHUD.show(SpxxcxNewActivity.this, "请稍等...", false, false, null);
        JSONObject ybMsg = new JSONObject();
        String url = "https://gjj-gateway.example/miapp/App00047100.A0801./gateway?state=app";
        api.getCommonYbNk(ybMsg.toString(), "5057", url, new NetCommonCallBack<String>() {


            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // Connection and timeout failures are told apart by matching the exception's text,
                // and each gets its own toast. Any other error only closes the progress dialog
                // before the base handling runs.
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains(
                        "SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }

                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                // A null bean after parsing falls to the generic error toast, and a bean whose
                // recode is not "000000" shows its own msg; either way the chain stops here.
                djzdBean = GsonUtils.stringToObject(response, new DjzdBean());

                if (djzdBean != null) {
                    if (djzdBean.getRecode().equals("000000")){
                        httpRequestFx(jkhtbh);
                    }else {
                        Toast.makeText(SpxxcxNewActivity.this, djzdBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpxxcxNewActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }
        });
    }

    /**
     * Second request: asks for the approval details of one contract, keyed by the contract number,
     * the user id from BaseApp and an empty apprnum.
     */
    private void httpRequestFx(String loancontrnum) {

        final ProgressHUD mprogressHUD = ProgressHUD.show(SpxxcxNewActivity.this, "请稍等...", false, false, null);
        JSONObject ybMsg = new JSONObject();
        try {
            ybMsg.put("loancontrnum", loancontrnum);
            ybMsg.put("cerid", BaseApp.getInstance().getUserId_2());
            ybMsg.put("apprnum", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = "https://gjj-gateway.example/miapp/App00047100.A0444./gateway?state=app";//贷款审批信息
        api.getCommonYbNk(ybMsg.toString(), "5057", url, new NetCommonCallBack<String>() {


            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                if (e.toString().contains("ConnectException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请检查网络设置!", Toast.LENGTH_LONG).show();
                } else if (e.toString().contains(
                        "SocketTimeoutException")) {
                    mprogressHUD.dismiss();
                    Toast.makeText(x.app(), "请求服务器超时!", Toast.LENGTH_LONG).show();
                }

                mprogressHUD.dismiss();
                super.onError(e, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onSuccess(String response) {
                Log.i("response", response);
                mprogressHUD.dismiss();
                spxxcxNewBean = GsonUtils.stringToObject(response, new SpxxcxNewBean());

                if (spxxcxNewBean != null) {
                    if (spxxcxNewBean.getRecode().equals("000000")){
                        // The list is built in the handler rather than here, from the bean just
                        // stored in spxxcxNewBean.
                        handler.sendEmptyMessage(1);
                    }else {
                        Toast.makeText(SpxxcxNewActivity.this, spxxcxNewBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SpxxcxNewActivity.this, "数据有误,请返回上一界面后重新进入", Toast.LENGTH_SHORT).show();
                }

                super.onSuccess(response);
            }
        });
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_spxxcxnew;
    }
}
